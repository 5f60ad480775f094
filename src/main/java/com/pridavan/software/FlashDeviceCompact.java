/*
 * Configures a single-head flash unit: head A is always reported on and head B off, and the
 * constructor adjusts the base feature flags and recycling-mode choices by product id before
 * creating its layout view unit.
 */
package com.pridavan.software;

public class FlashDeviceCompact
	extends FlashDevice
{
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

	public FlashDeviceCompact(Context lContext, PridavanDevice lPridavanDevice)
	{
		super(lContext, lPridavanDevice);

		// These writes run after the base constructor, so they override its defaults.
		if (mPridavanDevice.getProductId() == 8 || mPridavanDevice.getProductId() == 9 || mPridavanDevice.getProductId() == 10)
		{
			mFeatureList[ 6 ] = 0;
			mFeatureList[ 13 ] = 0;
		}

		if (mPridavanDevice.getProductId() == 32 || mPridavanDevice.getProductId() == 33 || mPridavanDevice.getProductId() == 42 || mPridavanDevice.getProductId() == 40 || mPridavanDevice.getProductId() == 41 || mPridavanDevice.getProductId() == 50 || mPridavanDevice.getProductId() == 51)
		{
			mFeatureList[ 8 ] = 1;
			mFeatureList[ 7 ] = 0;
		}

		// Slot 9 is assigned for every product: 1 for ids 50, 51, 73, 75 and 78, and 0 otherwise.
		mFeatureList[ 9 ] = mPridavanDevice.getProductId() == 50 || mPridavanDevice.getProductId() == 51 || mPridavanDevice.getProductId() == 73 || mPridavanDevice.getProductId() == 75 || mPridavanDevice.getProductId() == 78 ? 1 : 0;

		mFeatureList[ 11 ] = mPridavanDevice.getProductId() == 50 || mPridavanDevice.getProductId() == 51 ? 1 : 0;
		// Ids 50 and 51 keep the base recycling-mode arrays; every other id gets these two modes.
		if (mPridavanDevice.getProductId() != 50 && mPridavanDevice.getProductId() != 51)
		{
			mRecyclingModeLabels = new String[] { "Eco", "Fast" };
			mRecyclingModeValues = new byte[] { (byte) 1, (byte) 2 };
			mRecyclingModePosition = new int[] { 1, 0, 1, 1 };
		}

		mLayoutViewUnit = new LayoutViewUnitCategoryCompact(lContext, mPridavanDevice);
	}
}
