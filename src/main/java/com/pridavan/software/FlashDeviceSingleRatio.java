/*
 * Adapts FlashDevice to single-ratio units: the constructor sets feature flags, recycling-mode
 * tables and, for product 56, a flashes-per-second table. The overrides read head status straight
 * from the device. Power limits are offset from the device's overall maximum and minimum depending
 * on which heads are on. Product ids 56, 21 and 22 edit the lamp-mode byte bit by bit instead of
 * using the superclass.
 */
package com.pridavan.software;

public class FlashDeviceSingleRatio extends FlashDevice {

    public FlashDeviceSingleRatio(Context t_context, PridavanDevice t_pridavanDevice) {
        super(t_context, t_pridavanDevice);

        mFeatureList[1] = 1 							;
        mFeatureList[5] = 2 							;
        mFeatureList[7] = 0							;
        mFeatureList[8] = 1							;

        if ( mPridavanDevice.getProductId() == 56 ) {
            mFlashesPerSecondLabels 								= new String[]	{ "1" , "2" , "3" , "4" , "5" , "6" , "7" , "8"  };
            mFlashesPerSecondValues 								= new byte[]	{  1	,  2  ,  3  ,  4  ,  5  ,  6  ,  7  ,  8   };
            // Eight labels and eight values, 1 to 8; the position table has nine entries, and the
            // first two are both 0.
            mFlashesPerSecondPosition 								= new int[]		{ 0, 0, 1, 2, 3, 4, 5, 6, 7}		;
            mFeatureList[11] = 1
            ;
        }

        mPowerTitle 										= "Total power" ;
        mRecyclingModeLabels 									= new String[]	{ "Eco"	, "Fast" } ;
        mRecyclingModePosition 								= new int[]		{ 1, 0, 1, 1}		;
        mRecyclingModeValues 									= new byte[]	{ 1, 0} ;
        mLayoutViewUnit 									= new LayoutViewUnitCategorySingleRatio(t_context , mPridavanDevice) ;
    }

    @Override
    public boolean areAllHeadsOn() {
        byte tt_head_on = getHead_on() ;
        return ( tt_head_on==3 ) ;
    }


    @Override
    public byte[] getClippedFlashPowerValues(int[] t_flashPowerValues) {
        return checkPowerBoundsMain(t_flashPowerValues);
    }

    @Override
    public byte[] getFlash_power_values() {
        byte[] tt_powers = readNative( Constants.IOT_INDEX_FLASH_FSTOP );
        return computeHeadsValues( tt_powers[0] );
    }


    @Override
    public byte getHead_on(){
        byte[] tt_bytes = readNative(Constants.IOT_INDEX_HEAD_STATUS);
        // Head status is byte index 1 of the read, so the reply must hold at least two bytes.
        return tt_bytes[1] ;
    }


    @Override
    public byte getMaxFlashPowerHeadA(){
        return (byte)( ( isHeadBOn() ?  getMax_flash_power() - 6 		: getMax_flash_power() ) ) ;
    }


    @Override
    public byte getMaxFlashPowerHeadB(){
        return (byte)( getMax_flash_power() - 16 );
    }

    @Override
    public byte getMaxFlashPowerMain(){
        // Stays at the full maximum unless head A is off and head B is on; for example, with a
        // maximum of 80, head A on gives 80, and A off with B on gives 64.
        return (byte)( isHeadAOn() || !isHeadBOn() ?  getMax_flash_power() : getMax_flash_power() - 16 );
    }

    @Override
    public byte getMinFlashPowerHeadA(){
        return (byte)(getMin_flash_power() + 10)  ;
    }

    @Override
    public byte getMinFlashPowerMain(){
        // Raises the minimum by 16 in exactly the cases where the maximum stays full.
        return (byte)( isHeadAOn() || !isHeadBOn() ? getMin_flash_power() + 16 : getMin_flash_power() ) ;
    }

    @Override
    public void setFlash_power_values(byte[] t_flash_power	) {
        // Only the first element is sent; the other two arguments are always 0.
        setFlash_power( t_flash_power[0], (byte)0, (byte)0) ;
    }

    @Override
    public void setLamp_mode_mode(int t_lamp_mode) {
        if (( mPridavanDevice.getProductId() == 56) ||
            ( mPridavanDevice.getProductId() == 21) ||
            ( mPridavanDevice.getProductId() == 22 )
            ) {
            byte tt_command = getLamp_mode();
            // Any mode other than 0 takes the second branch. Example: lamp byte 243 becomes 114
            // for mode 0 and 125 for any other mode.
            if (t_lamp_mode == 0) {
                /// clear bit 0 (and bit 7)
                setLamp_mode( (byte)(  tt_command & 126 )  ) ;
            } else {
                /// keep bits 4-6, set the low bits to 0b1101
                setLamp_mode( (byte)(  ((tt_command & 112 ) |13)  ) ) ;
            }
        } else
        {
            super.setLamp_mode_mode(t_lamp_mode) ;
        }
    }



}
