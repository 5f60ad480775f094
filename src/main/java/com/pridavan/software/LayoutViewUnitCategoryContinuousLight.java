/*
 * Shows and controls continuous lamp power by reusing the base unit view's main flash controls.
 * The slider, min/max texts, value text and Ws text display lamp power scaled by 100, and flash
 * power updates are ignored. Device display updates are skipped while the slider is being dragged;
 * releasing it sends the rounded slider value as lamp A and clears mIsSliding. The minus, plus and
 * long-press arrow handlers send lamp power steps instead of flash steps.
 */
package com.pridavan.software;

import javafx.beans.value.ObservableValue;
import javafx.scene.input.MouseEvent;

// This is the continuous light unit category

public class LayoutViewUnitCategoryContinuousLight extends LayoutViewUnit {

   //--------------------------------------------------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------------------------------------------------

   // constructor
   public LayoutViewUnitCategoryContinuousLight(Context context, PridavanDevice pridavanDevice) {
      super(context, pridavanDevice);
   }


   //--------------------------------------------------------------------------------------------------------------------
   // displaying data
   //--------------------------------------------------------------------------------------------------------------------

   @Override
   public void displayFlashPower(byte[] flashValues) {
      // No-op for this category
   }


   @Override
   public void displayHeadOn(int headOn, int headPlugged) {
      // no-op
   }


   @Override
   public void displayInteractionStatus(boolean isStandbyOn, int headOn) {
      // no-op
   }


   @Override
   public void displayLampPower(byte[] lampPowerValues) {
      // Ignore updates while the slider is being dragged
      if (!mIsSliding) {
         FlashDevice componentLighting = mPridavanDevice.mComponentLighting;
         float fMinimum=(componentLighting.getMin_lamp_power() * 100.0F);
         float fMaximum=(componentLighting.getMax_lamp_power() * 100.0F);
         // Values are scaled by 100: a byte of 5 shows as 500 on a slider spanning min*100 to
         // max*100.
         float fValue =(lampPowerValues[0] * 100.0F);

         mFlashMainMin.setText("" + ((int)fMinimum));
         mFlashMainMax.setText("" + ((int)fMaximum));
         mFlashMainElStop.setText("" + ((int)fValue));
         mFlashMainSlider.setMin(fMinimum);
         mFlashMainSlider.setMax(fMaximum);
         // Only the slider position is clamped into range; the value text and the percentage still
         // show the unclamped value.
         mFlashMainSlider.setValue(Math.max(fMinimum, Math.min(fValue, fMaximum)));
         mFlashMainWs.setText(mContext.mUtil.valueToPercentString(fValue, fMaximum));
      }
   }


   @Override
   public void onMouseReleasedFlashMain(MouseEvent event) {
      // SET LAMP A
      mContext.mLayoutPresenterUnits.onChangeLampA(mPridavanDevice, (int) Math.round(mFlashMainSlider.getValue()));
      // Clearing the flag lets displayLampPower update the controls again.
      mIsSliding = false;
   }


   @Override
   public void onTouchFlashMainMinus(MouseEvent event) {
      mContext.mLayoutPresenterUnits.onChangeLampPowerIncrement(mPridavanDevice, -1);
   }

   @Override
   public void onTouchFlashMainPlus(MouseEvent event) {
      mContext.mLayoutPresenterUnits.onChangeLampPowerIncrement(mPridavanDevice, 1);
   }

   @Override
   public void onFlashMainIncrement(int aIncrement) {
      // The long touches of the arrows step the lamp power as well.
      mContext.mLayoutPresenterUnits.onChangeLampPowerIncrement(mPridavanDevice, aIncrement);
   }

   @Override
   public void onValueChangeFlashMain(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
      FlashDevice componentLighting = mPridavanDevice.mComponentLighting;
      // Rounds to the nearest 100 while dragging: 462 becomes 4.62, rounds to 5, and shows as 500.
      // The max is cast to int before it is multiplied by 100.
      int value = (int)(Math.round((double)newValue/100.0))*100;
      int max = (int)(componentLighting.getMax_lamp_power())*100;

      mFlashMainElStop.setText("" + value);
      mFlashMainWs.setText(mContext.mUtil.valueToPercentString(value, max));
   }

}
