package com.pridavan.software;

import javafx.scene.input.MouseEvent;

/**
 * generic set of behaviours for any power pack related units
 */
public class LayoutViewUnitCategoryPowerPack extends LayoutViewUnit
{
    public LayoutViewUnitCategoryPowerPack(Context context, PridavanDevice pridavanDevice)
    {
        super(context, pridavanDevice);
    }

    // -----------------------------------------------------------------------------------
    // public API
    // -----------------------------------------------------------------------------------

    @Override
    public void displayLampPower(byte[] lampPowerValues)
    {
        if((mPridavanDevice.mComponentLighting.mFeatureList[5]!=0))  // only if lapower feature is not activated
        {
            return;
        }

        // While the slider is being dragged, device updates are dropped so the thumb is not pulled
        // from under the pointer; the flag is cleared on release.
        if(mIsSliding) return;

        // Convert from div10 to float
        float min_power = mPridavanDevice.mComponentLighting.getMin_lamp_power() / 10.0f;
        float max_power = mPridavanDevice.mComponentLighting.getMax_lamp_power() / 10.0f;

        // Only a value of 2 in the two low head bits picks element 1; 0, 1 and 3 all read element
        // 0. Example: head_on 6 gives 6&3=2.
        float val;

        // head selection is held in the two low bits
        if((mPridavanDevice.mComponentLighting.getHead_on() & 3)==2) val = lampPowerValues[1] / 10.0f;
        else  val = lampPowerValues[0] / 10.0f;

        // Update widgets
        mLampAMin.setText("" + min_power);
        mLampAMax.setText("" + max_power);
        mLampAElStop.setText("" + val);
        // Make sure that the slider thumb can always be set within its new range.
        mLampASlider.setMin(min_power);
        mLampASlider.setMax(max_power);
        // Example: val 9.5 with range 1.0 to 8.0 shows 9.5 in the label but puts the thumb at 8.0.
        mLampASlider.setValue(Math.max(min_power, Math.min(val, max_power)));
    }

    //-----------------------------------------------------------------------------------
    //  Actions
    //-----------------------------------------------------------------------------------

    @Override
    public void onMouseReleasedLampA(MouseEvent event)
    {
        try
        {
            // Back to tenths, rounded: a thumb at 5.26 sends 53. With head bits 2 the lamp A
            // slider drives lamp B.
            if((mPridavanDevice.mComponentLighting.getHead_on() & 3)==2) mContext.mLayoutPresenterUnits.onChangeLampB(mPridavanDevice, (int) Math.round(mLampASlider.getValue() * 10));
            else mContext.mLayoutPresenterUnits.onChangeLampA(mPridavanDevice, (int) Math.round(mLampASlider.getValue() * 10));
            mIsSliding=false;
        }
        catch(Throwable e)
        {
            mContext.mLogger.printStackTrace(e);
        }
    }

    @Override
    public void onTouchLampAMinus(MouseEvent event)
    {
        try
        {
            // Steps by one stored unit, 0.1 as displayed; no range check is made here.
            if((mPridavanDevice.mComponentLighting.getHead_on() & 3)==2) mContext.mLayoutPresenterUnits.onChangeLampB(mPridavanDevice, mPridavanDevice.mComponentLighting.getLampPowerValuesFStop()[1] - 1);
            else mContext.mLayoutPresenterUnits.onChangeLampA(mPridavanDevice, mPridavanDevice.mComponentLighting.getLampPowerValuesFStop()[0] - 1);
        }
        catch(Throwable e)
        {
            mContext.mLogger.printStackTrace(e);
        }
    }

    @Override
    public void onTouchLampAPlus(MouseEvent event)
    {
        try
        {
            if((mPridavanDevice.mComponentLighting.getHead_on() & 3)==2)  mContext.mLayoutPresenterUnits.onChangeLampB(mPridavanDevice, mPridavanDevice.mComponentLighting.getLampPowerValuesFStop()[1] + 1);
            else  mContext.mLayoutPresenterUnits.onChangeLampA(mPridavanDevice, mPridavanDevice.mComponentLighting.getLampPowerValuesFStop()[0] + 1);
        }
        catch(Throwable e)
        {
            mContext.mLogger.printStackTrace(e);
        }
    }


    //---------------------------------- Utils -------------------------------------------
    @Override
    public void showFlashMain(int value)
    {
        FlashDevice componentLighting= mPridavanDevice.mComponentLighting;

        int val[] = componentLighting.getMainPowerValues();  // element 0 is the main power, elements 1 and 2 are the head power
        // Only the main value is new; both head values are passed back unchanged so they are
        // clipped together with it.
        byte checkedFlashPower[] = componentLighting.getClippedFlashPowerValues(new int[]{value, val[1], val[2]});   // check that flash power is beetween min and max values, if it is not clip it

        // Values are bytes in tenths, so 52 shows as 5.2 and nothing above 12.7 can appear.
        mFlashMainElStop.setText("" + ((float) checkedFlashPower[0] / 10.0f));  // convert UI flash power to float for display
        mHeadAElStop.setText("" + ((float) checkedFlashPower[1] / 10.0f));    // convert Head A power to float for display
        mHeadBElStop.setText("" + ((float) checkedFlashPower[2] / 10.0f));    // convert Head B power to float for display
        // The lamp label follows flash power only in lamp mode 2; only its first element is shown.
        if(componentLighting.getLamp_mode_mode()==2)
        {
            byte lampModeValues[] = componentLighting.getClippedLampPowerValuesFromFlashPowerValues(new int[]{checkedFlashPower[0], checkedFlashPower[1], checkedFlashPower[2]});   // check that LED/lamp power and flash power are coherent for multiplexed devices, if they are not then set lampA and flash power to a lower value

            mLampAElStop.setText("" + ((float) lampModeValues[0] / 10.0f));  // convert UI flash power to float for display
        }
    }


}
