package com.pridavan.software;

/**
 * Package-private, so only code in com.pridavan.software can implement or reference it.
 */
interface UnitView
{
	boolean isInUse();
	public void displayInteractionStatus(boolean isInteractive, int aCommand);
	public void displayFriendlyName(String aName);
	public void displayHeadOn(int aHead, int aOn);
	public void displayFlashPower(byte[] flashPower);
	public void displayLampPower(byte[] lampPower);
	public void displayLampMode(int state);
	public void displayStandbyMode(boolean isStandbyEnabled);
	public void displayGroup(byte group);
}
