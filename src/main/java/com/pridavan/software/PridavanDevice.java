/*
 * Represents one device by its numeric id and reads its state, keyed by device index, through the
 * SDK module manager held in the Context. From those values it derives the product, Skyport id,
 * firmware version strings and file names. It also decides which link (USB, BLE or the Skyport
 * channel) may refresh or update the device. Attached component objects point back at the device,
 * and free clears those links; ordering, equality and hash rest on mDeviceId alone.
 */
package com.pridavan.software;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.time.Instant;

public class PridavanDevice implements SortableComponent <PridavanDevice> {

	public PridavanDevice(Context context, long deviceId, long deviceSdk) {

		mContext = context;
		mDeviceId = deviceId;
		mDeviceSdk = deviceSdk;

		// Built once in the constructor and returned by getRefreshTask.
		mRefreshTask = new TaskInsert(mContext, 9, 0L, 0L, mDeviceId);

		// The product id must be read first, because the prototype lookup below is keyed by it.
		mProductId = (int) valueGetLong(Constants.DEVICE_INDEX_PRODUCT_ID);

		// The Skyport id is stored least significant byte first.
		byte[] skyportIdBytes = valueGet(Constants.DEVICE_INDEX_SKYPORT_ID);
		// Only the first three bytes are used, reversed so the hex reads most significant first:
		// bytes 0C 0B 0A give the hex of 0A 0B 0C.
		mSkyportId = mContext.mUtil.byteArrayToHexString(new byte[] { skyportIdBytes[2], skyportIdBytes[1], skyportIdBytes[0] } );

		Unit_Prototype_Json json = mContext.mUnitPrototypes.get(mProductId);

		mProductName = json.getModel_full_name();
		Image_URL = json.getImage_URL();

		// The three signal check times start 10 seconds before construction, so they already read
		// as that old.
		mSignalCheckTimeUsb = Instant.now().minus(Duration.ofSeconds(10));
		mSignalCheckTimeBle = Instant.now().minus(Duration.ofSeconds(10));
		mSignalCheckTimeSkyport = Instant.now().minus(Duration.ofSeconds(10));
	}

	@Override
	public int compareTo(PridavanDevice that) {
		// Orders by device id as a signed long, which agrees with equals and hashCode since they
		// also use only mDeviceId.
		return Long.valueOf(mDeviceId).compareTo(that.mDeviceId);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PridavanDevice)) {
			return false;
		}
		return mDeviceId == ((PridavanDevice) other).mDeviceId;
	}

	/**
	 * Breaks the back-references to this device held by each attached component and by the
	 * lighting component's layout view. Components that are null are skipped.
	 */
	public void free() {

		if (mComponentUpdatable != null) {

			mComponentUpdatable.mPridavanDevice = null;
		}

		if (mComponentBridgeUsb != null) {

			mComponentBridgeUsb.mPridavanDevice = null;
		}

		if (mComponentBridgeBle != null) {

			mComponentBridgeBle.mPridavanDevice = null;
		}

		if (mComponentLighting != null) {

			if (mComponentLighting.mLayoutViewUnit != null) {

				mComponentLighting.mLayoutViewUnit.mPridavanDevice = null;
			}

			mComponentLighting.mPridavanDevice = null;
		}
	}

	public int getConnectionType() {

		return 3;
	}

	@Override
	public PridavanDevice getPridavanDevice() {

		return this;
	}

	public String getFirmwareFileName1() {

		// Example: product "Ab-C 10" with board 1 version "2.5" gives firmware-ab_c_10-2.5.elx, or
		// firmware-ab_c_10-master-2.5.elx with more than one board. mComponentUpdatable must be
		// set.
		return "firmware-" +	mProductName.toLowerCase().replace("-", "_").replace(" ", "_") + (mComponentUpdatable.mNumberOfBoards > 1 ? "-master-" : "-") +	getFirmwareVersionBoard1() + ".elx";
	}

	public String getFirmwareFileName2() {

		// Same pattern for the second board, always marked -slave-.
		return "firmware-" +	mProductName.toLowerCase().replace("-", "_").replace(" ", "_") + "-slave-" +	getFirmwareVersionBoard2() + ".elx";
	}

	public String getFriendlyName() {

		// Falls back to the product name when there is no lighting component or it holds no
		// friendly name data.
		if (mComponentLighting == null ||
				!mComponentLighting.hasData(Constants.IOT_INDEX_FRIENDLY_NAME)
		) {
			return mProductName;
		}

		return mContext.mUtil.convertUtf8BytesToString(mContext.mUtil.cleanBytes(mComponentLighting.getFriendly_name()));
	}

	public URL getImageUrl() {

		URL url = null;

		try {
			// Resolves the prototype's image path under the images folder into a file URL; on
			// failure it logs and returns null.
			url = new File(mContext.mFolderImages + Image_URL).toURI().toURL();
		} catch (Throwable e) {

			mContext.mLogger.printStackTrace(e);
		}

		return url;
	}

	public int getProductId() {

		return mProductId;
	}
	public String getProductName() {

		return mProductName;
	}

	public String getFirmwareVersion() {

		// Example: two boards with version bytes x,3,1 and x,0,2 give "13.20"; with one board,
		// only the first gives "1.3".
		return (mComponentUpdatable.mNumberOfBoards > 1) ? getFirmwareVersion2Boards() : getFirmwareVersionBoard1();
	}

	public String getFirmwareVersionBoard1() {

		byte[] version = valueGet(Constants.DEVICE_INDEX_BOARD_0_VERSION);

		// Bytes 2 and 1 are printed as signed decimals separated by a dot; {0,4,1} gives "1.4".
		return version[2] + "." + version[1] ;
	}

	public String getFirmwareVersionBoard2() {

		byte[] version = valueGet(Constants.DEVICE_INDEX_BOARD_1_VERSION);

		return version[2] + "." + version[1];
	}

	public String getFirmwareVersion2Boards() {

		byte[] version0 = valueGet(Constants.DEVICE_INDEX_BOARD_0_VERSION);
		byte[] version1 = valueGet(Constants.DEVICE_INDEX_BOARD_1_VERSION);

		// The leading empty string forces string concatenation; without it, the first two bytes
		// would be added as numbers.
		return "" + version0[2] + version0[1] + "." + version1[2] + version1[1];
	}

	public Task getRefreshTask() {

		return mRefreshTask;
	}

	public String getSkyportId() {

		return mSkyportId;
	}

	@Override
	public int hashCode() {

		return Long.hashCode(mDeviceId);
	}

	public boolean isDetectedOnChannel() {

		// True when connected through Skyport, or when discovered by BLE on a nonzero channel that
		// equals the Skyport module's current channel.
		return (valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_SKYPORT) == 1 ||

				(valueGetByte(Constants.DEVICE_INDEX_DISCOVERED_BY_BLE) == 1 && valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL) != 0 &&

						valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL) ==
								mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_CURRENT_CHANNEL)
				)
		);
	}

	public boolean isFirmwareInfoAvailable() {

		// Firmware info is available over USB, on the current channel, or through this device as
		// the selected BLE bridge.
		return (valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_USB) == 1 ||
				isDetectedOnChannel() ||
				isSelectedBridgeByBle())
				;
	}

	public boolean isFirmwareVersionLatest() {

		return getFirmwareVersion().equals(mComponentUpdatable.mFirmwareVersionLatest);
	}

	public boolean isLightingUnitInNormalMode() {

		// Normal mode needs update mode 1 and must not have both control flags set at once.
		return !(
				valueGetByte(Constants.DEVICE_INDEX_CONTROL_BY_BLE) == 1 &&
						valueGetByte(Constants.DEVICE_INDEX_CONTROL_BY_SKYPORT) == 1
		) && valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 1;
	}

	public boolean isPeriodicRefreshEnabled() {

		return isDetectedOnChannel() &&
				isLightingUnitInNormalMode()
		;
	}

	public boolean isSelectedBridgeByBle() {

		// True only when this device is the Context's bridge device, compared by id, and its
		// bridge-by value is 2; the USB variant below checks for 1.
		return
			(
				mContext.mBridgeDevice != null &&
				mContext.mBridgeDevice.mPridavanDevice.mDeviceId == mDeviceId
			)
				&&
			valueGetByte(Constants.DEVICE_INDEX_BRIDGE_BY) == 2
		;
	}

	public boolean isSelectedBridgeByUsb() {

		return
				(
						mContext.mBridgeDevice != null &&
						mContext.mBridgeDevice.mPridavanDevice.mDeviceId == mDeviceId
				)
						&&
				valueGetByte(Constants.DEVICE_INDEX_BRIDGE_BY) == 1
		;
	}

	public boolean isRefreshByBleEnabled() {

		// Requires periodic refresh to be off, so these two never both hold for one device.
		return
						isSelectedBridgeByBle() &&
						!isPeriodicRefreshEnabled()
		;
	}

	public boolean isRefreshByUsbEnabled() {

		// Needs a USB connection plus either bridge-by-USB 3 with update mode 1, or update-by 1.
		return
						valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_USB) == 1 &&
						(
								(
										valueGetByte(Constants.DEVICE_INDEX_BRIDGE_BY_USB) == 3 &&
												valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 1
								)

										||

										valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY) == 1
						)
		;
	}

	// Keeps the signal refresh on the Skyport path while the lighting unit does not respond.
	public boolean isRefreshUpdateSignalBySkyportEnabled() {

		// Update mode must differ from 1, so this never holds while isLightingUnitInNormalMode
		// does.
		return

				valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_SKYPORT) == 1 &&
						valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY) == 3 &&
						valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) != 1
		;
	}

	// Keeps the signal refresh on the USB path when the regular USB refresh is off.
	public boolean isRefreshUpdateSignalByUsbEnabled() {

		return
			valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_USB) == 1 &&
				valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY) == 1 &&
					!isRefreshByUsbEnabled()
		;

	}

	/**
	 * Every value accessor forwards to the SDK module manager and passes this device along with
	 * the index.
	 */
	public byte[] valueGet(int deviceIndex) {

		return mContext.mModuleManagerSdk.valueGet(this, deviceIndex);
	}

	public byte valueGetByte(int deviceIndex) {

		return mContext.mModuleManagerSdk.valueGetByte(this, deviceIndex);
	}

	public long valueGetLong(int deviceIndex) {

		return mContext.mModuleManagerSdk.valueGetLong(this, deviceIndex);
	}

	public void valueSet(int deviceIndex, byte[] value) {

		mContext.mModuleManagerSdk.valueSet(this, deviceIndex, value);
	}

	public void valueSetByte(int deviceIndex, byte value) {

		mContext.mModuleManagerSdk.valueSetByte(this, deviceIndex, value);
	}

	public Context mContext = null;
	public long mDeviceId = 0;
	public long mDeviceSdk = 0;

	/**
	 * Attached components, each holding a back-reference that free clears.
	 */
	ComponentUpdatable mComponentUpdatable = null;
	BridgeDeviceUsb mComponentBridgeUsb = null;
	BridgeDeviceBle mComponentBridgeBle = null;
	FlashDevice mComponentLighting = null;

	public int mProductId = 0;
	public String mSkyportId = null;
	public String mProductName = null;

	public String Image_URL = null;

	public String mSkyportIdString = null;
	public String mSkyportHexaId = null;
	public String mSkyportIntegerId = null;

	public Task mRefreshTask = null;

	public Instant mSignalCheckTimeUsb = null;
	public Instant mSignalCheckTimeBle = null;
	public Instant mSignalCheckTimeSkyport = null;

}
