package com.pridavan.software;

/**
 * set of behaviours for flash only unit
 */
public class LayoutViewUnitCategorySingleRatio extends LayoutViewUnit
{
    public LayoutViewUnitCategorySingleRatio(Context context, PridavanDevice pridavanDevice)
    {
        super(context, pridavanDevice);
    }


    //---------------------------------- Utils -------------------------------------------
    @Override
    public void showFlashMain(int value)
    {
       FlashDevice componentLighting= mPridavanDevice.mComponentLighting;
        int val[] = componentLighting.getMainPowerValues();  // element 0 is the main power, elements 1 and 2 are the head power
        // Only the main value comes from the caller; head values are the device's current ones,
        // clipped together with it.
        byte checkedFlashPower[] = componentLighting.getClippedFlashPowerValues(new int[]{value, val[1], val[2]});   // check that flash power is beetween min and max values, if it is not clip it

        // Unlike the power pack view, no lamp label is updated here.
        mFlashMainElStop.setText("" + ((float) checkedFlashPower[0] / 10.0f));  // convert UI flash power to float for display
        mHeadAElStop.setText("" + ((float) checkedFlashPower[1] / 10.0f));    // convert Head A power to float for display
        mHeadBElStop.setText("" + ((float) checkedFlashPower[2] / 10.0f));    // convert Head B power to float for display
            }

}
