/*
 * Adapts FlashDevice to one product family: the constructor sets feature flags, recycling-mode
 * tables and the unit layout, and the overrides change head status and power limits. Products 12,
 * 13 and 14 read head status through the superclass, while all other products report a fixed 3 for
 * both head-on and head-plugged. Each head's power bounds depend on whether the other head is on.
 */
package com.pridavan.software;

public class FlashDevicePowerPack extends FlashDevice {

    public FlashDevicePowerPack(Context t_context, PridavanDevice t_pridavanDevice) {
        super(t_context, t_pridavanDevice);

        mFeatureList[0] = 0 									;
        mFeatureList[1] = 1 									;
        mFeatureList[6] = 1 									;
        mFeatureList[13] = 0									;

        // Only products 12, 13 and 14 get feature 4; all other products clear it and set feature 5
        // to 3 instead.
        if ((mPridavanDevice.getProductId()==14) || (mPridavanDevice.getProductId()==12) || (mPridavanDevice.getProductId()==13)) {
            mFeatureList[4] = 1 								;
        }
        else {
            mFeatureList[4] = 0 								;
            mFeatureList[5] = 3									;

        }

        mPowerTitle 										= "Total power" 			;
        mRecyclingModeLabels 									= new String[]	{ "Eco"	, "Fast" } 	;
        mRecyclingModePosition 								= new int[]		{ 1, 0, 1, 1}		;
        mRecyclingModeValues 									= new byte[]	{ 1, 0} 			;
        mLayoutViewUnit 									= new LayoutViewUnitCategoryPowerPack( t_context , mPridavanDevice );
    }

    @Override
    public boolean areAllHeadsOn() {
        // For products outside 12, 13 and 14, getHead_on returns 3, so this is always true for
        // them.
        return  (getHead_on()==3 );
    }


    @Override
    public byte[] getClippedFlashPowerValues(int[] t_flashPowerValues) {
        return checkPowerBoundsMain( t_flashPowerValues) ;
    }


    @Override
    public byte[] getClippedLampPowerValuesFromFlashPowerValues(int[] t_flashPowerValues) {
        // Only the first flash power value is used, and it is passed as both lamp arguments.
        return checkPowerBoundsModLamp( t_flashPowerValues[0] , t_flashPowerValues[0]) ;
    }


    @Override
    public byte[] getFlash_power_values() {
        byte[] tt_powers = readNative( Constants.IOT_INDEX_FLASH_FSTOP );
        return computeHeadsValues( tt_powers[0] );
    }


    @Override
    public byte getHead_on() {
        if ((mPridavanDevice.getProductId()==14) || (mPridavanDevice.getProductId()==12) || (mPridavanDevice.getProductId()==13)) {
            return super.getHead_on() ;
        }
        else{
            return (byte)(  3 	) ;
        }
    }

    @Override
    public byte getHead_plugged(){
        if ((mPridavanDevice.getProductId()==14) || (mPridavanDevice.getProductId()==12) || (mPridavanDevice.getProductId()==13)) {
            return super.getHead_plugged() 	;
        }
        else{
            return (byte)(  3 	) ;
        }
    }

    @Override
    public byte getHeads_ratio(){
        // Uses its own product set: ids 17 and 19 give 2, and every other id gives 1.
        if ((mPridavanDevice.getProductId()==17) || (mPridavanDevice.getProductId()==19)) {
            return ((byte)2) ;
        } else {
            return ((byte)1) ;
        }
    }

    @Override
    public byte getMaxFlashPowerHeadA() {
        // With head B on, the limit is 65, otherwise 75; the minimum below moves the same way (15
        // or 25), so the range stays 50 wide.
        return (byte)( isHeadBOn() ?  64 + 1 : 75 )  ;
    }

    @Override
    public byte getMaxFlashPowerHeadB() {
        return (byte)( isHeadAOn() ?  64 + 1 : 75 )  ;
    }

    @Override
    public byte getMinFlashPowerHeadA() {
        return (byte)( isHeadBOn() ? 14 + 1 : 25 )  ;
    }

    @Override
    public byte getMinFlashPowerHeadB() {
        return (byte)( isHeadAOn() ? 14 + 1 : 25 )  ;
    }


    @Override
    public void setLamp_power_fstop(byte t_lamp_a_fstop, byte t_lamp_b_fstop) {

        // When the low two bits of the head status equal exactly 2, the B value fills both slots;
        // any other combination sends A and then B.
        if ((getHead_on() & 3) == 2) {
            sendNative( Constants.IOT_INDEX_MOD_FSTOP,	new byte[] { t_lamp_b_fstop,	t_lamp_b_fstop 	} )  	;
        } else {
            sendNative( Constants.IOT_INDEX_MOD_FSTOP,  	new byte[] { t_lamp_a_fstop, 	t_lamp_b_fstop 	} )	;
        }
    }

}
