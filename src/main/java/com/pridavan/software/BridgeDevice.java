/*
 * Wraps a PridavanDevice as a bridge entry identified by its device id plus a connection type that
 * each subclass supplies. Equality and hashing use both values, while sorting uses the type alone.
 * The display name is decoded from the device's stored BLE name bytes and then shortened.
 */
package com.pridavan.software;

@SuppressWarnings("UnusedReturnValue")
public abstract class BridgeDevice implements SortableComponent<BridgeDevice> {

    public Context mContext = null;
    public PridavanDevice mPridavanDevice = null;

    // A BridgeDevice is a lighter wrapper for an PridavanDevice

    public long mNoAnswerTimestamp = 0;
    public boolean mIsUnresponsive = false;
    public boolean mIsHidden = false;
    public byte mCurrentChannel = 0;
    public byte mSignalStrength = 0;
    public byte mPeriodicProgress = 0;

    public BridgeDevice(Context aContext, PridavanDevice aDevice) {
        mContext = aContext;
        mPridavanDevice = aDevice;
    }

    /**
     * Sorts by connection type only, so BridgeDeviceUsb (1) comes before BridgeDeviceBle (2). Two
     * bridges of the same type compare as equal even when their devices differ.
     */
    @Override
    public int compareTo(BridgeDevice aBridgeDevice) {
        // Sort by connection type
        return Integer.valueOf(this.getConnectionType()).compareTo(aBridgeDevice.getConnectionType());
    }

    @Override
    public boolean equals(Object aObject) {
        // Test if the bridge device already exists in the list to prevent double entries
        return aObject instanceof BridgeDevice
                && mPridavanDevice.mDeviceId == ((BridgeDevice) aObject).mPridavanDevice.mDeviceId
                && this.getConnectionType() == ((BridgeDevice) aObject).getConnectionType()
                ;
    }

    /**
     * Hashes the same two values that equals compares, so the two stay consistent.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(mPridavanDevice.mDeviceId, getConnectionType());
    }

    public PridavanDevice getPridavanDevice() {
        return mPridavanDevice;
    }

    /**
     * Collapses two longer spellings of one bridge name to its short form; other names pass
     * through unchanged.
     */
    protected String cleanName(String aName) {
        Unit_Prototype_Json lPrototype = mContext.mUnitPrototypes.get(mPridavanDevice.getProductId());
        String lName = aName.replace("EL-Skyport BT", "EL-Skyport");
        lName = lName.replace("EL-Skyport Bluetooth", "EL-Skyport");
        return lName;
    }

    /**
     * Cuts everything from the first '#' to the end, so "Unit#12" becomes "Unit"; a name with no
     * '#' is kept whole.
     */
    public String getBaseName() {
        return getName().replaceFirst("#.*", "");
    }

    public abstract int getConnectionType();

    public String getFriendlyNameString() {
        return getBaseName();
    }

    public String getName() {
        return cleanName(mContext.mUtil.convertUtf8BytesToString(mPridavanDevice.valueGet(Constants.DEVICE_INDEX_BLE_NAME)));
    }

    public String getSkyportHexaId() {
        return "00";
    }

    public String getSkyportIntegerId() {
        return "0";
    }

}
