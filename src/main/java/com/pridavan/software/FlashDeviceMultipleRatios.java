/*
 * Models a two-head unit set by one total flash power: reads expand the stored f-stop into
 * per-head values through computeHeadsValues, writes keep only the first value, and the main and
 * per-head power limits are fixed numbers chosen by which heads are on and whether the heads ratio
 * is 1.
 */
package com.pridavan.software;

public class FlashDeviceMultipleRatios
	extends FlashDevice
{
	@Override
	public byte[] getFlash_power_values()
	{
		// Only the first byte of the native f-stop entry is used.
		return computeHeadsValues(readNative(Constants.IOT_INDEX_FLASH_FSTOP)[ 0 ]);
	}

	@Override
	public void setFlash_power_values(byte[] lFlashPowerValues)
	{
		// Only the total is written; the other two arguments are always 0, so any per-head entries
		// passed in are dropped.
		setFlash_power(lFlashPowerValues[ 0 ], (byte) 0, (byte) 0);
	}

	@Override
	public boolean areAllHeadsOn()
	{
		return getHead_on() == 3;
	}

	@Override
	public int getLampPowerMinusB()
	{
		int lLampPower = 0;

		if (isHeadBOn())
		{
			int lLampReflectorB = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 1 ], getMax_lamp_power()));

			lLampPower = lLampReflectorB - getMin_lamp_power();
		}

		return lLampPower;
	}

	@Override
	public int getLampPowerPlusB()
	{
		int lLampPower = 0;

		if (isHeadBOn())
		{
			int lLampReflectorB = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 1 ], getMax_lamp_power()));

			lLampPower = getMax_lamp_power() - lLampReflectorB;
		}

		return lLampPower;
	}

	@Override
	public byte getMaxFlashPowerMain()
	{
		// The main maximum is 75 by default; with only head B on, it is 65 at ratio 1 and 59
		// otherwise.
		byte lRangeMax = 75;

		if (!isHeadAOn() && isHeadBOn())
			if (getHeads_ratio() == 1)
				lRangeMax = 65;
			else
				lRangeMax = 59;

		return lRangeMax;
	}

	@Override
	public byte getMinFlashPowerMain()
	{
		// The main minimum is 11 at ratio 1 and 17 otherwise, and drops to 1 when only head B is
		// on.
		byte lRangeMin = getHeads_ratio() == 1 ? (byte) 11 : (byte) 17;

		if (!isHeadAOn() && isHeadBOn())
			lRangeMin = 1;

		return lRangeMin;
	}

	@Override
	public byte getMaxFlashPowerHeadA()
	{
		byte lRangeMax = 75;

		// While head B is on, head A's maximum drops from 75 to 65 at ratio 1, or to 69 otherwise.
		if (isHeadBOn())
		{
			if (getHeads_ratio() == 1)
				lRangeMax = 65;
			else
				lRangeMax = 69;
		}

		return lRangeMax;
	}

	@Override
	public byte getMinFlashPowerHeadA()
	{
		byte lRangeMin = getHeads_ratio() == 1 ? (byte) 11 : (byte) 17;

		// While head B is on, head A's minimum drops to 1 at ratio 1, or to 11 otherwise.
		if (isHeadBOn())
			lRangeMin = getHeads_ratio() == 1 ? (byte) 1 : (byte) 11;

		return lRangeMin;
	}

	@Override
	public byte getMaxFlashPowerHeadB()
	{
		return getHeads_ratio() == 1 ? (byte) 65 : (byte) 59;
	}

	@Override
	public byte[] getClippedFlashPowerValues(int[] lValues)
	{
		return checkPowerBoundsMain(lValues);
	}

	@Override
	public byte[] getClippedLampPowerValuesFromFlashPowerValues(int[] lValues)
	{
		return checkPowerBoundsModLamp(lValues[ 1 ], lValues[ 2 ]);
	}

	@Override
	public int getLampPowerMinusA()
	{
		int lLampPower = 0;

		if (isHeadAOn())
		{
			int lLampReflectorA = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 0 ], getMax_lamp_power()));

			lLampPower = lLampReflectorA - getMin_lamp_power();
		}

		return lLampPower;
	}

	@Override
	public int getLampPowerPlusA()
	{
		int lLampPower = 0;

		if (isHeadAOn())
		{
			int lLampReflectorA = Math.max(getMin_lamp_power(), Math.min(getLamp_power_fstop_values()[ 0 ], getMax_lamp_power()));

			lLampPower = getMax_lamp_power() - lLampReflectorA;
		}

		return lLampPower;
	}

	public FlashDeviceMultipleRatios(Context lContext, PridavanDevice lPridavanDevice)
	{
		super(lContext, lPridavanDevice);

		mFeatureList[ 1 ] = 1;
		mFeatureList[ 3 ] = 1;
		mFeatureList[ 4 ] = 1;
		mFeatureList[ 5 ] = 1;
		mFeatureList[ 7 ] = 0;
		mFeatureList[ 8 ] = 1;
		mFeatureList[ 11 ] = 1;

		mPowerTitle = "Total power";

		mRecyclingModeLabels = new String[] { "Eco", "Default", "Fast" };
		mRecyclingModePosition = new int[] { 1, 0, 2, 2 };
		mRecyclingModeValues = new byte[] { (byte) 1, (byte) 0, (byte) 2 };

		mPowerRatioLabels = new String[] { "50/50", "66/33" };
		mPowerRatioPosition = new int[] { 0, 0, 1 };
		// Ratio value 1 is the first entry here, listed beside the "50/50" label, and it is the
		// case the limit methods above test for.
		mPowerRatioValues = new byte[] { (byte) 1, (byte) 2 };

		mLayoutViewUnit = new LayoutViewUnitCategoryMultipleRatios(lContext, mPridavanDevice);
	}
}
