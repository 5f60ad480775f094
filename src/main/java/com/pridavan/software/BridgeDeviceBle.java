/*
 * BridgeDevice variant reporting connection type 2, so compareTo sorts it after BridgeDeviceUsb.
 */
package com.pridavan.software;

@SuppressWarnings("all")
public class BridgeDeviceBle extends BridgeDevice {

    public BridgeDeviceBle(Context aContext, PridavanDevice aDevice) {
        super(aContext, aDevice);
    }

    @Override
    protected String cleanName(String aName) {
        return super.cleanName(aName);
    }

    @Override
    public int getConnectionType() {
        return 2;
    }

}
