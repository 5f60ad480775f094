/*
 * Holds shared constants with no logic: indexes into unit and device data and their byte sizes,
 * task, state and result codes, product IDs, colours, service paths, file names and limits.
 * Descriptor indexes 0 to 14, command indexes 15 to 28 and device indexes 29 to 77 form one number
 * space, read by position in IOT_DATA_SIZE and SIZE_DEVICE_INDEX, while the module indexes reuse
 * 29 to 48. Each of the seven COUNT_* values is one past its group's last index. All fields but
 * the two int arrays are compile-time constants, so users inline them and need recompiling when
 * one changes.
 */
package com.pridavan.software;

public class Constants {

    public static final String APP_NAME = "Pridavan Studio";

    /**
     * The three version parts are separate ints; nothing in this class joins them into one string.
     */
    public static final int APP_MAJOR = 2;
    public static final int APP_MINOR = 0;
    public static final int APP_BUILD = 1317;

    //***************************
    //--- IOT descriptor
    //***************************

    // The data size of each IOT_INDEX_* entry below is listed in IOT_DATA_SIZE.

    public static final int IOT_INDEX_AUDIO = 0;                    // fixed size 1
    public static final int IOT_INDEX_CHARGE_MODE = 1;              // fixed size 1
    /**
     * Its size 11 matches the eleven IOT_FLASH_MODE_INDEX_* byte offsets, 0 to 10, defined further
     * down.
     */
    public static final int IOT_INDEX_FLASH_MODE = 2;               // fixed size 11
    public static final int IOT_INDEX_FLASH_FSTOP = 3;              // fixed size 3
    /**
     * This is the only entry whose comment drops the word fixed; its 16 bytes equal
     * MAX_MODEL_NAME_LENGTH, though nothing here ties the two values together.
     */
    public static final int IOT_INDEX_FRIENDLY_NAME = 4;            // size 16
    public static final int IOT_INDEX_GROUP = 5;                    // fixed size 1
    /**
     * Size 6 matches the six IOT_HEAD_STATUS_INDEX_* offsets 0 to 5; likewise the sizes of
     * FLASH_FSTOP (3), MOD_FSTOP (2) and MOD_STATUS (2) match their offset groups below.
     */
    public static final int IOT_INDEX_HEAD_STATUS = 6;              // fixed size 6
    public static final int IOT_INDEX_MOD_FSTOP = 7;                // fixed size 2
    public static final int IOT_INDEX_MOD_PERCENTAGE = 8;           // fixed size 1
    public static final int IOT_INDEX_MOD_STATUS = 9;               // fixed size 2
    public static final int IOT_INDEX_CELL_STATUS = 10;             // fixed size 2
    public static final int IOT_INDEX_PWR_CTRL = 11;                // fixed size 2
    public static final int IOT_INDEX_SKYPORT_STATUS = 12;          // fixed size 3
    public static final int IOT_INDEX_FLASH_COUNT = 13;             // fixed size 4
    public static final int IOT_INDEX_AUTO_OFF = 14;                // fixed size 3

    /**
     * One past the last descriptor index 14, it is also the length of IOT_DATA_SIZE and the value
     * of the first command index, so adding a descriptor means raising it and renumbering every
     * command and device index after it.
     */
    public static final int COUNT_IOT_INDEX = 15;

    /**
     * Sizes are read by position, so IOT_DATA_SIZE[IOT_INDEX_FLASH_MODE] is IOT_DATA_SIZE[2] = 11
     * and IOT_DATA_SIZE[IOT_INDEX_AUTO_OFF] is IOT_DATA_SIZE[14] = 3. The 15 entries must stay in
     * index order and in step with COUNT_IOT_INDEX; together they add up to 58 bytes. Command and
     * device indexes are 15 or more and fall past the end of this array.
     */
    public static final int[] IOT_DATA_SIZE = {1, 1, 11, 3, 16, 1, 6, 2, 1, 2, 2, 2, 3, 4, 3};


    /**
     * Command indexes continue from 15 with no gaps up to 28; they have no slot in IOT_DATA_SIZE.
     */
    public static final int IOT_INDEX_TRIGGER = 15;
    public static final int IOT_INDEX_OLD_UNIT_STANDBY = 16;
    public static final int IOT_INDEX_RADIO_INFO = 17;
    public static final int IOT_INDEX_UNIT_INFO = 18;
    public static final int IOT_INDEX_SCAN_UNIT = 19;
    public static final int IOT_INDEX_WRITE_EEPROM = 20;
    public static final int IOT_INDEX_ADDRESS = 21;
    public static final int IOT_INDEX_RESTART = 22;
    public static final int IOT_INDEX_BIOS_COMMAND = 23;
    public static final int IOT_INDEX_ERASE_FIRMWARE = 24;
    public static final int IOT_INDEX_FW_UPDATE_FILL_BUFFER = 25;
    public static final int IOT_INDEX_READ_FW_PAGE_ELC = 26;
    public static final int IOT_INDEX_READ_FW_PAGE_GENERATION_2 = 27;
    public static final int IOT_INDEX_BIOS_COMMAND_GENERATION_2 = 28;

    /**
     * One past the last command index 28; the same number, 29, opens the device index range below.
     */
    public static final int COUNT_IOT_COMMANDS = 29;

    //***************************
    //--- IOT Device POST
    //***************************

    public static final int DEVICE_INDEX_PRODUCT_ID = 29;
    /**
     * Device indexes start at 29, right after the commands. In SIZE_DEVICE_INDEX, PRODUCT_ID at
     * 29, FAMILY_ID at 30 and USB_PID at 31 each have size 8.
     */
    public static final int DEVICE_INDEX_FAMILY_ID = 30;
    public static final int DEVICE_INDEX_USB_PID = 31;

    // Flash Unit Prototype POST
    public static final int IOT_FLASH_UNIT_CATEGORY = 32;
    /**
     * The IOT_FLASH_UNIT_* values occupy indexes 32 to 38, and each has size 1 in
     * SIZE_DEVICE_INDEX.
     */
    public static final int IOT_FLASH_UNIT_GENERATION = 33;
    public static final int IOT_FLASH_UNIT_MIN_FLASH_POWER = 34;
    public static final int IOT_FLASH_UNIT_MAX_FLASH_POWER = 35;
    public static final int IOT_FLASH_UNIT_MIN_LAMP_POWER = 36;
    public static final int IOT_FLASH_UNIT_MAX_LAMP_POWER = 37;
    public static final int IOT_FLASH_UNIT_MAX_BATTERY_LEVEL = 38;
    /**
     * These two sit at 39 and 40, inside the prototype block, and each has size 8.
     */
    public static final int DEVICE_INDEX_SUPPORTED_RATIOS = 39;
    public static final int DEVICE_INDEX_HEAD_TYPES = 40;

    /**
     * 41 is one past HEAD_TYPES at 40, the block's last index, and equals the very next index
     * defined below, so a range check with it must use < to leave 41 out.
     */
    public static final int COUNT_FLASH_UNIT_PROTOTYPE_VALUES = 41;

    public static final int DEVICE_INDEX_SKYPORT_ID = 41;

    /**
     * Indexes 42 to 45, from BOOTLOADER_VERSION through BATTERY_LEVEL, have size 8 each, as does
     * index 41 just above.
     */
    public static final int DEVICE_INDEX_BOOTLOADER_VERSION = 42;
    public static final int DEVICE_INDEX_BOARD_0_VERSION = 43;
    public static final int DEVICE_INDEX_BOARD_1_VERSION = 44;
    public static final int DEVICE_INDEX_BATTERY_LEVEL = 45;
    /**
     * The three signal strength indexes, 46 to 48, have size 1 each.
     */
    public static final int DEVICE_INDEX_SIGNAL_STRENGTH_USB = 46;
    public static final int DEVICE_INDEX_SIGNAL_STRENGTH_BLE = 47;
    public static final int DEVICE_INDEX_SIGNAL_STRENGTH_SKYPORT = 48;
    /**
     * The seven per-link indexes from 49 to 55 have size 8 each.
     */
    public static final int DEVICE_INDEX_UPDATE_BY_USB = 49;
    public static final int DEVICE_INDEX_UPDATE_BY_BLE = 50;
    public static final int DEVICE_INDEX_UPDATE_BY_SKYPORT = 51;
    public static final int DEVICE_INDEX_BRIDGE_BY_USB = 52;
    public static final int DEVICE_INDEX_BRIDGE_BY_BLE = 53;
    public static final int DEVICE_INDEX_CONTROL_BY_BLE = 54;
    public static final int DEVICE_INDEX_CONTROL_BY_SKYPORT = 55;
    /**
     * Indexes 56 to 66 all have size 1.
     */
    public static final int DEVICE_INDEX_CONNECTED_BY_USB = 56;
    public static final int DEVICE_INDEX_DISCOVERED_BY_BLE = 57;
    public static final int DEVICE_INDEX_CONNECTED_BY_BLE = 58;
    public static final int DEVICE_INDEX_CONNECTED_BY_SKYPORT = 59;
    /**
     * UPDATE_BY, BRIDGE_BY and CONTROL_BY at 61 to 63 have size 1, while their per-link variants
     * at 49 to 55 have size 8.
     */
    public static final int DEVICE_INDEX_UPDATE_MODE = 60;
    public static final int DEVICE_INDEX_UPDATE_BY = 61;
    public static final int DEVICE_INDEX_BRIDGE_BY = 62;
    public static final int DEVICE_INDEX_CONTROL_BY = 63;
    public static final int DEVICE_INDEX_UNIT_ADDRESS = 64;
    public static final int DEVICE_INDEX_FOUND_STATE = 65;
    public static final int DEVICE_INDEX_BLE_CHANNEL = 66;
    /**
     * BLE_BASE_NAME at 67 has size 32, and USB_DEVICE_VALIDATION_STATE at 68 has size 1.
     */
    public static final int DEVICE_INDEX_BLE_BASE_NAME = 67;
    public static final int DEVICE_INDEX_USB_DEVICE_VALIDATION_STATE = 68;

    /**
     * One past index 68; the BLE indexes that follow begin at this same number, 69.
     */
    public static final int COUNT_DEVICE_INDEX = 69;

    /**
     * BLE indexes 69 to 74 have sizes 1, 32, 8, 1, 1 and 1 in that order, so BLE_NAME at 70 takes
     * 32 and BLE_ADDRESS at 71 takes 8.
     */
    public static final int DEVICE_INDEX_BLE_CONNECTION_STATE = 69;
    public static final int DEVICE_INDEX_BLE_NAME = 70;
    public static final int DEVICE_INDEX_BLE_ADDRESS = 71;
    public static final int DEVICE_INDEX_BLE_DEVICE_VALIDATION_STATE = 72;
    public static final int DEVICE_INDEX_BLE_SHOULD_RECONNECT = 73;
    public static final int DEVICE_INDEX_BLE_RSSI = 74;
    /**
     * One past index 74, and equal to the length of SIZE_DEVICE_INDEX.
     */
    public static final int COUNT_BLE_DEVICE_INDEX = 75;

    /**
     * These two skip 75 and sit at 76 and 77, beyond the 75 entries of SIZE_DEVICE_INDEX, so that
     * array holds no size for them.
     */
    public static final int DEVICE_INDEX_BOARD1_DATA = 76;
    public static final int DEVICE_INDEX_BOARD2_DATA = 77;

    /**
     * Holds one size per index from 0 to 74, read by position:
     * SIZE_DEVICE_INDEX[DEVICE_INDEX_PRODUCT_ID] is entry 29 = 8, and
     * SIZE_DEVICE_INDEX[DEVICE_INDEX_BLE_NAME] is entry 70 = 32. The rows hold 19, 18, 17, 15 and
     * 6 entries, so count positions carefully when inserting one. Slots 0 to 28, which the
     * descriptor and command indexes share, all hold 1; the descriptor sizes are listed in
     * IOT_DATA_SIZE.
     */
    public static final int[] SIZE_DEVICE_INDEX = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 8, 8, 8, 1, 1, 1, 1, 1,
            1, 1, 8, 8, 8, 8, 8, 8, 8, 1, 1, 1, 8, 8, 8, 8, 8,
            8, 8, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 32, 1,
            1, 32, 8, 1, 1, 1};

    //***************************
    //--- IOT skyport specific
    //***************************

    public static final int IOT_INDEX_PADDING = 29;
    /**
     * The module group starts again at 29 and runs to 48, the same numbers as device indexes 29 to
     * 48, so these values and the device indexes cannot share one array without clashing.
     */
    public static final int IOT_INDEX_FILLER = 30;
    public static final int IOT_INDEX_WRITE = 31;
    public static final int IOT_INDEX_EXTRA_ENCRYPTION = 32;
    public static final int IOT_INDEX_FRIENDLY_NAME_PARAM = 33;
    public static final int IOT_INDEX_FRIENDLY_NAME_OFFSET = 34;

    public static final int IOT_INDEX_SCAN_ALL_PNP = 35;
    public static final int IOT_INDEX_SCAN_ALL_ONCE = 36;
    public static final int IOT_INDEX_SCAN_NEW_PNP = 37;

    /**
     * Module settings run from 38 to 48. MAX_WRITE_RETRIES at 41 is a position, whereas
     * MAX_WRITE_RETRY_COUNT further down holds the number 7.
     */
    public static final int IOT_SKYPORT_MODULE_CURRENT_CHANNEL = 38;
    public static final int IOT_SKYPORT_MODULE_CURRENT_MODE = 39;
    public static final int IOT_SKYPORT_MODULE_CURRENT_POWER = 40;
    public static final int IOT_SKYPORT_MODULE_MAX_WRITE_RETRIES = 41;
    public static final int IOT_SKYPORT_MODULE_AUTO_OFF_MODE = 42;
    public static final int IOT_SKYPORT_MODULE_AUTO_OFF_MINUTES = 43;
    public static final int IOT_SKYPORT_MODULE_PERIODIC_TARGET = 44;
    public static final int IOT_SKYPORT_MODULE_PERIODIC_PROGRESS = 45;

    public static final int IOT_SKYPORT_MODULE_REFRESH_MODE = 46;
    public static final int IOT_SKYPORT_MODULE_IS_LOADING_CONFIG = 47;
    public static final int IOT_SKYPORT_MODULE_IS_SAV = 48;

    /**
     * One past the last module index 48.
     */
    public static final int COUNT_SKYPORT_MODULE_CONSTANT = 49;

    //***************************
    //--- IOT values
    //***************************

    // IOT value indicators
    public static final byte VALUE_NOT_SET = 0;
    /**
     * NOT_SET and OFF are both 0, and IS_SET and ON are both 1, so a stored byte of 1 reads as set
     * or as on depending on which pair the field uses.
     */
    public static final byte VALUE_IS_SET = 1;
    public static final byte VALUE_OFF = 0;
    public static final byte VALUE_ON = 1;

    // IOT data drivers
    public static final byte DATA_NOT_SET = 0;
    /**
     * DATA_OFF is 1 (binary 01) and DATA_ON is 3 (binary 11): both have bit 0 set, which
     * DATA_NOT_SET lacks, and they differ only in bit 1.
     */
    public static final byte DATA_OFF = 1;
    public static final byte DATA_ON = 3;

    // connection types
    public static final byte CONNECTION_TYPE_NONE = 0x00;
    public static final byte CONNECTION_TYPE_USB = 0x01;
    public static final byte CONNECTION_TYPE_BLE = 0x02;
    public static final byte CONNECTION_TYPE_SKYPORT = 0x03;

    // device validation states
    public static final byte DEVICE_VALIDATION_STATE_NEVER_CONNECTED = 0x00;        /**< Device never connected */
    public static final byte DEVICE_VALIDATION_STATE_CONNECTED_AT_LEAST_ONCE = 0x01;        /**< Device has been connected at least once */

    /// IOT device connection states
    public static final byte CONNECTION_STATE_NO_DEVICE = 0x00;     /**< There is no selected device */
    /**
     * The values rise from NO_DEVICE at 0x00 to IS_READY at 0x05; each value in between names one
     * thing the device lacks.
     */
    public static final byte CONNECTION_STATE_NO_SERVICE = 0x01;     /**< The chosen service is not available from this device */
    public static final byte CONNECTION_STATE_NO_CHARACTERISTICS = 0x02;     /**< The device does not have the right characteristics or descriptor */
    public static final byte CONNECTION_STATE_NO_DESCRIPTOR = 0x03;     /**< The device does not have the right descriptor */
    public static final byte CONNECTION_STATE_NO_FIRMWARE = 0x04;     /**< The device does not have the right firmware */
    public static final byte CONNECTION_STATE_IS_READY = 0x05;     /**< The device is ready */

    // update event internally available
    public static final byte EVENT_UPDATE_FINISHED = 0x00;        /**< The update is finished (but last event also means an error or an abort) */
    public static final byte EVENT_UPDATE_FIRMWARE_PROGRESS = 0x01;        /**< The firmware update is in progress */
    public static final byte EVENT_UPDATE_VALIDATION_PROGRESS = 0x02;        /**< The validation is in progress */

    // flash mode indexes
    public static final int IOT_FLASH_MODE_INDEX_FLASH_MODE = 0;
    /**
     * These are byte offsets inside the 11-byte FLASH_MODE descriptor, one per byte from 0 to 10.
     */
    public static final int IOT_FLASH_MODE_INDEX_HEADS_RATIO = 1;
    public static final int IOT_FLASH_MODE_INDEX_SEQUENCE_ADDRESS = 2;
    public static final int IOT_FLASH_MODE_INDEX_NUM_SEQUENCE_UNITS = 3;
    /**
     * Each 16-bit field is an _MSB offset followed by its _LSB offset, so a timeout is rebuilt as
     * ((data[4] & 0xFF) << 8) | (data[5] & 0xFF); bytes 0x01 and 0x2C give 256 + 44 = 300. The &
     * 0xFF stops a Java byte above 0x7F from sign-extending.
     */
    public static final int IOT_FLASH_MODE_INDEX_SEQUENCE_TIMEOUT_MSB = 4;
    public static final int IOT_FLASH_MODE_INDEX_SEQUENCE_TIMEOUT_LSB = 5;
    public static final int IOT_FLASH_MODE_INDEX_DELAY_TIME_MSB = 6;
    public static final int IOT_FLASH_MODE_INDEX_DELAY_TIME_LSB = 7;
    /**
     * STROBO_FREQUENCY takes a single byte, while the duration that follows spans offsets 9 and
     * 10.
     */
    public static final int IOT_FLASH_MODE_INDEX_STROBO_FREQUENCY = 8;
    public static final int IOT_FLASH_MODE_INDEX_STROBO_DURATION_MSB = 9;
    public static final int IOT_FLASH_MODE_INDEX_STROBO_DURATION_LSB = 10;

    // IOT_INDEX_HEAD_STATUS entries

    public static final int IOT_HEAD_STATUS_INDEX_ON_OFF = 0;
    /**
     * These are offsets inside the 6-byte HEAD_STATUS descriptor: ON_OFF and PLUGGED at 0 and 1,
     * then one type byte per head, A to D, at 2 to 5.
     */
    public static final int IOT_HEAD_STATUS_INDEX_PLUGGED = 1;
    public static final int IOT_HEAD_STATUS_INDEX_HEAD_A_TYPE = 2;
    public static final int IOT_HEAD_STATUS_INDEX_HEAD_B_TYPE = 3;
    public static final int IOT_HEAD_STATUS_INDEX_HEAD_C_TYPE = 4;
    public static final int IOT_HEAD_STATUS_INDEX_HEAD_D_TYPE = 5;

    // IOT_INDEX_MOD_STATUS
    public static final int IOT_MOD_STATUS_INDEX_MOD_MODE = 0;
    public static final int IOT_MOD_STATUS_INDEX_MOD_TIMER = 1;

    // IOT_INDEX_FLASH_FSTOP
    public static final int IOT_FLASH_FSTOP_INDEX_MAIN = 0;
    /**
     * Main, A and B fill the three bytes of FLASH_FSTOP; the MOD_FSTOP offsets below cover only A
     * and B, which matches its size of 2.
     */
    public static final int IOT_FLASH_FSTOP_INDEX_A = 1;
    public static final int IOT_FLASH_FSTOP_INDEX_B = 2;

    // IOT_INDEX_MOD_FSTOP
    public static final int IOT_MOD_FSTOP_INDEX_A = 0;
    public static final int IOT_MOD_FSTOP_INDEX_B = 1;

    //***************************
    //--- IOT tasks
    //***************************

    // task indexes
    public static final int IOT_TASK_RECEIVE = 0;
    /**
     * Task indexes run from 0 to 12 with no gaps, so a table of 13 holds one slot per task.
     */
    public static final int IOT_TASK_UPDATE = 1;
    public static final int IOT_TASK_WRITE = 2;
    public static final int IOT_TASK_VALIDATE = 3;
    public static final int IOT_TASK_INIT = 4;
    public static final int IOT_TASK_REINIT = 5;
    public static final int IOT_TASK_INSERT = 6;
    public static final int IOT_TASK_SCAN = 7;
    public static final int IOT_TASK_STATUS = 8;
    public static final int IOT_TASK_TRIGGER = 9;
    public static final int IOT_TASK_REFRESH_MODULE = 10;
    public static final int IOT_TASK_REFRESH_UNIT = 11;
    public static final int IOT_TASK_UNIT_CHANGED = 12;

    // task states
    public static final int IOT_TASK_STATE_DONE = 0;
    /**
     * DONE is 0, so a zeroed state slot reads as done.
     */
    public static final int IOT_TASK_STATE_STARTED = 1;
    public static final int IOT_TASK_STATE_PENDING = 2;

    // TASK_INIT states
    public static final int INIT_TASK_STATE_0 = 0;
    /**
     * The generic states 0 to 5 and the TASK_INIT_STATE_* values from 6 to 47 do not overlap, so
     * values from the two sets can always be told apart.
     */
    public static final int INIT_TASK_STATE_1 = 1;
    public static final int INIT_TASK_STATE_2 = 2;
    public static final int INIT_TASK_STATE_3 = 3;
    public static final int INIT_TASK_STATE_4 = 4;
    public static final int INIT_TASK_STATE_5 = 5;

    public static final int TASK_INIT_STATE_START = 6;
    public static final int TASK_INIT_STATE_DETECT = 7;
    public static final int TASK_INIT_STATE_DETECT_ELB_500 = 8;
    public static final int TASK_INIT_STATE_DETECT_TRANSMITTER_PRO = 9;
    public static final int TASK_INIT_STATE_DETECT_USB = 10;
    public static final int TASK_INIT_STATE_STOP_DETECT = 11;
    public static final int TASK_INIT_STATE_DETECT_STOPPED = 12;
    public static final int TASK_INIT_STATE_DETECT_AFTER_BLE_STOPPED = 13;
    public static final int TASK_INIT_STATE_CONNECT_AFTER_BLE_STOPPED = 14;
    public static final int TASK_INIT_STATE_SCAN_AFTER_BLE_STOPPED = 15;
    public static final int TASK_INIT_STATE_REFRESH_AFTER_BLE_STOPPED = 16;
    public static final int TASK_INIT_STATE_DETECT_AFTER_STOP = 17;
    public static final int TASK_INIT_STATE_DETECT_AFTER_FREE = 18;
    public static final int TASK_INIT_STATE_SCAN_AFTER_STOP = 19;
    public static final int TASK_INIT_STATE_CONNECT_AFTER_STOP = 20;
    public static final int TASK_INIT_STATE_FIRMWARE_VERSION_AWAITED_BLE = 21;
    public static final int TASK_INIT_STATE_FIRMWARE_VERSION_TIMEOUT_BLE = 22;
    public static final int TASK_INIT_STATE_FIRMWARE_VERSION_AWAITED_USB = 23;
    public static final int TASK_INIT_STATE_FIRMWARE_VERSION_TIMEOUT_USB = 24;
    public static final int TASK_INIT_STATE_SCAN = 25;
    public static final int TASK_INIT_STATE_SCAN_BLE_STOP = 26;
    public static final int TASK_INIT_STATE_DEFAULT_UNIT_DATA = 27;
    public static final int TASK_INIT_STATE_DISCONNECT = 28;
    public static final int TASK_INIT_STATE_SHARING_CORE = 29;
    public static final int TASK_INIT_STATE_SHARING_UI = 30;
    public static final int TASK_INIT_STATE_SEND_TO_SERVICE = 31;
    public static final int TASK_INIT_STATE_UPDATE_FIRMWARE_START = 32;
    public static final int TASK_INIT_STATE_UPDATE_FIRMWARE_STOP = 33;
    public static final int TASK_INIT_STATE_HELPER_CONNECT = 34;
    public static final int TASK_INIT_STATE_HELPER_INSTALL = 35;
    public static final int TASK_INIT_STATE_HELPER_CONNECT_AFTER_INSTALL = 36;
    public static final int TASK_INIT_STATE_HELPER_READY = 37;
    public static final int TASK_INIT_STATE_HELPER_UNAVAILABLE = 38;
    public static final int TASK_INIT_STATE_HELPER_UPDATE_AFTER_CONNECT = 39;
    public static final int TASK_INIT_STATE_HELPER_RESULT = 40;
    public static final int TASK_INIT_STATE_UPDATE_SKYPORT_10_ANSWER_AWAITED = 41;
    public static final int TASK_INIT_STATE_UPDATE_SKYPORT_10_ANSWER_TIMEOUT = 42;
    public static final int TASK_INIT_STATE_UPDATE_SKYPORT_11_ANSWER_AWAITED = 43;
    public static final int TASK_INIT_STATE_UPDATE_SKYPORT_11_ANSWER_TIMEOUT = 44;
    public static final int TASK_INIT_STATE_UPDATE_TRANSMITTER_PRO = 45;
    public static final int TASK_INIT_STATE_FILE_DIALOG = 46;
    public static final int TASK_INIT_STATE_EXTRACT_FIRMWARE_START = 47;

    // TASK_INSERT values
    public static final int TASK_INSERT_STATE_DISPLAY_DEVICE = 0;
    /**
     * Insert states run from 0 to 17. The scan, status and unit-changed states below each start
     * over at 0, so a state value only has meaning together with its task.
     */
    public static final int TASK_INSERT_STATE_HAS_FIRMWARE = 1;
    public static final int TASK_INSERT_STATE_HAS_RADIO = 2;
    public static final int TASK_INSERT_STATE_FREE_DEVICE = 3;
    public static final int TASK_INSERT_STATE_DISCONNECT_BLE = 4;
    public static final int TASK_INSERT_STATE_DISCONNECT_USB = 5;
    public static final int TASK_INSERT_STATE_BAD_DEVICE = 6;
    public static final int TASK_INSERT_STATE_UPDATE_ID = 7;
    public static final int TASK_INSERT_STATE_DEVICE_MODE = 8;
    public static final int TASK_INSERT_STATE_REFRESH_UNIT = 9;
    public static final int TASK_INSERT_STATE_CHECK_BRIDGE = 10;
    public static final int TASK_INSERT_STATE_ADD_BRIDGE = 11;
    public static final int TASK_INSERT_STATE_INIT_BRIDGE = 12;
    public static final int TASK_INSERT_STATE_DISPLAY_BRIDGE = 13;
    public static final int TASK_INSERT_STATE_DISPLAY_UPDATABLE = 14;
    public static final int TASK_INSERT_STATE_CHECK_TRANSMITTER_PRO = 15;
    public static final int TASK_INSERT_STATE_ADD_TRANSMITTER_PRO = 16;
    public static final int TASK_INSERT_STATE_CANNOT_OPEN_TRANSMITTER_PRO = 17;

    //TASK_SCAN values
    public static final int TASK_SCAN_STATE_INITIALIZE = 0;
    public static final int TASK_SCAN_STATE_AFTER_STOP = 1;
    public static final int TASK_SCAN_STATE_SET_BRIDGE = 2;
    public static final int TASK_SCAN_STATE_RESET_STATE = 3;
    public static final int TASK_SCAN_STATE_INIT_BRIDGE = 4;
    public static final int TASK_SCAN_STATE_INIT_GATT = 5;
    public static final int TASK_SCAN_STATE_INIT_CHARACTERISTICS = 6;
    public static final int TASK_SCAN_STATE_INIT_DESCRIPTOR = 7;
    public static final int TASK_SCAN_STATE_INIT_LISTENER = 8;
    public static final int TASK_SCAN_STATE_INIT_MTU = 9;
    public static final int TASK_SCAN_STATE_INIT_RF = 10;
    public static final int TASK_SCAN_STATE_RESET_FOUND_FLAG = 11;
    public static final int TASK_SCAN_STATE_RESTORE_FOUND_FLAG = 12;
    public static final int TASK_SCAN_STATE_ALL_UNITS = 13;
    public static final int TASK_SCAN_STATE_NEW_UNITS = 14;
    public static final int TASK_SCAN_STATE_BLE = 15;
    public static final int TASK_SCAN_STATE_BLE_CLEAN = 16;

    // TASK_STATUS values
    public static final int TASK_STATUS_STATE_WRITE = 0;
    /**
     * Status states run from 0 to 12, with the firmware extraction steps at 10 to 12.
     */
    public static final int TASK_STATUS_STATE_DEVICE_STATUS_BLE = 1;
    public static final int TASK_STATUS_STATE_DEVICE_STATUS_USB = 2;
    public static final int TASK_STATUS_STATE_DEVICE_STATUS_SKYPORT = 3;
    public static final int TASK_STATUS_STATE_SIGNAL_STRENGTH = 4;
    public static final int TASK_STATUS_STATE_REMOTE_SIGNAL_STRENGTH = 5;
    public static final int TASK_STATUS_STATE_REFRESH = 6;
    public static final int TASK_STATUS_STATE_UPDATE_FIRMWARE = 7;
    public static final int TASK_STATUS_STATE_UPDATE_INIT = 8;
    public static final int TASK_STATUS_STATE_UPDATE_CONFIRM = 9;
    public static final int TASK_STATUS_STATE_EXTRACT_FIRMWARE = 10;
    public static final int TASK_STATUS_STATE_FIRMWARE_EXTRACTED = 11;
    public static final int TASK_STATUS_STATE_EXTRACT_FAILED = 12;

    // TASK_TRIGGER values
    public static final int TASK_TRIGGER_STATE_SEND_TRIG = 0;

    // unit changed values
    public static final int TASK_UNIT_CHANGED_STATE_SAME_VALUE_RECEIVED = 0;
    /**
     * Unit-changed states run from 0 to 4: the first two describe a received value and the last
     * three describe sending one.
     */
    public static final int TASK_UNIT_CHANGED_STATE_NEW_VALUE_RECEIVED = 1;
    public static final int TASK_UNIT_CHANGED_STATE_SENDING_VALUE = 2;
    public static final int TASK_UNIT_CHANGED_STATE_FAILURE_SENDING_VALUE = 3;
    public static final int TASK_UNIT_CHANGED_STATE_SUCCESS_SENDING_VALUE = 4;

    // IOT results
    public static final int IOT_RESULT_SUCCESS = 0;
    /**
     * SUCCESS is the only result equal to 0; every other result code, from 1 to 12, is nonzero.
     */
    public static final int IOT_RESULT_UNKNOWN_ERROR = 1;
    public static final int IOT_RESULT_WRONG_DATA_SIZE = 2;
    public static final int IOT_RESULT_NULL_PARAM = 3;
    public static final int IOT_RESULT_BAD_PARAM = 4;
    public static final int IOT_RESULT_UNKNOWN_UNIT = 5;
    public static final int IOT_RESULT_UNKNOWN_DEVICE_ID = 6;
    public static final int IOT_RESULT_COMMAND_NOT_SUPPORTED = 7;
    public static final int IOT_RESULT_HID_ERROR = 8;
    public static final int IOT_RESULT_NOT_INITIALIZED = 9;
    public static final int IOT_RESULT_NO_MODULE = 10;
    public static final int IOT_RESULT_BUFFER_EXHAUSTED = 11;
    public static final int IOT_RESULT_NO_OP = 12;

    // IOT product properties
    public static final int IOT_PRODUCT_USB_PID = 0;
    /**
     * Property keys run from 0 to 14. IOT_PRODUCT_USB_PID here is key 0, a different number from
     * DEVICE_INDEX_USB_PID at 31.
     */
    public static final int IOT_PRODUCT_MODEL_NAME = 1;
    public static final int IOT_PRODUCT_BLUETOOTH_NAME = 2;
    public static final int IOT_PRODUCT_VALUES = 3;
    public static final int IOT_PRODUCT_SUPPORTED_RATIOS = 4;
    public static final int IOT_PRODUCT_HEAD_TYPES = 5;
    public static final int IOT_PRODUCT_BOOTLOADER_UPDATE = 6;
    public static final int IOT_PRODUCT_FIRMWARE_UPDATE = 7;
    public static final int IOT_PRODUCT_FIRMWARE_BRIDGE = 8;
    public static final int IOT_PRODUCT_FIRMWARE_CONTROL = 9;
    public static final int IOT_PRODUCT_FIRMWARE_COMMANDS = 10;
    public static final int IOT_PRODUCT_FILE_BOOTLOADER = 11;
    public static final int IOT_PRODUCT_FILE_FIRMWARE_BOARD_1 = 12;
    public static final int IOT_PRODUCT_FILE_FIRMWARE_BOARD_2 = 13;
    public static final int IOT_PRODUCT_ADDRESS_KEY = 14;

    // IOT config modes
    public static final int MODE_TYPE_NORMAL = 0;
    public static final int MODE_TYPE_UPDATE = 1;

    // SDK PIDs
    public static final int SDK_PRODUCT_RANGER_RX = 16;
    /**
     * Product IDs must be compared by exact value, since they are not ordered like their names:
     * the 600, 1200 and 2400 entries below are 14, 12 and 13, and the ONE, THREE and FIVE entries
     * are 77, 79 and 78. Every ID listed is distinct.
     */
    public static final int SDK_PRODUCT_RANGER_RX_AS = 17;
    public static final int SDK_PRODUCT_RANGER_RX_SPEED = 18;
    public static final int SDK_PRODUCT_RANGER_RX_SPEED_AS = 19;

    public static final int SDK_PRODUCT_DIGITAL_600_RX = 14;
    public static final int SDK_PRODUCT_DIGITAL_1200_RX = 12;
    public static final int SDK_PRODUCT_DIGITAL_2400_RX = 13;

    public static final int SDK_PRODUCT_STYLE_300_RX = 8;
    public static final int SDK_PRODUCT_STYLE_600_RX = 9;
    public static final int SDK_PRODUCT_STYLE_1200_RX = 10;

    public static final int SDK_PRODUCT_BRX_250 = 32;
    public static final int SDK_PRODUCT_BRX_500 = 33;

    public static final int SDK_PRODUCT_DLITE_ONE = 42;
    public static final int SDK_PRODUCT_DLITE_2 = 40;
    public static final int SDK_PRODUCT_DLITE_4 = 41;
    public static final int SDK_PRODUCT_ELC_PRO_HD_500 = 50;
    public static final int SDK_PRODUCT_ELC_PRO_HD_1000 = 51;

    public static final int SDK_PRODUCT_ELC_125 = 73;
    public static final int SDK_PRODUCT_ELC_500 = 75;

    public static final int SDK_PRODUCT_ONE = 77;
    public static final int SDK_PRODUCT_THREE = 79;
    public static final int SDK_PRODUCT_FIVE = 78;

    public static final int SDK_PRODUCT_RANGER_QUADRA = 21;
    public static final int SDK_PRODUCT_RANGER_QUADRA_HYBRID = 22;

    public static final int SDK_PRODUCT_ELB_400 = 56;
    public static final int SDK_PRODUCT_ELB_500_TTL = 70;
    public static final int SDK_PRODUCT_ELB_1200 = 60;

    public static final int SDK_PRODUCT_ELM8 = 64;

    public static final int SDK_PRODUCT_ELSP_BLUETOOTH = 199;
    /**
     * The IDs from 199 to 206 form one contiguous block of eight values.
     */
    public static final int SDK_PRODUCT_TRANSMITTER_PRO_CANON = 200;
    public static final int SDK_PRODUCT_ELSP_R = 201;
    public static final int SDK_PRODUCT_TRANSMITTER_PRO_NIKON = 202;
    public static final int SDK_PRODUCT_TRANSMITTER_PRO_SONY = 203;
    public static final int SDK_PRODUCT_TRANSMITTER_PRO_OLYMPUS = 204;
    public static final int SDK_PRODUCT_TRANSMITTER_PRO_FUJIFILM = 205;
    public static final int SDK_PRODUCT_TRANSMITTER_PRO_PENTAX = 206;

    //***************************
    //--- Colours
    //***************************

    public static final String COLOR_GROUP_1 = "50C4C3";  // DarkTurquoiseYellow
    /**
     * Each colour is six hex digits for red, green and blue, with no leading #.
     */
    public static final String COLOR_GROUP_2 = "fbb04b";  // EternalSunshineYellow
    public static final String COLOR_GROUP_3 = "f05654";  // SkittledRed
    public static final String COLOR_GROUP_4 = "21b894";  // ForestGreen

    public static final String COLOR_DAY_GRAPHICS = "33363B";   // DarkGraphite
    public static final String COLOR_DAY_ACTIVATED = "000000";   // black - for active items
    public static final String COLOR_DAY_ENABLED = "909090";   // dark grey - for enabled items
    public static final String COLOR_DAY_DISABLED = "D6DADC";   // light grey - for disabled items

    /**
     * The night palette swaps two day values: night GRAPHICS uses the day DISABLED colour D6DADC,
     * and night DISABLED uses the day GRAPHICS colour 33363B.
     */
    public static final String COLOR_NIGHT_GRAPHICS = "D6DADC";   // NightWhite
    public static final String COLOR_NIGHT_ACTIVATED = "FFFFFF";   // white - for active items
    public static final String COLOR_NIGHT_ENABLED = "707070";   // grey - for enabled items
    public static final String COLOR_NIGHT_DISABLED = "33363B";   // night grey - for disabled items

    public static final String OPACITY_TRANSPARENT = "B8";   // about 72% opacity


    // update status of the software
    public static final int UPDATE_INDEX_NO_UPDATE = 0;
    public static final int UPDATE_INDEX_UPDATE_AVAILABLE = 1;

    // connection index
    public static final int CONNECTION_INDEX_SKYPORT_SIGNAL_0 = 0;
    /**
     * Four signal slots, 0 to 3, come before USB at 4 and BLE at 5, so these indexes differ from
     * the CONNECTION_TYPE_* codes, where USB is 1 and BLE is 2.
     */
    public static final int CONNECTION_INDEX_SKYPORT_SIGNAL_1 = 1;
    public static final int CONNECTION_INDEX_SKYPORT_SIGNAL_2 = 2;
    public static final int CONNECTION_INDEX_SKYPORT_SIGNAL_3 = 3;
    public static final int CONNECTION_INDEX_USB = 4;
    public static final int CONNECTION_INDEX_BLE = 5;

    // preferences software state
    public static final int PREFERENCES_STATE_INIT = 0x00;
    /**
     * Preference states 0x00 to 0x08 are contiguous, in the order the names list them.
     */
    public static final int PREFERENCES_STATE_DOWNLOAD_SOFTWARE = 0x01;
    public static final int PREFERENCES_STATE_AGREEMENT = 0x02;
    public static final int PREFERENCES_STATE_DETECT = 0x03;
    public static final int PREFERENCES_STATE_NO_BRIDGE = 0x04;
    public static final int PREFERENCES_STATE_HAS_BRIDGES = 0x05;
    public static final int PREFERENCES_STATE_SCANNING = 0x06;
    public static final int PREFERENCES_STATE_HAS_RADIO = 0x07;
    public static final int PREFERENCES_STATE_SCANNED = 0x08;

    // preferences timeouts
    public static final int PREFERENCES_TIMEOUT_DETECT_BRIDGES = 7;
    public static final int PREFERENCES_TIMEOUT_MIN_SCAN_DURATION = 5;
    public static final int PREFERENCES_TIMEOUT_SCAN_UNITS = 15;
    public static final int PREFERENCES_TIMEOUT_CONNECT_TO_BRIDGE = 20;
    public static final int PREFERENCES_TIMEOUT_CHECK_USB = 4;

    // skinform layer index
    public static final int LAYER_INDEX_ZERO = 0x00;
    /**
     * LAYER_INDEX_ZERO and ROOT_CHILD_LAYER are both 0, so the root child layer is the layer at
     * index zero.
     */
    public static final int ROOT_CHILD_LAYER = 0x00;
    public static final int CONTENT_CHILD_LAYER = 0x01;
    public static final int OVERLAY_CHILD_LAYER = 0x02;

    //***************************
    //--- URL
    //***************************

    // downloader url
    public static final String PRIDAVAN_DATA_SERVICE_URL = "https://services.vendor.example/data.php";

    // data services url and files
    public static final String URL_SERVICES = "https://services.vendor.example";
    /**
     * URL_CONFIG, URL_FIRMWARE and URL_IMAGE are joined from URL_SERVICES at compile time, so
     * changing URL_SERVICES moves all three; the data service URL above is a separate literal and
     * does not follow it.
     */
    public static final String URL_CONFIG = URL_SERVICES + "/config";
    public static final String URL_FIRMWARE = URL_SERVICES + "/firmware";
    public static final String URL_IMAGE = URL_SERVICES + "/image";

    public static final String FILE_SOFTWARE_NEWS = "software_news.json";
    public static final String FILE_FIRMWARE_NEWS = "firmware_news_1.0.json";
    public static final String FILE_SKYPORT_UNITS = "skyport_units_1.0.json";
    public static final String LOCAL_PREFERENCES_FILE = "local_preferences.json";
    public static final String CHECKED_NAME_UNITS_FILE = "checked_name_units.txt";
    public static final String MANUALLY_SORTED_UNITS_FILE = "manually_sorted_units.txt";

    // energy conversion factor
    public static final double ENERGY_CONVERSION_CONSTANT = 2.7288187;

    // flash unit generations
    public static final byte FIRST_GENERATION = 2;
    /**
     * The generation codes are not in order: FIRST is 2, SECOND is 0 and THIRD is 1, so compare
     * them for equality and never by size.
     */
    public static final byte SECOND_GENERATION = 0;
    public static final byte THIRD_GENERATION = 1;

    // refresh mode
    public static final byte REFRESH_MODE_MANUAL = 0;
    public static final byte REFRESH_MODE_AUTO = 1;

    // active IOT board
    public static final byte IOT_BOARD_1 = 0;
    public static final byte IOT_BOARD_2 = 1;

    // configuration loading statuses
    public static final byte LOADING_CONFIG_OFF = 0;
    public static final byte LOADING_CONFIG_ON = 1;

    // sav
    public static final byte ELSP_OFF = 0;
    public static final byte ELSP_ON = 1;

    //power save
    public static final byte ELSP_AUTO_OFF_OFF = 0;
    public static final byte ELSP_AUTO_OFF_ON = 1;

    // flash mode constants
    public static final byte ELSP_HEADS_RATIO_VOID = 0;
    public static final byte ELSP_HEADS_RATIO_50_50 = 1;
    public static final byte ELSP_HEADS_RATIO_66_33 = 2;

    public static final byte ELSP_FLASH_MODE_DEFAULT = 0;
    public static final byte ELSP_FLASH_MODE_SEQUENCE = 1;
    public static final byte ELSP_FLASH_MODE_DELAY = 2;
    public static final byte ELSP_FLASH_MODE_STROBO = 3;

    // Bits for A and B indication of flash and modeling lamp
    public static final int IOT_LAMP_OFF = 0;
    /**
     * The four lamp values, 0 to 3, fit in two bits.
     */
    public static final int IOT_LAMP_ON = 1;
    public static final int IOT_LAMP_PROP = 2;
    public static final int IOT_LAMP_FREE = 3;

    // cell possible states
    public static final byte ELSP_CELL_OFF = 0;
    public static final byte ELSP_CELL_ON = 1;
    public static final byte ELSP_EYECELL_ON = 2;

    // head possible states
    public static final byte ELSP_HEAD1OFF_HEAD2OFF = 0;
    /**
     * Bit 0 stands for head 1 and bit 1 for head 2: 1 is head 1 alone, 2 is head 2 alone, and 3 =
     * 1 | 2 is both.
     */
    public static final byte ELSP_HEAD1ON_HEAD2OFF = 1;
    public static final byte ELSP_HEAD1OFF_HEAD2ON = 2;
    public static final byte ELSP_HEAD1ON_HEAD2ON = 3;

    // power last use constant
    public static final byte POWER_LAST_USE_SINGLE_HEAD = 0;
    public static final byte POWER_LAST_USE_BOTH_HEADS = 1;

    // arrays
    public static final byte ARRAY_INDEX_FLASH_COUNTER = 0;
    public static final byte ARRAY_INDEX_HEAD_INFO = 1;
    public static final byte ARRAY_INDEX_MODLAMP_MODE = 2;
    public static final byte ARRAY_INDEX_FLASH_MODE = 3;

    // array lines
    public static final byte ENTRY_INDEX_GROUP = 0;

    /**
     * Entry offsets run from 0 to 6, and slot 1 is named ARRAY_INDEX_MODLAMP_FSTOP, whose value 1
     * also equals ARRAY_INDEX_HEAD_INFO above.
     */
    public static final byte ARRAY_INDEX_MODLAMP_FSTOP = 1;
    public static final byte ENTRY_INDEX_MODLAMP_PERCENTAGE = 2;
    public static final byte ENTRY_INDEX_PHOTOCELL_MODE = 3;
    public static final byte ENTRY_INDEX_AUDIO_MODE = 4;
    public static final byte ENTRY_INDEX_CHARGE_MODE = 5;
    public static final byte ENTRY_INDEX_STANDBY = 6;

    public static final int NO_ANSWER_DURATION = 15000;
    /**
     * UNREACHABLE_DURATION is twice NO_ANSWER_DURATION, 30000 against 15000, and the bridge wait
     * equals the plain no-answer wait.
     */
    public static final int UNREACHABLE_DURATION = 30000;
    public static final int NO_ANSWER_BRIDGE_DURATION = 15000;
    public static final int MAX_MODEL_NAME_LENGTH = 16;
    /**
     * This one is a count, unlike the module index MAX_WRITE_RETRIES at 41.
     */
    public static final int MAX_WRITE_RETRY_COUNT = 7;

    public static final short PRIDAVAN_VID = (short) 0x2aac;
    /**
     * 0x2aac is below the short limit 0x7FFF, so the cast keeps its value; 0x0004 needs no cast,
     * because Java narrows an int constant that fits into a short on its own.
     */
    public static final short PRIDAVAN_PID = 0x0004;

    public static final boolean RESET_FOUND_DEVICES = true;
    public static final boolean NEW_DEVICES_ONLY = false;

    // instance task indexes
    public static final int SDK_TASK_INITIALIZE = 0;
    public static final int SDK_TASK_RETRY_INITIALIZE = 1;
    public static final int SDK_TASK_DETECT_BRIDGES = 2;
    public static final int SDK_TASK_LAUNCH_SCAN = 3;

    // instance selections
    public static final int SDK_SINGLE_UNIT = 0;
    /**
     * Groups 1 to 4 are the single bits 1, 2, 4 and 8, so groups combine with OR: groups 1 and 3
     * give 1 | 4 = 5. SDK_SINGLE_UNIT at 0 sets no bit.
     */
    public static final int SDK_GROUP_1 = 1;
    public static final int SDK_GROUP_2 = 2;
    public static final int SDK_GROUP_3 = 4;
    public static final int SDK_GROUP_4 = 8;
    /**
     * 255 has all eight bits set, which covers the four group bits and bits 4 to 7 as well.
     */
    public static final int SDK_ALL_UNITS = 255;    // all groups

    // instance triggering commands
    public static final int SDK_COMMAND_TRIGGER_FLASH = 0;
    public static final int SDK_COMMAND_TRIGGER_FLASH_POWER_PLUS = 1;
    public static final int SDK_COMMAND_TRIGGER_FLASH_POWER_MINUS = 2;

    // news v.1 array
    public static final byte ARRAY_INDEX_WINDOWS_DOWNLOAD_URL = 0;
    public static final byte ARRAY_INDEX_MACOS_DOWNLOAD_URL = 1;

    // recycling constants
    public static final byte ELSP_RECYCLING_NORMAL = 0;
    public static final byte ELSP_RECYCLING_SLOW = 1;
    public static final byte ELSP_RECYCLING_FAST = 2;
    public static final byte ELSP_RECYCLING_SPEED = 3;

    // message ids
    public static final int MESSAGE_ID_UNKNOWN = 0;
    public static final int MESSAGE_ID_DOWNLOAD_SOFTWARE = 1;
    public static final int MESSAGE_ID_INSTALL_SOFTWARE = 2;
    public static final int MESSAGE_ID_AGREEMENT = 3;
    public static final int MESSAGE_ID_MANUAL_REFRESH = 4;
    public static final int MESSAGE_ID_AUTO_REFRESH = 5;
    public static final int MESSAGE_ID_ADD_SCENE = 6;
    public static final int MESSAGE_ID_LOAD_SCENE = 7;
    public static final int MESSAGE_ID_SAVE_SCENE = 8;
    public static final int MESSAGE_ID_SAVE_REPLACE_SCENE = 9;
    public static final int MESSAGE_ID_SAVE_AS_REPLACE_SCENE = 10;
    public static final int MESSAGE_ID_DELETE_SCENE = 11;
    public static final int MESSAGE_ID_REMOVE_SCENE_IMAGE = 12;
    public static final int MESSAGE_ID_FIRMWARE_UPDATE = 13;
    public static final int MESSAGE_ID_FIND_UNITS = 14;
    public static final int MESSAGE_ID_ACCESS_TRANSMITTER_PRO = 15;

    public static final int MESSAGE_STATE_HIDE = 0;
    public static final int MESSAGE_STATE_SHOW = 1;

    // Switch state
    public static final int PREFERENCE_OFF = 0;
    public static final int PREFERENCE_ON = 1;

    // Wireless panel unit feature ID
    public static final int FEATURE_INDEX_FRIENDLY_NAME = 0;
    /**
     * Feature indexes 0 to 13 are contiguous, and COUNT_FEATURE_INDEX below is 14, one past the
     * last.
     */
    public static final int FEATURE_INDEX_FLASH_POWER_SHOW_A_B = 1;
    public static final int FEATURE_INDEX_FLASH_POWER_CONTROL_A_B = 2;
    public static final int FEATURE_INDEX_FLASH_POWER_RATIO = 3;
    public static final int FEATURE_INDEX_HEAD_ON = 4;
    public static final int FEATURE_INDEX_LAMP_POWER_CONTROL = 5;
    public static final int FEATURE_INDEX_STANDBY = 6;
    public static final int FEATURE_INDEX_PHOTOCELL = 7;
    public static final int FEATURE_INDEX_EYECELL = 8;
    public static final int FEATURE_INDEX_RECYCLING_MODE = 9;
    public static final int FEATURE_INDEX_AUDIO = 10;
    public static final int FEATURE_INDEX_FLASH_MDOE = 11;
    public static final int FEATURE_INDEX_FLASH_COUNTER = 12;
    public static final int FEATURE_INDEX_FIRMWARE_VERSION = 13;
    public static final int COUNT_FEATURE_INDEX = 14;

    // Wireless Panel Unit Features values
    public static final int FEATURE_VALUE_DISABLED = 0;
    /**
     * The value sets overlap: DISABLED and MAIN are both 0, and ENABLED and A_B are both 1, so a
     * stored value only reads correctly alongside the feature it belongs to.
     */
    public static final int FEATURE_VALUE_ENABLED = 1;
    public static final int FEATURE_VALUE_MAIN = 0;
    public static final int FEATURE_VALUE_A_B = 1;
    public static final int FEATURE_VALUE_ON_OFF = 2;
    public static final int FEATURE_VALUE_ON = 3;
    public static final int FEATURE_VALUE_VIDEO = 4;

    // Photo formats
    public static final int FILE_FORMAT_UNKNOWN = 0;
    /**
     * UNKNOWN is 0, so a zeroed format field reads as unknown.
     */
    public static final int FILE_FORMAT_PNG = 1;
    public static final int FILE_FORMAT_JPG = 2;
    public static final int FILE_FORMAT_TIFF = 3;

    public static final int READY_STATE_NONE = 0;
    public static final int READY_STATE_CORE = 1;
    public static final int READY_STATE_UI = 2;

    public static final int DELAY_REFRESH_SIGNAL_STRENGTH_LONG = 5;
    /**
     * The long refresh delay is five times the short one.
     */
    public static final int DELAY_REFRESH_SIGNAL_STRENGTH_SHORT = 1;

    public static final int OS_ANDROID = 1;
    /**
     * OS codes start at 1; no OS value is 0.
     */
    public static final int OS_IOS = 2;
    public static final int OS_MACOS = 3;
    public static final int OS_WINDOWS = 4;

    public static final int SOFTWARE_PRIDAVAN_ANDROID = 1;
    /**
     * The three software codes share the numbers of OS_ANDROID, OS_IOS and OS_MACOS (1, 2 and 3),
     * and none of them equals OS_WINDOWS at 4.
     */
    public static final int SOFTWARE_PRIDAVAN_IOS = 2;
    public static final int SOFTWARE_PRIDAVAN_STUDIO = 3;
}
