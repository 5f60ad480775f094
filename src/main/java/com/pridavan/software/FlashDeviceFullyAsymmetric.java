/*
 * Models a two-head unit whose heads have separate lamp values: head A uses lamp f-stop slot 0 and
 * head B uses slot 1. When all heads are on, the main minimum rises and the head maximum shrinks.
 * Clipping delegates to the base bounds checks.
 */
package com.pridavan.software;

public class FlashDeviceFullyAsymmetric
	extends FlashDevice
{
	@Override
	public boolean areAllHeadsOn()
	{
		// This test drives the all-heads-on adjustments in the flash power limits below.
		return getHead_on() == 3;
	}

	@Override
	public int getLampPowerMinusB()
	{
		int lLampPower = 0;

		if (isHeadBOn())
		{
			// Head B's lamp value is clamped into [min, max]; minus is its distance to min and
			// plus its distance to max, and both are 0 while head B is off.
			int lLampReflector = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 1 ], getMax_lamp_power()));

			lLampPower = lLampReflector - getMin_lamp_power();
		}

		return lLampPower;
	}

	@Override
	public int getLampPowerPlusB()
	{
		int lLampPower = 0;

		if (isHeadBOn())
		{
			int lLampReflector = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 1 ], getMax_lamp_power()));

			lLampPower = getMax_lamp_power() - lLampReflector;
		}

		return lLampPower;
	}

	@Override
	public byte getMinFlashPowerMain()
	{
		byte lFlashPowerMinMain = mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MIN_FLASH_POWER);

		// With all heads on, the device minimum is raised by 10, e.g. 5 becomes 15.
		if (areAllHeadsOn())
			lFlashPowerMinMain += 10;

		return lFlashPowerMinMain;
	}

	@Override
	public byte getMaxFlashPowerHeadA()
	{
		byte lFlashPowerMaxHeadA = mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MAX_FLASH_POWER);

		// With all heads on, the head A minimum is subtracted, e.g. a maximum of 70 and a minimum
		// of 20 give 50; head B reuses this value.
		if (areAllHeadsOn())
			lFlashPowerMaxHeadA -= getMinFlashPowerHeadA();

		return lFlashPowerMaxHeadA;
	}

	@Override
	public byte getMaxFlashPowerHeadB()
	{
		return getMaxFlashPowerHeadA();
	}

	@Override
	public byte[] getClippedFlashPowerValues(int[] lValues)
	{
		return checkPowerBoundsMain(lValues);
	}

	@Override
	public byte[] getClippedLampPowerValuesFromFlashPowerValues(int[] lValues)
	{
		// Reads entries 1 and 2, so the array needs at least three values.
		return checkPowerBoundsModLamp(lValues[ 1 ], lValues[ 2 ]);
	}

	@Override
	public int getLampPowerMinusA()
	{
		int lLampPower = 0;

		if (isHeadAOn())
		{
			int lLampReflector = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 0 ], getMax_lamp_power()));

			lLampPower = lLampReflector - getMin_lamp_power();
		}

		return lLampPower;
	}

	@Override
	public int getLampPowerPlusA()
	{
		int lLampPower = 0;

		if (isHeadAOn())
		{
			int lLampReflector = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 0 ], getMax_lamp_power()));

			lLampPower = getMax_lamp_power() - lLampReflector;
		}

		return lLampPower;
	}

	public FlashDeviceFullyAsymmetric(Context lContext, PridavanDevice lPridavanDevice)
	{
		super(lContext, lPridavanDevice);

		mFeatureList[ 1 ] = 1;
		mFeatureList[ 2 ] = 1;
		mFeatureList[ 4 ] = 1;
		mFeatureList[ 5 ] = 1;
		mFeatureList[ 10 ] = 1;

		mPowerTitle = "Total power";

		mRecyclingModeLabels = new String[] { "Eco", "Fast" };
		mRecyclingModePosition = new int[] { 0, 0, 1, 1 };
		mRecyclingModeValues = new byte[] { (byte) 0, (byte) 2 };

		mLayoutViewUnit = new LayoutViewUnitCategoryFullyAsymmetric(lContext, mPridavanDevice);
	}
}
