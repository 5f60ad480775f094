/*
 * Wraps the native calls of ModuleManagerApp and holds the SDK context handle, so callers need not
 * pass it. The static block loads the native library once, when the class is initialised: a system
 * library by name on Windows, otherwise a .dylib from the working directory. A load failure is
 * only printed. Until factory succeeds, mElContextSdk stays 0 and is passed to the native calls as
 * 0. Value getters size their buffers from Constants.SIZE_DEVICE_INDEX, while setters send exactly
 * the bytes given.
 */
package com.pridavan.software;

public class ModuleManagerSdk {

    static {
        try {
            String osName = System.getProperty("os.name");

            // indexOf equal to 0 means the OS name starts with "Windows ", trailing space
            // included.
            if (osName.indexOf("Windows ") == 0) {
                System.loadLibrary("PridavanSoftwareSdk2.0");
            } else {
                System.load(System.getProperty("user.dir") + "/libPridavanSoftwareSdk2.0.dylib");
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public ModuleManagerSdk(Context context) {
        mContext = context;
    }

    public void addProduct(int productId, int index, int size, byte[] data, int isFactoryDefault) {
        mContext.mModuleManagerApp.ElModuleManagerSdkAddProduct(
                mElContextSdk,
                productId,
                index,
                size,
                data,
                isFactoryDefault
        );
    }

    public void executeCoreTask(int index, int subIndex, long arg0, long arg1, long arg2) {
        mContext.mModuleManagerApp.ElModuleManagerSdkExecuteCoreTask(mElContextSdk, index, subIndex, arg0, arg1, arg2);
     }

    public void enqueueRxTxTask(int index, int subIndex, long arg0, long arg1, long arg2) {
        mContext.mModuleManagerApp.ElModuleManagerSdkEnqueueRxTxTask(mElContextSdk, index, subIndex, arg0, arg1, arg2);
    }

    /**
     * Returns 0 on success and 1 when the native side hands back 0. In that case any earlier
     * handle is kept.
     */
    public int factory() {
        int result = 1;

        long elContextSdk = mContext.mModuleManagerApp.factoryElContextSdk();
        if (elContextSdk != 0) {
            mElContextSdk = elContextSdk;
            result = 0;
        }

        return result;
    }

    public int freeContextSdk() {
        return (mContext.mModuleManagerApp.freeElContextSdk(mElContextSdk));
    }

    public int read(PridavanDevice pridavanDevice, int index, int size, byte[] data) {
        return (mContext.mModuleManagerApp.PridavanDeviceSdkCommandRead(pridavanDevice.mDeviceSdk, index, size, data));
    }

    public int send(PridavanDevice pridavanDevice, int index, int size, byte[] data) {
        return (mContext.mModuleManagerApp.PridavanDeviceSdkCommandSend(pridavanDevice.mDeviceSdk, index, size, data));
    }

    /**
     * The buffer length comes from the per-index size table, so an index outside the table throws
     * ArrayIndexOutOfBoundsException. The native status code is not returned; the caller gets the
     * array as filled.
     */
    public byte[] valueGet(int index) {
        int size = Constants.SIZE_DEVICE_INDEX[index];
        byte[] data = new byte[size];
        mContext.mModuleManagerApp.ElModuleManagerSdkValueGet(mElContextSdk, index, size, data);

        return (data);
    }

    /**
     * Returns only the first byte; a table size of 0 for this index throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte valueGetByte(int index) {
        byte[] data = valueGet(index);
        return (data[0]);
    }

    public byte[] valueGet(PridavanDevice pridavanDevice, int index) {
        int size = Constants.SIZE_DEVICE_INDEX[index];
        byte[] data = new byte[size];
        mContext.mModuleManagerApp.PridavanDeviceSdkValueGet(pridavanDevice.mDeviceSdk, index, size, data);

        return (data);
    }

    public byte valueGetByte(PridavanDevice pridavanDevice, int index) {
        byte[] data = valueGet(pridavanDevice, index);
        return (data[0]);
    }

    /**
     * Assembles the first eight bytes as little-endian, with data[0] lowest. Each byte is masked
     * with 0xFF so that negative bytes do not sign-extend. Bytes 01 02 00 00 00 00 00 00 give
     * 0x0201 = 513. A table size below eight throws.
     */
    public long valueGetLong(PridavanDevice pridavanDevice, int index) {
        byte[] data = valueGet(pridavanDevice, index);

        long value = (((long)data[0] & 0xFF) << (0 * 8)) |
                 (((long)data[1] & 0xFF) << (1 * 8)) |
                 (((long)data[2] & 0xFF) << (2 * 8)) |
                 (((long)data[3] & 0xFF) << (3 * 8)) |
                 (((long)data[4] & 0xFF) << (4 * 8)) |
                 (((long)data[5] & 0xFF) << (5 * 8)) |
                 (((long)data[6] & 0xFF) << (6 * 8)) |
                 (((long)data[7] & 0xFF) << (7 * 8));

        return (value);
    }

    /**
     * Sends exactly data.length bytes; a null array throws before the native call.
     */
    public int valueSet(int index, byte[] data) {
        return (mContext.mModuleManagerApp.ElModuleManagerSdkValueSet(mElContextSdk, index, data.length, data));
    }

    public int valueSetByte(int index, byte data) {
        byte[] buffer = new byte[]{ data };
        return (mContext.mModuleManagerApp.ElModuleManagerSdkValueSet(mElContextSdk, index, buffer.length, buffer));
    }

    public int valueSet(PridavanDevice pridavanDevice, int index, byte[] data) {
        return (mContext.mModuleManagerApp.PridavanDeviceSdkValueSet(pridavanDevice.mDeviceSdk, index, data.length, data));
    }

    public int valueSetByte(PridavanDevice pridavanDevice, int index, byte data) {
        byte[] buffer = new byte[]{ data };
        return (mContext.mModuleManagerApp.PridavanDeviceSdkValueSet(pridavanDevice.mDeviceSdk, index, buffer.length, buffer));
    }

    /**
     * Addresses the device by mDeviceId, whereas read, send and the device value methods use its
     * mDeviceSdk handle.
     */
    public void trigger(PridavanDevice pridavanDevice) {
        mContext.mModuleManagerApp.ElModuleManagerSdkTriggerUnit(mElContextSdk, pridavanDevice.mDeviceId);
    }

    public void trigger(int data1, int data0) {
        mContext.mModuleManagerApp.ElModuleManagerSdkTrigger(mElContextSdk, data1, data0);
    }

    // Class properties.
    protected long mElContextSdk = 0;

    public Context mContext = null;
}
