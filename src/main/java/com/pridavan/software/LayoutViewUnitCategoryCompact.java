package com.pridavan.software;

// This is the compact unit category

public class LayoutViewUnitCategoryCompact extends LayoutViewUnit {

   //--------------------------------------------------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------------------------------------------------

   // constructor
   public LayoutViewUnitCategoryCompact(Context context, PridavanDevice pridavanDevice) {
      super(context, pridavanDevice);
   }


   //--------------------------------------------------------------------------------------------------------------------
   // displaying data
   //--------------------------------------------------------------------------------------------------------------------

   @Override
   public void displayHeadOn(int headOn, int headPlugged) {
      // no-op
   }

   @Override
   public void displayInteractionStatus(boolean isStandbyOn, int headOn) {
      // no-op
   }

   @Override
   public void showFlashMain(int flashMainPower) {
      // Only the main power is replaced; the other two channels keep the device's current values
      // so clipping sees the full triple.
      FlashDevice componentLighting = mPridavanDevice.mComponentLighting;
      // Current flash power values
      int[] flashValues = componentLighting.getMainPowerValues();
      // Clip flash power values to specification
      byte[] clippedValues = componentLighting.getClippedFlashPowerValues(new int[]{flashMainPower, flashValues[1], flashValues[2]});
      // Set flash power into UI
      mFlashMainElStop.setText("" + ((float)clippedValues[0]/10f));

      // Only in lamp mode 2 is the lamp A readout derived from the clipped flash values. In other
      // modes it is left untouched. Readouts are shown in tenths, so 53 displays as "5.3".
      if (componentLighting.getLamp_mode_mode() == 2) {
         // Derive lamp power from flash power
         byte[] clippedLampValues = componentLighting.getClippedLampPowerValuesFromFlashPowerValues(new int[]{clippedValues[0], clippedValues[1], clippedValues[2]});
         // Set lamp power into UI
         mLampAElStop.setText("" + ((float)clippedLampValues[0]/10f));
      }
   }

}
