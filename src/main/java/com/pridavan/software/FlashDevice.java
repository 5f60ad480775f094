/*
 * Wraps one flash unit for the app: most getters call readNative to fetch an IoT index buffer from
 * the SDK held by mContext and pick bytes out of it, and most setters build a byte array and hand
 * it to sendNative. The power and lamp helpers convert f-stop values to joules through
 * mContext.mUtil, clamp them against limits read from the device handle, and round back to f-stop
 * bytes in the order {main, head A, head B}. Several setters only store into a field, while the
 * getter of the same name reads the device, so those fields are not what the getters return. The
 * constructor fills the picker tables without touching the device. init must run after
 * mLayoutViewUnit is assigned, and getMaster_fw_rev needs setVersion first.
 */
package com.pridavan.software;

import java.nio.charset.StandardCharsets;

public class FlashDevice {
    /**
     * Supplies the SDK, utilities, unit prototypes, group selection and file manager; nearly every
     * method dereferences it, so it must be set before any read or send.
     */
    public Context mContext = null;
    /**
     * Device handle passed to every SDK call; it is also asked for the product id and for per-unit
     * byte values such as the power limits.
     */
    public PridavanDevice mPridavanDevice = null;

    /**
     * Assigned only through setVersion; getMaster_fw_rev dereferences it.
     */
    FirmwareVersion version;

    /**
     * These limit fields are written only by their setters; getMin_flash_power and the other limit
     * getters read device values instead.
     */
    private byte Min_flash_power;
    private byte Max_flash_power;
    private byte Min_lamp_power;
    private byte Max_lamp_power;
    /**
     * Filled from the unit prototype in init, or replaced by setSupported_ratios.
     */
    private byte[] Supported_ratios;
    /**
     * When non-null, getVersionedCommands returns this list as is and ignores the versioned
     * entries.
     */
    private String[] Supported_skyport_commands;

    /**
     * Consulted by getVersionedCommands only while Supported_skyport_commands is null; a null
     * array is treated as empty.
     */
    private Versioned_skyport_commands[] Versioned_skyport_commands;
    /**
     * Pairs a starting version string with the commands valid from it; From_version is parsed with
     * new FirmwareVersion each time getVersionedCommands runs.
     */
    public class Versioned_skyport_commands {
        String From_version;
        String[] Commands;
        public Versioned_skyport_commands(String From_version, String[] Commands){
            this.From_version = From_version;
            this.Commands = Commands;
        }
    }
    /**
     * Set from the prototype in init; getNum_outlets returns this field, not a device read.
     */
    private byte Num_outlets;
    private byte Generation;
    /**
     * Holds the prototype's head types after init; getHead_types returns this reference, while
     * getHead_a_type and the others read the device.
     */
    private byte[] Head_types;
    private byte Unit_category; //compact, single, multi
    private byte head_a_type;
    private byte head_b_type;
    private byte head_c_type;
    private byte head_d_type;
    private byte head_plugged;
    public int mUIGroup = 0;
    public String mUiFriendlyName = null;
    /**
     * Starts at -1, which is outside any valid list index.
     */
    public int mUIPosition = -1;
    public int mPreviousPosition = -1;
    public boolean mIsRemoved = false;
    public boolean mIsHidden = false;
    public boolean mIsSlidding = false;
    public int mNoAnswerCount = 0;
    public long mNoAnswerTimestamp = 0;
    public boolean mIsUnresponsive = false;
    public boolean mIsUnreachable = false;
    private int new_firmware_available;

    /**
     * Byte 1 of the flash mode buffer holds one of these; getHeads_ratio and computeHeadsValues
     * compare against the 50/50 value.
     */
    public static final byte ELSP_HEADS_RATIO_VOID = 0x00;
    public static final byte ELSP_HEADS_RATIO_50_50 = 0x01;
    public static final byte ELSP_HEADS_RATIO_66_33 = 0x02;

    public static final int UNIT_CLASS_COMPACT = 1;
    public static final int UNIT_CLASS_BATTERY_SINGLE_RATIO = 2;
    public static final int UNIT_CLASS_BATTERY_MULTIPLE_RATIOS = 3;
    public static final int UNIT_CLASS_CONTINUOUS_LIGHT = 4;
    public static final int UNIT_CLASS_BATTERY_FULLY_ASYMMETRIC = 5;
    public static final int UNIT_CLASS_SKYPORT_DEVICES = 6;
    public static final int UNIT_CLASS_POWER_PACK = 7;

    public static final int NO_INTERNET_CONNECTION = 0;
    public static final int NEW_FIRMWARE_ON_WEBSITE = 1;
    public static final int UNIT_UPDATED_TO_LAST_FIRMWARE = 2;

    public static final int HEAD_TYPE_NOT_COMPATIBLE = 0;
    public static final int HEAD_TYPE_ELB1200_PRO = 1;
    public static final int HEAD_TYPE_ELB1200_ACTION = 2;
    public static final int HEAD_TYPE_ELB1200_HS = 3;
    public static final int HEAD_TYPE_ELB1200_VIDEO = 4;

    public boolean mIsGroupLabel = false;
    /**
     * Setting fields; several are assigned only by store-only setters, and the getters with
     * matching names read the device instead. setHead_a_power and setHead_b_power read
     * head_b_power, head_a_power and flash_power from here, not from the unit.
     */
    public byte group;
    public byte[] friendly_name;
    public byte flash_power;
    public byte head_a_power;
    public byte head_b_power;
    public byte head_on;
    public byte lamp_power_fstop;
    public byte lamp_mode;
    public byte lamp_timer;
    public byte lamp_power_percentage;
    public byte modlamp_a_power;
    public byte modlamp_b_power;
    public short[] flash_mode_values;
    public byte flash_mode;
    public byte sequence_address;
    public byte num_sequence_units;
    public short sequence_timeout;
    public short delay_time;
    public byte strobo_frequency;
    public short strobo_duration;
    public boolean second_gen_seq_on;
    public byte second_gen_seq_count;
    public byte second_gen_seq_time;
    public byte heads_ratio;
    public byte auto_off_minutes;
    public byte auto_off_hours;
    public byte auto_off;
    public boolean unit_standby;
    public boolean vfc;

    public LayoutViewUnit mLayoutViewUnit = null;
    public int mLoadingState;

    public byte mSignalStrength = 0;
    /**
     * Bucket 0 to 3 kept by updateBatteryLevel; its own previous value widens the thresholds, so
     * it must survive between calls.
     */
    public byte mBatteryLevel = 0;
    public String mPreviousFriendlyName = "";

    /**
     * Set once by initFlashSession so that mFlashSessionCount records the counter only on the
     * first successful read.
     */
    public boolean mIsFlashSessionInitialized = false;
    public int mFlashSessionCount = 0;
    /**
     * Each picker uses three arrays: labels[i] is shown, values[i] is the byte for that entry, and
     * position[v] maps a device value v back to an entry index.
     */
    public String[] mUnitAddressLabels = null;
    public byte[] mUnitAddressValues = null;
    public int[] mUnitAddressPosition = null;
    public String[] mTotalUnitsLabels = null;
    public byte[] mTotalUnitsValues = null;
    public int[] mTotalUnitsPosition = null;
    public String[] mFlashesPerSecondLabels = null;
    public byte[] mFlashesPerSecondValues = null;
    public int[] mFlashesPerSecondPosition = null;
    public String[] mFlashModeLabels = null;
    public byte[] mFlashModeValues = null;
    public int[] mFlashModePosition = null;
    public String[] mRecyclingModeLabels = null;
    public byte[] mRecyclingModeValues = null;
    public int[] mRecyclingModePosition = null;
    public String[] mPhotocellLabels = null;
    public byte[] mPhotocellValues = null;
    public int[] mPhotocellPosition = null;
    public String[] mPowerRatioLabels = null;
    public byte[] mPowerRatioValues = null;
    public int[] mPowerRatioPosition = null;

    /**
     * Fourteen 0/1 flags filled by the constructor; the indexes carry no names in this class.
     */
    public int[] mFeatureList = null;

    public String mPowerTitle = null;
    public String mLampTitle = null;

    /**
     * Only stores the references and builds tables; no SDK read or send happens here, so it is
     * safe to construct before the unit answers.
     */
    public FlashDevice(Context context, PridavanDevice device) {
        mContext = context;
        mPridavanDevice = device;

        mFeatureList = new int[14];
        mFeatureList[0] = 1;
        mFeatureList[1] = 0;
        mFeatureList[2] = 0;
        mFeatureList[3] = 0;
        mFeatureList[4] = 0;
        mFeatureList[5] = 0;
        mFeatureList[6] = 1;
        mFeatureList[7] = 1;
        mFeatureList[8] = 0;
        mFeatureList[9] = 1;
        mFeatureList[10] = 1;
        mFeatureList[11] = 0;
        mFeatureList[12] = 1;
        mFeatureList[13] = 1;

        mPowerTitle = "Flash power";
        mLampTitle = "Mod lamp";

        // Labels are in display order, not value order, which is why the value and position arrays
        // are not the identity.
        mRecyclingModeLabels = new String[]{
                "Eco",
                "Normal",
                "Fast",
        };
        // Entry values: Eco sends 1, Normal sends 0, Fast sends 2.
        mRecyclingModeValues = new byte[]{1, 0, 2};
        // Indexed by device value: 0 gives entry 1 (Normal), 1 gives entry 0 (Eco), 2 gives entry
        // 2 (Fast), and 3 also maps to Fast. Device values above 3 fall outside the array.
        mRecyclingModePosition = new int[]{1, 0, 2, 2};

        mPhotocellLabels = new String[]{
        "Off",
        "Photocell",
        "Eyecell",
        };
        // Matches setPhotocell_mode(byte) and getPhotocell_mode: 0 for off, 1 for the first cell
        // bit, 2 for both bits.
        mPhotocellValues = new byte[]{0,1,2};

        mPhotocellPosition = new int[]{0, 1, 2};

        mFlashModeLabels = new String[]{
                "Default",
                "Sequence",
                "Delay",
                "Strobo",
        };
        // These values go into byte 0 of the flash mode buffer through sendFlashMode.
        mFlashModeValues = new byte[]{0,1,2,3};

        mFlashModePosition = new int[]{0, 1, 2, 3};

        mUnitAddressLabels = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

        mUnitAddressValues = new byte[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

        // Has 21 entries so a device value can index it directly: value 1 gives entry 0 (label
        // "1"), value 20 gives entry 19, and value 0 also falls to entry 0.
        mUnitAddressPosition = new int[]{
                0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
                10, 11, 12, 13, 14, 15, 16, 17, 18, 19
        };

        mTotalUnitsLabels = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

        mTotalUnitsValues = new byte[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

        // Same layout as the address table: index by the device value 0 to 20, and 0 and 1 both
        // select the first entry.
        mTotalUnitsPosition = new int[]{
                0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
                10, 11, 12, 13, 14, 15, 16, 17, 18, 19
        };

        mFlashesPerSecondLabels = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
                "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};

        mFlashesPerSecondValues = new byte[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

        // Same 21-entry mapping: a device value of 5 selects entry 4, whose label is "5".
        mFlashesPerSecondPosition = new int[]{
                0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
                10, 11, 12, 13, 14, 15, 16, 17, 18, 19
        };

    }

    /**
     * Looks up the prototype by the device's mProductId and copies outlets, ratios and head types
     * from it. mLayoutViewUnit is dereferenced, so it must be assigned before this call.
     */
    public void init() {
        Unit_Prototype_Json unit_prototype =
                mContext.mUnitPrototypes.get(mPridavanDevice.mProductId);
        Num_outlets = unit_prototype.getNum_outlets();
        Supported_ratios = unit_prototype.getSupported_ratios();
        Head_types = unit_prototype.getHead_types();

        mLayoutViewUnit.init();
    }

    /**
     * Records a baseline flash count once, and only when the unit both advertises the counter
     * index and has data for it. Until then it does nothing, so callers can repeat it on every
     * update. The value is kept at zero or above.
     */
    public void initFlashSession() {
        if (!mIsFlashSessionInitialized && isCommandSupported(Constants.IOT_INDEX_FLASH_COUNT) && hasData(Constants.IOT_INDEX_FLASH_COUNT)) {
            mFlashSessionCount = Math.max(0, getFlash_counter());
            mIsFlashSessionInitialized = true;
        }
    }

    /**
     * Empty in this class.
     */
    public void initPrototype() {}

    /**
     * True when the name equals, ignoring case, one of the fixed names listed for this product id.
     * Ids not listed give false. The ids differ, so at most one test applies, and for id 56 an
     * empty name also counts. getFormatedFriendlyName uses this to replace such a name with the
     * product name.
     */
    public boolean isBadName(String name) {
        int productId = mPridavanDevice.getProductId();
        boolean ret = false;
        if (productId == 50) ret = name.equalsIgnoreCase("ELC PRO 500");
        if (productId == 51) ret = name.equalsIgnoreCase("ELC PRO 1000");
        if (productId == 56) ret = name.equalsIgnoreCase("ELB400") || name.equalsIgnoreCase("");
        if (productId == 60) ret = name.equalsIgnoreCase("ELB1200");
        if (productId == 64) ret = name.equalsIgnoreCase("STELLA PRO") || name.equalsIgnoreCase("ELM 8");
        if (productId == 70) ret = name.equalsIgnoreCase("ELB500-1");
        return ret;
    }

    /**
     * A zero capability byte for the index means unsupported; any other value means supported.
     */
    public boolean isCommandSupported(int iotIndex) {
        return mPridavanDevice.valueGetByte(iotIndex) != 0;
    }

    // The SDK returns 9 when no data is available for this index
    public boolean hasData(int iotIndex) {
        // Reads with size 0 and an empty buffer, so only the SDK's return code matters here.
        return mContext.mModuleManagerSdk.read(mPridavanDevice, iotIndex, 0, new byte[0]) != 9;
    }

    /**
     * Bit 0 of the head-on byte is head A and bit 1 is head B; 3 means both, as computeHeadsValues
     * expects.
     */
    public boolean isHeadAOn() {
        return (getHead_on() & 1) != 0;
    }

    public boolean isHeadBOn() {
        return (getHead_on() & 2) != 0;
    }

    /**
     * The unit counts as initialized once its group index has data.
     */
    public boolean isInitialized() {
        return hasData(Constants.IOT_INDEX_GROUP);
    }

    /**
     * True when bit 0 of the lamp mode byte is set, because getLamp_mode_mode returns 0 only in
     * that case.
     */
    public boolean isLampOn() {
        return getLamp_mode_mode() != 0;
    }

    public int isNew_firmware_available() {
        return new_firmware_available;
    }

    public boolean isUnit_standby() {
        // Byte 0 of the power control buffer is the standby flag; byte 1 is the battery reading
        // that updateBatteryLevel uses.
        return readNative(Constants.IOT_INDEX_PWR_CTRL)[0] != 0;
    }

    /**
     * The buffer length comes from Constants.IOT_DATA_SIZE for the index, and the SDK's return
     * code is discarded. Callers get whatever the SDK wrote into a zero-initialised array, so
     * hasData is the way to check whether a value exists.
     */
    public byte[] readNative(int iotIndex) {
        int size = Constants.IOT_DATA_SIZE[iotIndex];
        byte[] data = new byte[size];
        mContext.mModuleManagerSdk.read(mPridavanDevice, iotIndex, size, data);
        return data;
    }

    public void setAudio_mode(byte audio_mode) {
        sendNative(Constants.IOT_INDEX_AUDIO, new byte[]{
                        audio_mode
                }
        );
    }

    /**
     * Stores only; nothing is sent, and getAuto_off reads the device.
     */
    public void setAuto_off(byte auto_off) {
        this.auto_off = auto_off;
    }

    public void setCharge_mode(byte charge_mode) {
        sendNative(Constants.IOT_INDEX_CHARGE_MODE, new byte[]{
                        charge_mode
                }
        );
    }

    /**
     * Stores only; getDelay_time reads bytes 6 and 7 of the flash mode buffer.
     */
    public void setDelay_time(short delay_time) {
        this.delay_time = delay_time;
    }

    public void setFlash_mode(byte flash_mode) {
        this.flash_mode = flash_mode;
    }

    /**
     * Keeps the current heads ratio by copying byte 1 from a fresh read, then sends the 11-byte
     * layout: mode, ratio, address, unit count, timeout high/low, delay high/low, strobe
     * frequency, strobe duration high/low. Each short is split with index 0 as the low byte, as
     * the names here assume. For example, a delay of 300 (0x012C) goes out as 0x01 then 0x2C.
     */
    public void sendFlashMode(byte flashMode, byte sequenceAddress, byte numSequenceUnits,
                              short sequenceTimeout, short delayTime, byte stroboFrequency, short stroboDuration) {
        byte[] sequenceTimeoutBytes = mContext.mUtil.intToBytes(sequenceTimeout);
        byte sequenceTimeoutLsb = sequenceTimeoutBytes[0];
        byte sequenceTimeoutMsb = sequenceTimeoutBytes[1];

        byte[] delayTimeBytes = mContext.mUtil.intToBytes(delayTime);
        byte delayTimeLsb = delayTimeBytes[0];
        byte delayTimeMsb = delayTimeBytes[1];

        byte[] stroboDurationBytes = mContext.mUtil.intToBytes(stroboDuration);
        byte stroboDurationLsb = stroboDurationBytes[0];
        byte stroboDurationMsb = stroboDurationBytes[1];

        byte[] toSend = new byte[]{
                flashMode,
                readNative(Constants.IOT_INDEX_FLASH_MODE)[1],
                sequenceAddress,
                numSequenceUnits,
                sequenceTimeoutMsb,
                sequenceTimeoutLsb,
                delayTimeMsb,
                delayTimeLsb,
                stroboFrequency,
                stroboDurationMsb,
                stroboDurationLsb
        };

        sendNative(Constants.IOT_INDEX_FLASH_MODE, toSend);
    }

    /**
     * Takes the eight values in getFlash_mode_values order, including the ratio at index 1, so
     * reading the array, editing it and passing it back round-trips. Entries 0 to 3 and 6 are
     * narrowed to bytes.
     */
    public void sendFlashMode(short[] values) {
        sendFlashMode((byte) values[0], (byte) values[1], (byte) values[2], (byte) values[3],
                values[4], values[5], (byte) values[6], values[7]);
    }


    /**
     * Same payload as the 7-argument overload, but with the caller's ratio instead of the value
     * currently on the unit.
     */
    public void sendFlashMode(byte flashMode, byte headsRatio, byte sequenceAddress, byte numSequenceUnits,
                              short sequenceTimeout, short delayTime, byte stroboFrequency, short stroboDuration){
        byte[] sequenceTimeoutBytes = mContext.mUtil.intToBytes(sequenceTimeout);
        byte sequenceTimeoutLsb = sequenceTimeoutBytes[0];
        byte sequenceTimeoutMsb = sequenceTimeoutBytes[1];

        byte[] delayTimeBytes = mContext.mUtil.intToBytes(delayTime);
        byte delayTimeLsb = delayTimeBytes[0];
        byte delayTimeMsb = delayTimeBytes[1];

        byte[] stroboDurationBytes = mContext.mUtil.intToBytes(stroboDuration);
        byte stroboDurationLsb = stroboDurationBytes[0];
        byte stroboDurationMsb = stroboDurationBytes[1];

        byte[] toSend = new byte[]{
                flashMode,
                headsRatio,
                sequenceAddress,
                numSequenceUnits,
                sequenceTimeoutMsb,
                sequenceTimeoutLsb,
                delayTimeMsb,
                delayTimeLsb,
                stroboFrequency,
                stroboDurationMsb,
                stroboDurationLsb
        };

        sendNative(Constants.IOT_INDEX_FLASH_MODE, toSend);

    }

    /**
     * Sends the bytes as given; callers must already have split each 16-bit value high byte first
     * to match the getters.
     */
    public void sendFlashMode(byte flashMode, byte headsRatio, byte sequenceAddress, byte numSequenceUnits,
                              byte sequenceTimeoutMsb, byte sequenceTimeoutLsb, byte delayTimeMsb, byte delayTimeLsb,
                              byte stroboFrequency, byte stroboDurationMsb, byte stroboDurationLsb) {
        byte[] toSend = new byte[]{
                flashMode,
                headsRatio,
                sequenceAddress,
                numSequenceUnits,
                sequenceTimeoutMsb,
                sequenceTimeoutLsb,
                delayTimeMsb,
                delayTimeLsb,
                stroboFrequency,
                stroboDurationMsb,
                stroboDurationLsb
        };

        sendNative(Constants.IOT_INDEX_FLASH_MODE, toSend);
    }

    /**
     * Does nothing when the unit reports no trigger capability.
     */
    public void sendTrigger() {
        if (isCommandSupported(Constants.IOT_INDEX_TRIGGER)) {
            mContext.mModuleManagerSdk.trigger(mPridavanDevice);
        }
    }

    /**
     * Sends the main value with both head values set to 0.
     */
    public void setFlash_power(byte flash_power) {
        setFlash_power(flash_power, (byte) 0, (byte) 0);
    }

    /**
     * The three bytes are in the same {main, A, B} order that getFlash_power_values returns and
     * that the checkPowerBounds methods produce.
     */
    public void setFlash_power(byte flash_power, byte head_a_fstop, byte head_b_fstop) {
        sendNative(Constants.IOT_INDEX_FLASH_FSTOP, new byte[]{
                        flash_power,
                        head_a_fstop,
                        head_b_fstop
                }
        );
    }

    /**
     * Needs at least three entries in {main, A, B} order.
     */
    public void setFlash_power_values(byte[] flash_power) {
        setFlash_power(flash_power[0], flash_power[1], flash_power[2]);
    }

    /**
     * The name always goes out as exactly 16 bytes: a 5-byte name gets 11 zero bytes after it, and
     * input beyond 16 bytes is dropped.
     */
    public void setFriendly_name(byte[] friendly_name) {
        byte[] friendlyNamePadded = new byte[16];
        int i = 0;
        for (; i < friendly_name.length && i < friendlyNamePadded.length; i++) {
            friendlyNamePadded[i] = friendly_name[i];
        }
        for (; i < friendlyNamePadded.length; i++) {
            friendlyNamePadded[i] = 0;
        }
        sendNative(Constants.IOT_INDEX_FRIENDLY_NAME, friendlyNamePadded);
    }

    public void setFriendlyNameIfChanged(String friendly_name) {
        // The comparison goes through getFormatedFriendlyName, which may itself rewrite the name
        // on the unit the first time this unit id is checked.
        if (!friendly_name.equals(getFriendlyNameString())) {
            setFriendly_name(mContext.mUtil.convertStringToUtf8Bytes(friendly_name));
        }
    }

    /**
     * The group number also drives isSelected, which tests bit (1 << group) of the context's
     * selected-group mask.
     */
    public void setGroup(byte group) {
        sendNative(Constants.IOT_INDEX_GROUP, new byte[]{
                group
        });
    }

    /**
     * Updates only the field. For ids 60 and 70 the value is kept as given. For other ids a zero
     * is kept, and a nonzero value is replaced: the device flash power minus 6 if the head_b_power
     * field is nonzero, otherwise the flash power. For example, with a flash power of 20 and head
     * B set, the field becomes 14.
     */
    public void setHead_a_power(byte head_a_power) {
        if (mPridavanDevice.getProductId() == 60 || mPridavanDevice.getProductId() == 70) {
            this.head_a_power = head_a_power;
        } else {
            if (head_a_power == 0) {
                this.head_a_power = head_a_power;
            } else if (head_b_power != 0) {
                this.head_a_power = (byte) (getFlash_power() - 6);
            } else {
                this.head_a_power = (byte) getFlash_power();
            }
        }
    }

    public void setHead_a_type(byte head_a_type) {
        this.head_a_type = head_a_type;
    }

    /**
     * Updates only the field. For ids other than 60 and 70, a nonzero value is replaced: the
     * device flash power minus 16 when the head_a_power field is nonzero, otherwise the
     * flash_power field minus 16 if that field is above 16, else the field itself. For example,
     * flash_power 20 gives 4 and flash_power 10 gives 10.
     */
    public void setHead_b_power(byte head_b_power) {
        if (mPridavanDevice.getProductId() == 60 || mPridavanDevice.getProductId() == 70) {
            this.head_b_power = head_b_power;
        } else {
            if (head_b_power == 0) {
                this.head_b_power = head_b_power;
            } else if (head_a_power != 0) {
                this.head_b_power = (byte) (getFlash_power() - 16);
            } else if (flash_power > 16) {
                this.head_b_power = (byte) (flash_power - 16);
            } else {
                this.head_b_power = flash_power;
            }
        }
    }

    public void setHead_b_type(byte head_b_type) {
        this.head_b_type = head_b_type;
    }

    public void setHead_c_type(byte head_c_type) {
        this.head_c_type = head_c_type;
    }

    public void setHead_d_type(byte head_d_type) {
        this.head_d_type = head_d_type;
    }

    /**
     * Sends only the head-on byte; the plugged and type bytes read from this index are not part of
     * the payload.
     */
    public void setHead_on(byte head_on) {
        sendNative(Constants.IOT_INDEX_HEAD_STATUS, new byte[]{
                head_on
        });
    }

    public void setHead_plugged(byte head_plugged) {
        this.head_plugged = head_plugged;
    }

    /**
     * Keeps the caller's array reference; later changes to that array show through getHead_types.
     */
    public void setHead_types(byte[] head_types) {
        this.Head_types = head_types;
    }

    /**
     * Read, modify, write: only byte 1 changes, so mode, sequence, delay and strobe settings go
     * back to the unit unchanged.
     */
    public void sendHeads_ratio(byte headsRatio) {
        byte[] flashMode = readNative(Constants.IOT_INDEX_FLASH_MODE);
        flashMode[1] = headsRatio;
        sendNative(Constants.IOT_INDEX_FLASH_MODE, flashMode);
    }

    public void setLamp_mode(byte lamp_mode) {
        // The second byte, which getLamp_timer reads back, is always sent as 0 here.
        sendNative(Constants.IOT_INDEX_MOD_STATUS, new byte[]{lamp_mode, 0});
    }

    public void setLampOn(boolean isOn) {
        setLamp_mode_mode(isOn ? 1 : 0);
    }

    /**
     * Edits the current lamp mode byte. Mode 0 keeps bits 1 to 6 and clears bit 0, and mode 1
     * keeps them and sets bit 0. Modes 2 and 3 keep only bits 4 to 6 and set the low nibble to 1
     * or 3. For example, 0x53 becomes 0x52, 0x53, 0x51 or 0x53 for modes 0 to 3. Any other input
     * sends nothing.
     */
    public void setLamp_mode_mode(int lamp_mode_mode) {
        byte lampMode = getLamp_mode();
        switch (lamp_mode_mode) {
            case 0:
                setLamp_mode((byte) (lampMode & 0x7e));
                break;
            case 1:
                setLamp_mode((byte) ((lampMode & 0x7e) | 1));
                break;
            case 2:
                setLamp_mode((byte) ((lampMode & 0x70) | 1));
                break;
            case 3:
                setLamp_mode((byte) ((lampMode & 0x70) | 3));
                break;
            default:
                break;
        }
    }

    /**
     * Bit 0 clear gives 0, a low nibble of exactly 1 gives 2, and anything else with bit 0 set
     * gives 3, so this never returns 1. After setLamp_mode_mode(1) on 0x02, the byte 0x03 reads
     * back as 3.
     */
    public byte getLamp_mode_mode() {
        byte result;
        byte lampMode = getLamp_mode();
        if ((lampMode & 1) == 0) {
            result = 0;
        } else if ((lampMode & 0xf) == 1) {
            result = 2;
        } else {
            result = 3;
        }
        return result;
    }

    public void setLamp_power_fstop(byte lamp_power_fstop) {
        setLamp_power_fstop(lamp_power_fstop, (byte) 0);
    }

    /**
     * Lamp A and lamp B values, in the order getLampPowerValuesFStop reads them.
     */
    public void setLamp_power_fstop(byte lamp_a_fstop, byte lamp_b_fstop) {
        sendNative(Constants.IOT_INDEX_MOD_FSTOP, new byte[]{lamp_a_fstop, lamp_b_fstop});
    }

    public void setLamp_power_fstop_values(byte[] lamp_power_fstop) {
        setLamp_power_fstop(lamp_power_fstop[0], lamp_power_fstop[1]);
    }

    public void setLampPowerValues(byte[] checkedLampPowerValues) {
        setLamp_power_fstop_values(checkedLampPowerValues);
    }

    public void setLamp_power_percentage(byte lamp_power_percentage) {
        sendNative(Constants.IOT_INDEX_MOD_PERCENTAGE, new byte[]{lamp_power_percentage});
    }

    /**
     * Stores only; getLamp_timer reads byte 1 of the lamp status buffer.
     */
    public void setLamp_timer(byte lamp_timer) {
        this.lamp_timer = lamp_timer;
    }

    public void setMax_flash_power(byte max_flash_power) {
        this.Max_flash_power = max_flash_power;
    }

    public void setMax_lamp_power(byte max_lamp_power) {
        this.Max_lamp_power = max_lamp_power;
    }

    public void setMin_flash_power(byte min_flash_power) {
        this.Min_flash_power = min_flash_power;
    }

    public void setMin_lamp_power(byte min_lamp_power) {
        this.Min_lamp_power = min_lamp_power;
    }

    /**
     * Re-reads lamp B from the unit so that changing A resends B unchanged; setModlamp_b_power
     * does the mirror image.
     */
    public void setModlamp_a_power(byte modlamp_a_power) {
        byte modlamp_b_power = getModlamp_b_power();
        sendNative(Constants.IOT_INDEX_MOD_FSTOP, new byte[]{
                modlamp_a_power,
                modlamp_b_power
        });
    }

    public void setModlamp_b_power(byte modlamp_b_power) {
        byte modlamp_a_power = getModlamp_a_power();
        sendNative(Constants.IOT_INDEX_MOD_FSTOP, new byte[]{
                modlamp_a_power,
                modlamp_b_power
        });
    }

    protected void sendNative(int iotIndex, byte[] data){
        // The length passed to the SDK is always the array length, and the SDK's result is not
        // returned.
        mContext.mModuleManagerSdk.send(mPridavanDevice, iotIndex, data.length, data);
    }

    public void setNew_firmware_available(int new_firmware_available) {
        this.new_firmware_available = new_firmware_available;
    }

    public void setNum_outlets(byte num_outlets) {
        this.Num_outlets = num_outlets;
    }

    public void setNum_sequence_units(byte num_sequence_units) {
        this.num_sequence_units = num_sequence_units;
    }

    /**
     * Encodes 0 as {0,0}, 2 as {1,1} and any other nonzero value as {1,0}. getPhotocell_mode
     * reverses this for 0, 1 and 2.
     */
    public void setPhotocell_mode(byte photocell_mode) {
        sendNative(Constants.IOT_INDEX_CELL_STATUS,
                new byte[]{
                        (byte)(photocell_mode != 0 ? 1 : 0),
                        (byte)(photocell_mode == 2 ? 1 : 0)
                }
        );
    }

    /**
     * {0,1} can be sent this way, but getPhotocell_mode reads it back as 0 because it needs the
     * first byte set.
     */
    public void setPhotocell_mode(boolean photocell, boolean eyecell) {
        sendNative(Constants.IOT_INDEX_CELL_STATUS,
                new byte[]{
                        (byte)(photocell ? 1 : 0),
                        (byte)(eyecell ? 1 : 0)
                }
        );
    }

    public void setSequence_address(byte sequence_address) {
        this.sequence_address = sequence_address;
    }

    public void setSequence_timeout(short sequence_timeout) {
        this.sequence_timeout = sequence_timeout;
    }

    public void setStrobo_duration(short strobo_duration) {
        this.strobo_duration = strobo_duration;
    }

    public void setStrobo_frequency(byte strobo_frequency) {
        this.strobo_frequency = strobo_frequency;
    }

    public void setUnit_category(byte unit_category) {
        this.Unit_category = unit_category;
    }

    /**
     * Sends one byte, the standby flag at byte 0; the battery byte read at index 1 is not part of
     * the payload.
     */
    public void setUnit_standby(boolean unit_standby) {
        sendNative(Constants.IOT_INDEX_PWR_CTRL, new byte[]{
                        (byte)(unit_standby ? 1 : 0)
                }
        );
    }

    public void setSupported_ratios(byte[] supported_ratios) {
        this.Supported_ratios = supported_ratios;
    }

    public void setVersion(FirmwareVersion v) {
        version = v;
    }

    public void setVfc(boolean vfc) {
        this.vfc = vfc;
    }

    /**
     * True only for product ids 60 and 70, the same ids for which the head power setters keep
     * values as given.
     */
    protected boolean unitSupportsHeadOnOff() {
        switch(mPridavanDevice.getProductId()) {
            case 60:
            case 70:
                return true;
            default:
                return false;
        }
    }

    // Thresholds are raised for the current level to avoid flickering between levels
    public void updateBatteryLevel() {
        // Hysteresis example: at level 1 a reading of 52 stays level 1, because it must reach 55
        // to rise. At level 2 the same 52 stays level 2, because it must drop below 45 to fall.
        // The reading is a signed byte.
        byte batteryLevel = readNative(Constants.IOT_INDEX_PWR_CTRL)[1];
        if (batteryLevel < (mBatteryLevel == 0 ? 30 : 20)) mBatteryLevel = 0;
        else if (batteryLevel < (mBatteryLevel == 1 ? 55 : 45)) mBatteryLevel = 1;
        else if (batteryLevel < (mBatteryLevel == 2 ? 80 : 70)) mBatteryLevel = 2;
        else mBatteryLevel = 3;
    }

    /**
     * Free mode (3) is written only when the low nibble is not already 3, and then the current
     * lamp A and B values are clamped and resent for the heads now on. Other modes are written
     * only when the decoded mode differs. Since the decoder never yields 1, a request for 1 always
     * writes.
     */
    public void updateLampMode(int lampMode) {
        if (lampMode == 3) {
            if ((getLamp_mode() & 0xf) != 3) {
                setLamp_mode_mode(3);
                byte[] checkedValues = checkPowerBoundsModLamp(getModlamp_a_power(), getModlamp_b_power());
                setLamp_power_fstop(checkedValues[0], checkedValues[1]);
            }
        } else {
            if (getLamp_mode_mode() != lampMode) {
                setLamp_mode_mode(lampMode);
            }
        }
    }

    /**
     * Switches to mode 3 like updateLampMode, but leaves the lamp power values as they are.
     */
    public void setLampFreeIfNeeded() {
        if ((getLamp_mode() & 0xf) != 3) {
            setLamp_mode_mode(3);
        }
    }

    public LayoutViewUnit getLayoutViewUnit() {
        return mLayoutViewUnit;
    }

    public short getDelay_time() {
        byte[] flash_mode_settings = readNative(Constants.IOT_INDEX_FLASH_MODE);
        // Big-endian pair at bytes 6 and 7: 0x01, 0x2C gives 300. Values from 0x8000 upward come
        // out negative as a short.
        return (short)((((short)(flash_mode_settings[6] & 0xFF)) << 8)
                | (((short)(flash_mode_settings[7] & 0xFF))));
    }

    /**
     * Returns eight values in the order sendFlashMode(short[]) expects. Single bytes are
     * sign-extended, so 0xC8 becomes -56, and bytes 4–5, 6–7 and 9–10 are combined high byte
     * first.
     */
    public short[] getFlash_mode_values() {
        byte[] flashMode = readNative(Constants.IOT_INDEX_FLASH_MODE);
        return new short[]{
                flashMode[0],
                flashMode[1],
                flashMode[2],
                flashMode[3],
                (short)((((short)(flashMode[4] & 0xFF)) << 8)
                        | (((short)(flashMode[5] & 0xFF)))),
                (short)((((short)(flashMode[6] & 0xFF)) << 8)
                        | (((short)(flashMode[7] & 0xFF)))),
                (short)flashMode[8],
                (short)((((short)(flashMode[9] & 0xFF)) << 8)
                        | (((short)(flashMode[10] & 0xFF))))};
    }

    /**
     * Byte 0 of the f-stop buffer, sign-extended to int.
     */
    public int getFlash_power() {
        return getFlash_power_values()[0];
    }

    public byte[] getFlash_power_values() { return readNative(Constants.IOT_INDEX_FLASH_FSTOP); }

    /**
     * Widens the three bytes to ints so the clipping code can add increments without byte
     * overflow.
     */
    public int[] getMainPowerValues() {
        byte[] powerValues = getFlash_power_values();
        return new int[]{powerValues[0], powerValues[1], powerValues[2]};
    }

    /**
     * With name data present, the cleaned bytes are decoded. The first time this unit id is seen
     * it is recorded and persisted, and a name matched by isBadName is replaced with the product
     * name and written to the unit. Later calls skip that check. Without name data the product
     * name is returned and nothing is sent.
     */
    public String getFormatedFriendlyName() {
        String unitName;
        if (hasData(Constants.IOT_INDEX_FRIENDLY_NAME)) {
            unitName = mContext.mUtil.convertUtf8BytesToString(
                    mContext.mUtil.cleanBytes(getFriendly_name()));
            if (!mContext.mCheckedNameFlashUnitArray.contains(mPridavanDevice.getSkyportId())) {
                mContext.mCheckedNameFlashUnitArray.add(mPridavanDevice.getSkyportId());
                mContext.mFileManager.updateCheckedNameFlashUnits();
                if (isBadName(unitName)) {
                    unitName = mPridavanDevice.getProductName();
                    setFriendly_name(unitName.getBytes(StandardCharsets.UTF_8));
                }
            }
        } else {
            unitName = mPridavanDevice.getProductName();
        }
        return unitName;
    }

    public byte[] getFriendly_name() { return readNative(Constants.IOT_INDEX_FRIENDLY_NAME); }

    public String getFriendlyNameString() { return getFormatedFriendlyName(); }

    /**
     * Comes from the device's stored value for the index, not from an SDK read.
     */
    public byte getGeneration() {
        return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_GENERATION);
    }

    public byte getGroup() { return readNative(Constants.IOT_INDEX_GROUP)[0]; }

    public FlashDevice getInstance() { return null; }

    /**
     * Both bytes nonzero gives 2, only the first gives 1, and anything else, including {0,1},
     * gives 0.
     */
    public byte getPhotocell_mode() {
        byte[] cellStatus = readNative(Constants.IOT_INDEX_CELL_STATUS);
        return (byte)((cellStatus[0] != 0 && cellStatus[1] != 0) ? 2 :
                (cellStatus[0] != 0 ?  1 : 0));

    }

    /**
     * Byte 0 has weight 1 and each higher byte 100 times more. For example, {12, 34, 56, 0} gives
     * 56×10000 + 34×100 + 12 = 563412.
     */
    public int getFlash_counter() {
        byte[] flash_counter = readNative(Constants.IOT_INDEX_FLASH_COUNT);
        return (flash_counter[3] & 0xFF) * 1000000 + (flash_counter[2] & 0xFF) * 10000
                + (flash_counter[1] & 0xFF) * 100 + (flash_counter[0] & 0xFF) * 1;
    }

    public byte getHead_a_power() {
        return getFlash_power_values()[1];
    }

    /**
     * The head status buffer holds the on mask at 0, plugged at 1, and head types A to D at 2 to
     * 5.
     */
    public byte getHead_a_type() { return readNative(Constants.IOT_INDEX_HEAD_STATUS)[2]; }

    public byte getHead_b_power() {
        return getFlash_power_values()[2];
    }

    public byte getHead_b_type() {
        return readNative(Constants.IOT_INDEX_HEAD_STATUS)[3];
    }

    public byte getHead_c_type() {
        return readNative(Constants.IOT_INDEX_HEAD_STATUS)[4];
    }

    public byte getHead_d_type() {
        return readNative(Constants.IOT_INDEX_HEAD_STATUS)[5];
    }

    public byte getHead_on() {
        return readNative(Constants.IOT_INDEX_HEAD_STATUS)[0];
    }

    public byte getHead_plugged() {
        return readNative(Constants.IOT_INDEX_HEAD_STATUS)[1];
    }

    public byte[] getHead_types() {
        return Head_types;
    }

    /**
     * Only a stored value of 1 (50/50) is returned as is; any other byte, including 0, is reported
     * as 2.
     */
    public byte getHeads_ratio() {
        byte ratio = readNative(Constants.IOT_INDEX_FLASH_MODE)[1];
        return ratio == ELSP_HEADS_RATIO_50_50 ? ratio : 2;
    }

    /**
     * The lamp status byte packs on (bit 0), the mode in the low nibble, the 0x10 flag that getVfc
     * tests and the 0x40 flag that getLampTimerOn tests.
     */
    public byte getLamp_mode() { return readNative(Constants.IOT_INDEX_MOD_STATUS)[0]; }

    public int getLamp_power_fstop() {
        return readNative(Constants.IOT_INDEX_MOD_FSTOP)[0];
    }

    public byte[] getLamp_power_fstop_values() {
        return readNative(Constants.IOT_INDEX_MOD_FSTOP);
    }

    public int[] getLampPowerValuesFStop() {
        byte[] lampPowerValues = readNative(Constants.IOT_INDEX_MOD_FSTOP);
        return new int[]{lampPowerValues[0], lampPowerValues[1]};
    }

    public byte getLamp_power_percentage() {
        return readNative(Constants.IOT_INDEX_MOD_PERCENTAGE)[0];
    }

    public byte getLamp_timer() { return readNative(Constants.IOT_INDEX_MOD_STATUS)[1]; }

    public byte getMaster_fw_rev() { return version.getMaster(); }

    public byte getMax_flash_power() {
        return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MAX_FLASH_POWER);
    }

    /**
     * The main, head A and head B maximum getters all read the same device value, so the head and
     * main upper limits are always equal here; the minimum getters behave the same way.
     */
    public byte getMaxFlashPowerMain() {
        return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MAX_FLASH_POWER);
    }

    public byte getMaxFlashPowerHeadA() { return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MAX_FLASH_POWER); }

    public byte getMaxFlashPowerHeadB() { return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MAX_FLASH_POWER); }

    public byte getMax_lamp_power() { return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MAX_LAMP_POWER); }

    public byte getMin_flash_power() {
        return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MIN_FLASH_POWER);
    }

    public byte getMinFlashPowerMain() {
        return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MIN_FLASH_POWER);
    }

    public byte getMinFlashPowerHeadA() { return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MIN_FLASH_POWER); }

    public byte getMinFlashPowerHeadB() { return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MIN_FLASH_POWER); }

    public byte getMin_lamp_power() { return mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_MIN_LAMP_POWER); }

    public byte getMinContinuousLightPercent() {
        // The minimum lamp power as a percentage of the maximum, truncated toward zero by the
        // cast: a minimum of 10 and a maximum of 40 gives 25.
        double minPercent = (double)(getMin_lamp_power()) / (double)(getMax_lamp_power()) * 100d;
        return (byte)(minPercent);
    }

    public int getContinuousLightLampPower() {
        // Rounds up: 50 percent of a maximum of 7 is 3.5, which gives 4.
        return (int)Math.ceil(((float)getLamp_power_percentage()) / 100f * (float)getMax_lamp_power());
    }

    public byte getModlamp_a_power() {
        return readNative(Constants.IOT_INDEX_MOD_FSTOP)[0];
    }

    public byte getModlamp_b_power() {
        return readNative(Constants.IOT_INDEX_MOD_FSTOP)[1];
    }

    public byte getNum_outlets() { return Num_outlets; }

    /**
     * The flash mode buffer holds the sequence address at byte 2 and the unit count at byte 3;
     * strobe frequency is byte 8.
     */
    public byte getNum_sequence_units() { return readNative(Constants.IOT_INDEX_FLASH_MODE)[3]; }

    public byte getSequence_address() { return readNative(Constants.IOT_INDEX_FLASH_MODE)[2]; }

    public short getSequence_timeout() {
        byte[] flash_mode_settings = readNative(Constants.IOT_INDEX_FLASH_MODE);
        return (short)(  (((short)(flash_mode_settings[4] & 0xFF)) << 8)
                | (((short)(flash_mode_settings[5] & 0xFF))));
    }

    public short getStrobo_duration() {
        byte[] flash_mode_settings = readNative(Constants.IOT_INDEX_FLASH_MODE);
        return (short)(  (((short)(flash_mode_settings[9] & 0xFF)) << 8)
                | (((short)(flash_mode_settings[10] & 0xFF))));
    }

    public byte getStrobo_frequency() { return readNative(Constants.IOT_INDEX_FLASH_MODE)[8]; }

    public byte[] getSupported_ratios() { return Supported_ratios; }

    public byte[] getSupportedCommands(FirmwareVersion version) {
        String[] cmds = getVersionedCommands(version);
        // A null list, from no explicit commands and a null version, becomes an empty array.
        if (cmds == null) cmds = new String[0];
        //Convert string to byte
        byte[] retVal = new byte[cmds.length];
        // Each entry is parsed as hex and narrowed to a byte, so "FF" gives (byte)0xFF. Text
        // becomes 0.
        for (int i = 0; i < cmds.length; i++) {
            try {
                retVal[i] = (byte) Integer.parseInt(cmds[i], 16);
            } catch (NumberFormatException nfe) {
                // if send text instead of hex
                retVal[i] = 0;
            }
        }
        return retVal;
    }

    public byte getUnit_category() { return  mPridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_CATEGORY); }

    public FirmwareVersion getVersion() { return version; }

    /** From versioned_skyport_commands, return the commands that match or precede version. */
    public String[] getVersionedCommands(FirmwareVersion version) {
        // Picks the entry with the greatest From_version that is not after the given version.
        // Among equal versions the later entry wins, because equality passes the test. For
        // example, with entries 1.0, 2.0 and 3.0 and version 2.5, the 2.0 commands are returned.
        // If nothing qualifies the result is empty, and with a null version the explicit list,
        // possibly null, is returned.
        if (Supported_skyport_commands == null && version != null) {
            String[] retCmd = new String[0];
            FirmwareVersion retVer = new FirmwareVersion("0.0");
            for (Versioned_skyport_commands vsc : Versioned_skyport_commands != null
                    ? Versioned_skyport_commands : new Versioned_skyport_commands[0]) {
                FirmwareVersion from = new FirmwareVersion(vsc.From_version);
                if (version.isBefore(from) || from.isBefore(retVer)) continue;
                retVer = from;
                retCmd = vsc.Commands;
            }
            return retCmd;
        }
        return Supported_skyport_commands;
    }

    public boolean getVfc() {
        return ((readNative(Constants.IOT_INDEX_MOD_STATUS)[0] & 0x10) == 0x10);
    }

    public boolean getLampTimerOn() {
        return ((readNative(Constants.IOT_INDEX_MOD_STATUS)[0] & 0x40) == 0x40);
    }

    public byte getAudio_mode() { return readNative(Constants.IOT_INDEX_AUDIO)[0]; }

    public byte getAuto_off() { return readNative(Constants.IOT_INDEX_AUTO_OFF)[0]; }

    public byte getCharge_mode() { return readNative(Constants.IOT_INDEX_CHARGE_MODE)[0]; }

    /**
     * Measures how far lamp A, clamped into the lamp range, sits above the minimum; it is 0 when
     * no head is on. With a minimum of 2, a maximum of 10 and a lamp value of 7 it returns 5, and
     * a value of 12 clamps to 10 and returns 8.
     */
    public int getLampPowerMinusA() {
        int minusLampPower = 0;
        if (isHeadAOn() || isHeadBOn()) {
            int lampPower = Math.max(getMin_lamp_power(),
                    Math.min(getLamp_power_fstop_values()[0], getMax_lamp_power()));
            minusLampPower = lampPower - getMin_lamp_power();
        }
        return minusLampPower;
    }

    public int getLampPowerMinusB() { return 0; }

    /**
     * The complement of getLampPowerMinusA: the same lamp value of 7 with a maximum of 10 gives 3.
     */
    public int getLampPowerPlusA() {
        int plusLampPower = 0;
        if (isHeadAOn() || isHeadBOn()) {
            int lampPower = Math.max(getMin_lamp_power(),
                    Math.min(getLamp_power_fstop_values()[0], getMax_lamp_power()));
            plusLampPower = getMax_lamp_power() - lampPower;
        }
        return plusLampPower;
    }

    public int getLampPowerPlusB() { return 0; }

    public boolean isSelected(boolean nothingSelected) {
        // With nothingSelected true, the view is not consulted; otherwise mLayoutViewUnit must be
        // set. For group 2 the mask bit is 4, so mGroupSelected 0b0101 selects the unit and 0b0011
        // does not. The group is read from the unit on every call.
        return (nothingSelected || getLayoutViewUnit().mIsSelected)
                && ((1 << getGroup() ) & mContext.mGroupSelected) != 0;
    }

    public boolean isSelectedLamp(boolean nothingSelected) { return isSelected(nothingSelected); }

    public boolean isSelectedPower(boolean nothingSelected) { return isSelected(nothingSelected); }


    /**
     * Always true in this class, so every checkPowerBounds method takes its first branch unless a
     * subclass returns false.
     */
    public boolean areAllHeadsOn() {
        return true;
    }

    public int batteryLevel() {
        return mBatteryLevel;
    }

    /**
     * Input and output are in {main, A, B} order, with head A as the edited value. Head B is
     * passed as the other head, so head A absorbs rounding and any cut from the main limit.
     */
    public byte[] checkPowerBoundsHeadA(int[] flashPowerValues) {
        byte headA;
        byte headB = 0;
        byte main;
        byte[] result = new byte[3];

        if (areAllHeadsOn()) {
            byte[] checkedPowerValues = checkPowerBoundsHead(
                    flashPowerValues[1],
                    flashPowerValues[2]);
            headA = checkedPowerValues[0];
            headB = checkedPowerValues[1];
            main = checkedPowerValues[2];
        } else {
            main = clipPowerSingleMainFStop(flashPowerValues[1]);
            headA = main;
        }
        result[0] = main;
        result[1] = headA;
        result[2] = headB;
        return result;

    }

    /**
     * Mirror of checkPowerBoundsHeadA: head B is the edited head, and the helper's first two
     * results are swapped back into A and B positions.
     */
    public byte[] checkPowerBoundsHeadB(int[] flashPowerValues) {
        byte headA = 0;
        byte headB;
        byte main;
        byte[] result = new byte[3];

        if (areAllHeadsOn()) {
            byte[] checkedPowerValues = checkPowerBoundsHead(
                    flashPowerValues[2],
                    flashPowerValues[1]);
            headA = checkedPowerValues[1];
            headB = checkedPowerValues[0];
            main = checkedPowerValues[2];
        } else {
            main = clipPowerSingleMainFStop(flashPowerValues[2]);
            headB = main;
        }
        result[0] = main;
        result[1] = headA;
        result[2] = headB;
        return result;
    }

    /** Returns {head, other head, sum} in f-stops. */
    protected byte[] checkPowerBoundsHead(int head, int otherHead) {
        // Both heads are clipped in joules and summed, and the sum is clipped to the main range.
        // The other head is rounded to an f-stop first, and the edited head gets the sum minus
        // that rounded head's joules. The edited head therefore takes both the rounding error and
        // any reduction from the main clip, and it is not clipped again.
        double headJoule = mContext.mUtil.convert_in_joule(head);
        double otherHeadJoule = mContext.mUtil.convert_in_joule(otherHead);
        double newHeadJoule = clipPowerHeadJoule(headJoule);
        double newOtherHeadJoule = clipPowerHeadJoule(otherHeadJoule);
        double sumJoule = newHeadJoule + newOtherHeadJoule;
        double newSumJoule = clipPowerMainJoule(sumJoule);
        byte[] result = new byte[3];
        result[1] = (byte)(Math.round(mContext.mUtil.convert_in_fstop(newOtherHeadJoule)));
        result[2] = (byte)(Math.round(mContext.mUtil.convert_in_fstop(newSumJoule)));
        newHeadJoule = newSumJoule - mContext.mUtil.convert_in_joule(result[1]);
        result[0] = (byte)(Math.round(mContext.mUtil.convert_in_fstop(newHeadJoule)));
        return result;
    }

    /**
     * Keeps the ratio between the heads while changing the total: the new main value in joules is
     * shared in proportion to the current head joules, and the other head gets the remainder. Only
     * flashPowerValues[0] sets the new total.
     */
    public byte[] checkPowerBoundsMain(int[] flashPowerValues) {
        byte[] result = new byte[3];

        if (areAllHeadsOn()) {
            double mainJoule = mContext.mUtil.convert_in_joule(flashPowerValues[0]);
            double headAJoule = mContext.mUtil.convert_in_joule(flashPowerValues[1]);
            double headBJoule = mContext.mUtil.convert_in_joule(flashPowerValues[2]);

            double newMainJoule = clipPowerMainJoule(mainJoule);

            double sumJ = headAJoule + headBJoule;

            // When the total shrinks, the smaller head is scaled and the larger takes the
            // remainder; when it grows, the larger head is scaled. For example, A=100 J and B=300
            // J with a new main of 200 J gives A=50 J and B=150 J before clipping and rounding.
            if ((headAJoule <= headBJoule && newMainJoule <= sumJ)
                    || (headAJoule > headBJoule && newMainJoule > sumJ)) {
                double headMonitoringLevelJ = clipPowerHeadAJoule(headAJoule / sumJ * newMainJoule);
                result[0] = (byte)Math.round(mContext.mUtil.convert_in_fstop(newMainJoule));
                result[1] = (byte)Math.round(
                        mContext.mUtil.convert_in_fstop(headMonitoringLevelJ));

                double otherHeadJoule = clipPowerHeadBJoule(
                        newMainJoule - mContext.mUtil.convert_in_joule(result[1]));
                result[2] = (byte)Math.round(mContext.mUtil.convert_in_fstop(otherHeadJoule));
            } else {
                double headMonitoringLevelJ = clipPowerHeadBJoule(headBJoule / sumJ * newMainJoule);
                result[0] = (byte)Math.round(mContext.mUtil.convert_in_fstop(newMainJoule));
                result[2] = (byte)Math.round(
                        mContext.mUtil.convert_in_fstop(headMonitoringLevelJ));

                double otherHeadJoule = clipPowerHeadAJoule(
                        newMainJoule - mContext.mUtil.convert_in_joule(result[2]));
                result[1] = (byte)Math.round(mContext.mUtil.convert_in_fstop(otherHeadJoule));
            }
        } else {
            // Reached only when areAllHeadsOn is overridden to return false: each head that is on
            // gets the clipped main f-stop, and with no head on all three are 0.
            byte mainFstop = 0;
            byte headA = 0;
            byte headB = 0;
            if (isHeadAOn() || isHeadBOn()) {
                mainFstop = clipPowerSingleMainFStop(flashPowerValues[0]);
                if (isHeadAOn()) {
                    headA = mainFstop;
                }
                if (isHeadBOn()) {
                    headB = mainFstop;
                }
            }
            result[0] = mainFstop;
            result[1] = headA;
            result[2] = headB;
        }
        return result;
    }

    /**
     * Clamps each lamp value into the lamp range and zeroes it for a head that is off. With limits
     * 2 and 10, a value of 15 for head A becomes 10, while head B off gives 0.
     */
    public byte[] checkPowerBoundsModLamp(int modLamp, int otherModLamp) {
        byte[] result = new byte[2];
        byte modA = isHeadAOn() ?
                ((byte) (Math.max(getMin_lamp_power(), Math.min(getMax_lamp_power(), modLamp)))) : 0;
        byte modB = isHeadBOn() ?
                ((byte) (Math.max(getMin_lamp_power(), Math.min(getMax_lamp_power(), otherModLamp)))) : 0;
        result[0] = modA;
        result[1] = modB;
        return result;
    }

    /**
     * headOn is the bit mask (1 for A, 2 for B, 3 for both), and ratio 1 or 2 matches the 50/50
     * and 66/33 constants. For a ratio of 2 with both heads on and main clamped to 300 J, A gets
     * 200 J and B 100 J. Any other headOn or ratio leaves all three at 0 J before conversion.
     */
    public byte[] checkPowerBoundsMultipleFixedRatio(byte main, byte headOn, byte ratio) {
        double minej = 0;
        double maxej = 0;
        double mainej = 0;
        double aej = 0;
        double bej = 0;

        double mainj = mContext.mUtil.convert_in_joule(main);
        switch(headOn) {
            case 0: {
                switch (ratio) {
                    case 1: {
                        // Joules
                        minej = 2 * mContext.mUtil.convert_in_joule(getMin_flash_power());
                        maxej = mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        break;
                    }
                    case 2: {
                        // Joules
                        minej = 3 * mContext.mUtil.convert_in_joule(getMin_flash_power());
                        maxej = mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch(ratio) {
                    case 1: {
                        // Joules
                        minej = 2 * mContext.mUtil.convert_in_joule(getMin_flash_power());
                        maxej = mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        aej = mainej;
                        break;
                    }
                    case 2: {
                        // Joules
                        minej = 3 * mContext.mUtil.convert_in_joule(getMin_flash_power());
                        maxej = mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        aej = mainej;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch(ratio) {
                    case 1: {
                        // Joules
                        minej = mContext.mUtil.convert_in_joule(getMin_flash_power());
                        // With head B alone, its range is the single minimum up to half of the
                        // maximum for 50/50, or a third of it for 66/33 at the next case.
                        maxej = 0.5 * mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        bej = mainej;
                        break;
                    }
                    case 2: {
                        // Joules
                        minej = mContext.mUtil.convert_in_joule(getMin_flash_power());
                        maxej = 1.0/3.0 * mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        bej = mainej;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch(ratio) {
                    case 1: {
                        // Joules
                        minej = 2 * mContext.mUtil.convert_in_joule(getMin_flash_power());
                        maxej = mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        aej = 0.5 * mainej;
                        bej = 0.5 * mainej;
                        break;
                    }
                    case 2: {
                        // Joules
                        minej = 3 * mContext.mUtil.convert_in_joule(getMin_flash_power());
                        maxej = mContext.mUtil.convert_in_joule(getMax_flash_power());
                        mainej = Math.max(minej, Math.min(maxej, mainj));
                        aej = 2.0 / 3.0 * mainej;
                        bej = 1.0 / 3.0 * mainej;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        byte[] result = new byte[3];
        result[0] = (byte)(Math.round(mContext.mUtil.convert_in_fstop(mainej)));
        result[1] = (byte) (Math.round(mContext.mUtil.convert_in_fstop(aej)));
        result[2] = (byte) (Math.round(mContext.mUtil.convert_in_fstop(bej)));
        return result;
    }

    public byte checkPowerBoundsContinuousLightPercent(byte percent) {
        // Clamps into the minimum percent and 100: with a minimum of 25, an input of 5 gives 25
        // and 120 gives 100.
        return (byte)(Math.max(getMinContinuousLightPercent(), Math.min(percent, 100)));
    }

    /**
     * Uses head A limits; because the min and max getters share device values, this clamps to the
     * same range as clipPowerSingleMainFStop.
     */
    public byte clipPowerHead(int powerHead) {
        byte newPowerHead;
        if (powerHead < getMinFlashPowerHeadA()) {
            newPowerHead = getMinFlashPowerHeadA();
        } else if (powerHead > getMaxFlashPowerHeadA()) {
            newPowerHead = getMaxFlashPowerHeadA();
        } else {
            newPowerHead = (byte)powerHead;
        }
        return newPowerHead;
    }

    public double clipPowerHeadJoule(double powerHead) {
        // Both heads in checkPowerBoundsHead are clipped with head A limits.
        return clipPowerHeadAJoule(powerHead);
    }

    public double clipPowerHeadAJoule(double powerHeadA) {
        double newPowerHeadA = powerHeadA;
        // The f-stop limits are converted to joules on each comparison, so the clamp follows the
        // current device values.
        if (powerHeadA < mContext.mUtil.convert_in_joule(getMinFlashPowerHeadA())) {
            newPowerHeadA = mContext.mUtil.convert_in_joule(getMinFlashPowerHeadA());
        } else if (powerHeadA > mContext.mUtil.convert_in_joule(getMaxFlashPowerHeadA())) {
            newPowerHeadA = mContext.mUtil.convert_in_joule(getMaxFlashPowerHeadA());
        }
        return newPowerHeadA;
    }

    public double clipPowerHeadBJoule(double powerHeadB) {
        double newPowerHeadB = powerHeadB;
        if (powerHeadB < mContext.mUtil.convert_in_joule(getMinFlashPowerHeadB())) {
            newPowerHeadB = mContext.mUtil.convert_in_joule(getMinFlashPowerHeadB());
        } else if (powerHeadB > mContext.mUtil.convert_in_joule(getMaxFlashPowerHeadB())) {
            newPowerHeadB = mContext.mUtil.convert_in_joule(getMaxFlashPowerHeadB());
        }
        return newPowerHeadB;
    }

    public double clipPowerMainJoule(double powerMain) {
        double newPowerMain = powerMain;
        if (powerMain < mContext.mUtil.convert_in_joule(getMinFlashPowerMain())) {
            newPowerMain = mContext.mUtil.convert_in_joule(getMinFlashPowerMain());
        } else if (powerMain > mContext.mUtil.convert_in_joule(getMaxFlashPowerMain())) {
            newPowerMain = mContext.mUtil.convert_in_joule(getMaxFlashPowerMain());
        }
        return newPowerMain;
    }

    public byte[] getCheckedLampPowerValuesForFreeMode(int lampPowerIncrement) {
        // The same increment is added to both lamps before clamping: A=5 and B=7 with +2 become 7
        // and 9 if inside the range, and a head that is off comes back as 0.
        int[] lampPowerValues = getLampPowerValuesFStop();
        return getClippedLampPowerValues(new int[]{
                lampPowerValues[0] + lampPowerIncrement,
                lampPowerValues[1] + lampPowerIncrement
        });
    }

    public byte[] getCheckedLampPowerValuesForPropMode() {
        // Lamp A follows the main flash f-stop. Lamp B is requested as 0, so it comes back at the
        // lamp minimum if head B is on, or 0 if it is off.
        return getClippedLampPowerValuesFromFlashPowerValues(getMainPowerValues());
    }

    public byte[] getClippedFlashPowerValues(int[] flashPowerValues) {
        // Only the main value is clipped; both head entries are returned as 0.
        return new byte[]{
                clipPowerSingleMainFStop(flashPowerValues[0]), 0, 0};
    }

    public byte[] getClippedLampPowerValues(int[] lampPowerValues) {
        return checkPowerBoundsModLamp(
                lampPowerValues[0], lampPowerValues[1]);
    }

    public byte[] getCheckedLampPowerValuesA(int lampAPower) {
        // Replaces lamp A and keeps the current lamp B from the unit; getCheckedLampPowerValuesB
        // does the reverse.
        int[] lampPowerValues = getLampPowerValuesFStop();
        return getClippedLampPowerValues(
                new int[]{lampAPower, lampPowerValues[1]});
    }

    public byte[] getCheckedLampPowerValuesB(int lampBPower) {
        int[] lampPowerValues = getLampPowerValuesFStop();
        return getClippedLampPowerValues(
                new int[]{lampPowerValues[0], lampBPower});
    }

    public byte[] getClippedLampPowerValuesFromFlashPowerValues(int[] flashPowerValues) {
        return checkPowerBoundsModLamp(flashPowerValues[0], 0);
    }

    public byte clipPowerSingleMainFStop(int powerMain) {
        byte newPowerMain;
        if (powerMain < getMinFlashPowerMain()) {
            newPowerMain = getMinFlashPowerMain();
        } else if (powerMain > getMaxFlashPowerMain()) {
            newPowerMain = getMaxFlashPowerMain();
        } else {
            newPowerMain = (byte)powerMain;
        }
        return newPowerMain;
    }

    public double clipRatio(double ratio) {
        double newRatio = ratio;
        // Bounds a ratio between head B minimum over main maximum and head A maximum over main
        // maximum, all in joules; since the maxima share one device value, the upper bound is 1.
        if (ratio < (mContext.mUtil.convert_in_joule(getMinFlashPowerHeadB())
                / mContext.mUtil.convert_in_joule(getMaxFlashPowerMain()))) {
            newRatio = mContext.mUtil.convert_in_joule(getMinFlashPowerHeadB())
                    / mContext.mUtil.convert_in_joule(getMaxFlashPowerMain());
        } else if (ratio > (mContext.mUtil.convert_in_joule(getMaxFlashPowerHeadA())
                / mContext.mUtil.convert_in_joule(getMaxFlashPowerMain()))) {
            newRatio = mContext.mUtil.convert_in_joule(getMaxFlashPowerHeadA())
                    / mContext.mUtil.convert_in_joule(getMaxFlashPowerMain());
        }
        return newRatio;
    }

    public byte[] computeHeadsValues(byte totalFlashPower) {
        byte[] result = new byte[]{totalFlashPower, 0, 0};
        // With no head on, all three are zeroed, including the total. A single head gets the whole
        // total. Any other mask value splits by ratio: with a total of 60, 50/50 gives 50 and 50,
        // and otherwise A gets 54 and B 44.
        switch(getHead_on()) {
            case 0: {
                result[1] = 0;
                result[2] = 0;
                result[0] = 0;
                break;
            }
            case 1: {
                result[1] = totalFlashPower;
                result[2] = 0;
                break;
            }
            case 2: {
                result[1] = 0;
                result[2] = totalFlashPower;
                break;
            }
            default: {
                // getHeads_ratio reports anything but 1 as 2, so a zero (void) ratio also takes
                // the second branch.
                if (getHeads_ratio() == ELSP_HEADS_RATIO_50_50) {
                    result[1] = (byte)(totalFlashPower - 10);
                    result[2] = (byte)(totalFlashPower - 10);
                } else {
                    result[1] = (byte)(totalFlashPower - 6);
                    result[2] = (byte)(totalFlashPower - 16);
                }
                break;
            }
        }
        return result;
    }
}
