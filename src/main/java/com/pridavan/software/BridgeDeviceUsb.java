/*
 * BridgeDevice variant reporting connection type 1, so compareTo sorts it before BridgeDeviceBle.
 */
package com.pridavan.software;

@SuppressWarnings("all")
public class BridgeDeviceUsb extends BridgeDevice {

    public BridgeDeviceUsb(Context aContext, PridavanDevice aDevice) {
        super(aContext, aDevice);
    }

    @Override
    protected String cleanName(String aName) {
        return super.cleanName(aName);
    }

    @Override
    public int getConnectionType() {
        return 1;
    }

}
