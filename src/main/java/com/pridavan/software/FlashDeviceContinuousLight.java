/*
 * Adapts the flash model to a single continuous lamp: lamp power is kept as a percentage of the
 * maximum and converted to and from device values, head B always reports zero, and several feature
 * slots are cleared.
 */
package com.pridavan.software;

public class FlashDeviceContinuousLight
	extends FlashDevice
{
	@Override
	public byte[] getCheckedLampPowerValuesA(int lLampPower)
	{
		// Divides by 100 and rounds half up, e.g. 450 becomes 5; head B is passed as 0.
		int lLampPowerModified = (int) Math.round(lLampPower / 100d);

		return checkPowerBoundsModLamp(lLampPowerModified, 0);
	}

	@Override
	public byte[] getCheckedLampPowerValuesForFreeMode(int lPowerA)
	{
		// Takes the percentage of the maximum, adds the offset and rounds up: 50 % of 80 plus 3
		// gives ceil(43.0) = 43.
		byte lLampOrigin = (byte) (int) Math.ceil(getLamp_power_percentage() / 100d * getMax_lamp_power() + lPowerA);

		return checkPowerBoundsModLamp(lLampOrigin, 0);
	}

	@Override
	public byte[] getCheckedLampPowerValuesForPropMode()
	{
		return getCheckedLampPowerValuesForFreeMode(0);
	}

	@Override
	public void setLampPowerValues(byte[] lPower)
	{
		// This is the reverse conversion: device value 40 with a maximum of 80 gives 50 percent.
		float lLampPower = (float) lPower[ 0 ] / getMax_lamp_power() * 100;

		byte lLampPowerModified = checkPowerBoundsContinuousLightPercent((byte) lLampPower);

		setLamp_power_percentage(lLampPowerModified);
	}

	@Override
	public boolean isHeadAOn()
	{
		return true;
	}

	@Override
	public boolean isHeadBOn()
	{
		return false;
	}

	@Override
	public int getLampPowerMinusA()
	{
		int lLampPower = 0;

		if (isHeadAOn())
		{
			// The lamp power is clamped into [min, max]; minus is the room down to min and plus
			// the room up to max, e.g. min 10, max 100 and power 120 give minus 90 and plus 0.
			int lLampReflector = Math.max(getMin_lamp_power(), Math.min(getContinuousLightLampPower(), getMax_lamp_power()));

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
			int lLampReflector = Math.max(getMin_lamp_power(), Math.min(getContinuousLightLampPower(), getMax_lamp_power()));

			lLampPower = getMax_lamp_power() - lLampReflector;
		}

		return lLampPower;
	}

	@Override
	public int getLampPowerMinusB()
	{
		return 0;
	}

	@Override
	public int getLampPowerPlusB()
	{
		return 0;
	}

	@Override
	public boolean isSelectedPower(boolean lSelected)
	{
		return false;
	}

	public FlashDeviceContinuousLight(Context lContext, PridavanDevice lPridavanDevice)
	{
		super(lContext, lPridavanDevice);

		mFeatureList[ 5 ] = 4;
		mFeatureList[ 6 ] = 0;
		mFeatureList[ 7 ] = 0;
		mFeatureList[ 9 ] = 0;
		mFeatureList[ 10 ] = 0;
		mFeatureList[ 12 ] = 0;

		mPowerTitle = "Video light";
		mLampTitle = "Power";

		mLayoutViewUnit = new LayoutViewUnitCategoryContinuousLight(lContext, mPridavanDevice);
	}
}
