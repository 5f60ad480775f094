/*
 * Loads three JSON configuration documents at startup (software news, Skyport unit descriptions
 * and firmware news) and publishes them into the shared Context. Each document goes through the
 * same fallback chain: debug folder, remote config service, config folder, then bundled resources.
 * The first valid debug or remote copy is passed to swapTo with the config-folder path. Unit
 * prototypes and command ids are then encoded as byte records and pushed to the module manager
 * SDK. initTaskState0 must run before initTaskState3, because it sets the internet flag that the
 * later method reads. The remaining handlers forward UI work to the UI operation thread.
 */
package com.pridavan.software;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Map;

/**
 * Handles core operations on a worker path and talks back to the UI only by enqueuing tasks on
 * mContext.mOpThreadUi.
 */
public class OpHandlerCore {

    /**
     * Shared application state: every loaded document, lookup table and SDK handle is read from or
     * written to this context.
     */
    public Context mContext;

    /**
     * Refresh intervals in seconds; the matching check times are seeded in the constructor so both
     * refreshes count as already overdue.
     */
    public static final int DELAY_REFRESH_SIGNAL_STRENGTH = 3;
    public Instant mSignalCheckTime;
    public static final int DELAY_REFRESH_BATTERY_LEVEL = 30;
    public Instant mBatteryCheckTime;

    public OpHandlerCore(Context context) {
        mContext = context;
        // Backdates each check time by twice its delay, 60 s for battery and 6 s for signal, so
        // the stored instant already lies more than one full delay in the past.
        mBatteryCheckTime = Instant.now().minus(Duration.ofSeconds(DELAY_REFRESH_BATTERY_LEVEL*2));
        mSignalCheckTime = Instant.now().minus(Duration.ofSeconds(DELAY_REFRESH_SIGNAL_STRENGTH*2));
    }

    public void initFileDialog() {}

    public void handleRefreshUnit(TaskInsert taskInsert) {
        // Passes the caller's task object through unchanged, so the UI thread receives the same
        // instance.
        mContext.mOpThreadUi.enqueueTask(taskInsert);
    }

    public void handleTaskStatus(TaskStatus taskStatus) {
        // The incoming taskStatus is not read; a new status task with fixed arguments 6, 0, 0L is
        // enqueued instead.
        mContext.mOpThreadUi.enqueueTask(new TaskStatus(mContext, 6, 0, 0L));
    }

    public void handleSharingCore(TaskInit taskInit) {
        try {
            // Uses only the first string of the task; the JSON reply is wrapped in a new init task
            // with code 30 for the UI thread.
            String jsonString = mContext.mFileManager.sendToService(taskInit.mStrings[0]);
            mContext.mOpThreadUi.enqueueTask(new TaskInit(mContext, 30, new String[]{jsonString}));
        } catch(Throwable e) {
            // Any failure is logged and nothing is enqueued, including an empty mStrings array or
            // an exception from sendToService, so the UI gets no reply task in that case.
            mContext.mLogger.printStackTrace(e);
        }
    }

    public void handleSendToService(TaskInit taskInit) {
        try {
            // Same call as the sharing handler, but the returned JSON is discarded and nothing is
            // enqueued.
            mContext.mFileManager.sendToService(taskInit.mStrings[0]);
        } catch(Throwable e) {
            mContext.mLogger.printStackTrace(e);
        }
    }

    public void initTaskState0() {
        // state initState0
        // phase system check
        // 1. check news online/local
        // 2. decide if init software needed

        // FILE MANAGER #1 news
        mContext.mIsInternetAvailable = mContext.mUtil.isInternetAvailable();

        FileDocumentSoftwareNews temp = null;
        FileDocumentSoftwareNews tempS = null;

        // A valid debug-folder copy wins over every other source and is also handed to swapTo with
        // the config path.
        temp = new FileDocumentSoftwareNews(mContext).fromLocalFolder(mContext.mFolderDebug + "software_news.json");
        if (temp.tryValidate()) {
            tempS = temp;
            tempS.swapTo(mContext.mFolderConfig + "software_news.json");
        }

        // The remote service is tried only when no debug copy validated and the network check
        // above succeeded.
        if (tempS == null && mContext.mIsInternetAvailable) {
            temp = new FileDocumentSoftwareNews(mContext).fromUrl("https://services.pridavan.com/config", "software_news.json");
            if (temp.tryValidate()) {
                tempS = temp;
                tempS.swapTo(mContext.mFolderConfig + "software_news.json");
            }
        }

        if (tempS == null) {
            // The config-folder copy is not passed to swapTo, because it is already read from that
            // path.
            temp = new FileDocumentSoftwareNews(mContext).fromLocalFolder(mContext.mFolderConfig + "software_news.json");
            if (temp.tryValidate()) {
                tempS = temp;
            }
        }

        if (tempS == null) {
            // Bundled resources are the last resort; the tryValidate result is ignored, so this
            // copy is used and swapped even if it fails validation.
            tempS = new FileDocumentSoftwareNews(mContext).fromResources("software_news.json");
            tempS.tryValidate();
            tempS.swapTo(mContext.mFolderConfig + "software_news.json");
        }

        use(tempS);

        // Only the else branch continues to initTaskState3 in this call, so when new software is
        // needed the unit and firmware documents are not loaded here.
        if (mContext.mFileDocumentSoftwareNews.shouldDownloadNewSoftware()) {
            mContext.mOpThreadUi.enqueueTask(new TaskInit(mContext, 1, 0L, 0L));
        } else {
            mContext.mOpThreadUi.enqueueTask(new TaskInit(mContext, 2, 0L, 0L));

            initTaskState3();
        }

    }

    /**
     * Loads unit descriptions and then firmware news through the same four-step fallback chain
     * used for software news.
     */
    public void initTaskState3() {
        // fetch news
        FileDocumentSkyportUnits temp = null;
        FileDocumentSkyportUnits tempN = null;

        temp = new FileDocumentSkyportUnits(mContext).fromLocalFolder(mContext.mFolderDebug + "skyport_units_1.0.json");
        if (temp.tryValidate()) {
            tempN = temp;
            tempN.swapTo(mContext.mFolderConfig + "skyport_units_1.0.json");
        }

        if (tempN == null && mContext.mIsInternetAvailable) {
            temp = new FileDocumentSkyportUnits(mContext).fromUrl("https://services.pridavan.com/config", "skyport_units_1.0.json");
            if (temp.tryValidate()) {
                tempN = temp;
                tempN.swapTo(mContext.mFolderConfig + "skyport_units_1.0.json");
            }
        }

        if (tempN == null) {
            temp = new FileDocumentSkyportUnits(mContext).fromLocalFolder(mContext.mFolderConfig + "skyport_units_1.0.json");
            if (temp.tryValidate()) {
                tempN = temp;
            }
        }

        if (tempN == null) {
            tempN = new FileDocumentSkyportUnits(mContext).fromResources("skyport_units_1.0.json");
            tempN.tryValidate();
            tempN.swapTo(mContext.mFolderConfig + "skyport_units_1.0.json");
        }

        // Must precede use of the firmware document, which reads mSkyportCommands and
        // mUnitPrototypes set by this call.
        use(tempN);

        // FILE MANAGER #3 firmware news
        FileDocumentFirmwareNews temp2 = null;
        FileDocumentFirmwareNews temp2N = null;

        // Same priority order as for units, with separate variables because the document type
        // differs.
        temp2 = new FileDocumentFirmwareNews(mContext).fromLocalFolder(mContext.mFolderDebug + "firmware_news_1.0.json");
        if (temp2.tryValidate()) {
            temp2N = temp2;
            temp2N.swapTo(mContext.mFolderConfig + "firmware_news_1.0.json");
        }

        if (temp2N == null && mContext.mIsInternetAvailable) {
            temp2 = new FileDocumentFirmwareNews(mContext).fromUrl("https://services.pridavan.com/config", "firmware_news_1.0.json");
            if (temp2.tryValidate()) {
                temp2N = temp2;
                temp2N.swapTo(mContext.mFolderConfig + "firmware_news_1.0.json");
            }
        }

        if (temp2N == null) {
            temp2 = new FileDocumentFirmwareNews(mContext).fromLocalFolder(mContext.mFolderConfig + "firmware_news_1.0.json");
            if (temp2.tryValidate()) {
                temp2N = temp2;
            }
        }

        if (temp2N == null) {
            temp2N = new FileDocumentFirmwareNews(mContext).fromResources("firmware_news_1.0.json");
            temp2N.tryValidate();
            temp2N.swapTo(mContext.mFolderConfig + "firmware_news_1.0.json");
        }

        use(temp2N);

        // Signals the UI with code 5 once both documents are published and the SDK has received
        // the product data.
        mContext.mOpThreadUi.enqueueTask(new TaskInit(mContext, 5, 0L, 0L));

        // Sends the current refresh mode to the SDK after all product records have been added in
        // use(firmwareNews).
        mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_REFRESH_MODE, mContext.mRefreshMode);
        mContext.mModuleManagerSdk.executeCoreTask(4, 6, 0, 0, 0);
    }

    public void use(FileDocumentSoftwareNews news) {
        mContext.mFileDocumentSoftwareNews = news;
    }

    /**
     * Publishes the unit document and its command and prototype maps; image downloads start only
     * after the maps are stored.
     */
    public void use(FileDocumentSkyportUnits skyportUnits) {
        mContext.mFileDocumentSkyportUnits = skyportUnits;
        mContext.mSkyportCommands = skyportUnits.mSkyportCommands;
        mContext.mUnitPrototypes = skyportUnits.mUnitPrototypes;
        mContext.mFileDocumentSkyportUnits.downloadImages();
    }

    /**
     * Besides storing the document, broadcasts every command id and every unit prototype to the
     * SDK, using the maps set by use(FileDocumentSkyportUnits).
     */
    public void use(FileDocumentFirmwareNews firmwareNews) {
        mContext.mFileDocumentFirmwareNews = firmwareNews;
        mContext.mFileDocumentFirmwareNews.downloadImages();

        // broadcast firmware data to the SDK
        // command id number
        for(Map.Entry<String, Skyport_Command> command : mContext.mSkyportCommands.entrySet()) {
            // Commands whose name has no entry in mCommandIndexes are skipped and not sent.
            Integer idCommand = mContext.mCommandIndexes.get(command.getKey());
            if(idCommand!=null) {
                mContext.mModuleManagerSdk.valueSetByte(idCommand, command.getValue().getCmd_id_byte());
            }
        }
        // product data
        for(Map.Entry<Integer, Unit_Prototype_Json> unitPrototype : mContext.mUnitPrototypes.entrySet()) {
            // Splits USB_PID into four big-endian bytes, e.g. 0x12345678 becomes 12 34 56 78.
            byte[] v = new byte[4];
            v[0] = (byte)((unitPrototype.getValue().USB_PID & 0xFF000000) >>> 24);
            v[1] = (byte)((unitPrototype.getValue().USB_PID & 0x00FF0000) >>> 16);
            v[2] = (byte)((unitPrototype.getValue().USB_PID & 0x0000FF00) >>> 8);
            v[3] = (byte)((unitPrototype.getValue().USB_PID & 0x000000FF) >>> 0);
            // Each prototype is sent as several typed records keyed by its map key; the second
            // argument is the record type (0 PID, 1 full name, 2 Bluetooth name, 3 raw data, 4
            // ratios, 5 head types, 14 address key) and the last argument is 0 for unversioned
            // records.
            mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 0, v.length, v, 0);

            byte[] name = unitPrototype.getValue().getModel_full_name().getBytes(StandardCharsets.UTF_8);
            mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 1, name.length, name, 0);

            byte[] bluetooth = unitPrototype.getValue().getBluetooth_name().getBytes(StandardCharsets.UTF_8);
            mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 2, bluetooth.length, bluetooth, 0);

            // Fixed 41-byte block in which only offsets 30 and 32 to 38 are filled; every other
            // byte stays zero.
            byte[] unitDataRaw = new byte[41];
            // Keeps only the low 8 bits of Family_id.
            unitDataRaw[30] = (byte)(unitPrototype.getValue().Family_id & 0xFF);
            unitDataRaw[32] = unitPrototype.getValue().getUnit_category();
            unitDataRaw[33] = unitPrototype.getValue().getGeneration();
            unitDataRaw[34] = unitPrototype.getValue().getMin_flash_power();
            unitDataRaw[35] = unitPrototype.getValue().getMax_flash_power();
            unitDataRaw[36] = unitPrototype.getValue().getMin_lamp_power();
            unitDataRaw[37] = unitPrototype.getValue().getMax_lamp_power();
            unitDataRaw[38] = unitPrototype.getValue().getMax_battery_level();
            mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 3, unitDataRaw.length, unitDataRaw, 0);

            byte[] rawSupportedRatios = unitPrototype.getValue().getSupported_ratios();
            mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 4, rawSupportedRatios.length, rawSupportedRatios, 0);

            byte[] rawHeadTypes = unitPrototype.getValue().getHead_types();
            mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 5, rawHeadTypes.length, rawHeadTypes, 0);

            byte[] rawAddressKey = unitPrototype.getValue().Address_Key.getBytes(StandardCharsets.UTF_8);
            mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 14, rawAddressKey.length, rawAddressKey, 0);

            /// unit versioned data sets
            for(Unit_Prototype_Json.Versioned_skyport_commands bootloader : unitPrototype.getValue().Versioned_bootloader) {
                // version encoded as major << 8 | first decimal digit
                int version = ((int)bootloader.From_version << 8) | ((int)(bootloader.From_version * 10.f) % 10);
                {
                    // Three bytes per connection entry: connection code, protocol major number,
                    // protocol first decimal digit.
                    byte[] rawByteConnection = new byte[3 * bootloader.Update_by.length];
                    int rawByteConnectionIndex = 0;
                    for(JsonNewsFirmwareConnectionType connectionType : bootloader.Update_by) {
                        // Unknown connection names fall back to code 1, the same code as USB.
                        switch (connectionType.Connection) {
                            case "USB":
                                rawByteConnection[rawByteConnectionIndex++] = 1;
                                break;
                            case "BLE":
                                rawByteConnection[rawByteConnectionIndex++] = 2;
                                break;
                            case "SKYPORT":
                                rawByteConnection[rawByteConnectionIndex++] = 3;
                                break;
                            default:
                                rawByteConnection[rawByteConnectionIndex++] = 1;
                                break;
                        }
                        rawByteConnection[rawByteConnectionIndex++] = (byte)((int)connectionType.Protocol & 0xFF);
                        // Protocol 1.5 gives bytes 1 and 5, since (int)(15.0) % 10 is 5.
                        rawByteConnection[rawByteConnectionIndex++] = (byte)(((int)(connectionType.Protocol * 10.f) % 10) & 0xFF);
                    }
                    // Type 6 is the bootloader record, tagged with the encoded From_version; the
                    // length passed equals the array length because every entry writes exactly
                    // three bytes.
                    mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 6, rawByteConnectionIndex, rawByteConnection, version);
                }
            }


            /// unit versioned data sets
            for(Unit_Prototype_Json.Versioned_skyport_commands firmware : unitPrototype.getValue().Versioned_firmware) {
                // Same version encoding as for the bootloader: From_version 1.5 becomes (1 << 8) |
                // 5 = 261 (0x0105).
                int version = ((int)firmware.From_version << 8) | ((int)(firmware.From_version * 10.f) % 10);
                byte[] rawByteConnection = new byte[3 * firmware.Update_by.length];
                int rawByteConnectionIndex = 0;
                for(JsonNewsFirmwareConnectionType connectionType : firmware.Update_by) {
                    switch (connectionType.Connection) {
                        case "USB":
                            rawByteConnection[rawByteConnectionIndex++] = 1;
                            break;
                        case "BLE":
                            rawByteConnection[rawByteConnectionIndex++] = 2;
                            break;
                        case "SKYPORT":
                            rawByteConnection[rawByteConnectionIndex++] = 3;
                            break;
                        default:
                            rawByteConnection[rawByteConnectionIndex++] = 1;
                            break;
                    }
                    rawByteConnection[rawByteConnectionIndex++] = (byte)((int)connectionType.Protocol & 0xFF);
                    rawByteConnection[rawByteConnectionIndex++] = (byte)(((int)(connectionType.Protocol * 10.f) % 10) & 0xFF);
                }
                // Type 7 holds the update connections for this firmware version.
                mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 7, rawByteConnectionIndex, rawByteConnection, version);

                // Bridge connections use the same three-byte layout and are sent as type 8.
                byte[] rawByteConnectionB = new byte[3 * firmware.Bridge_by.length];
                int rawByteConnectionBIndex = 0;
                for(JsonNewsFirmwareConnectionType connectionType : firmware.Bridge_by) {
                    switch (connectionType.Connection) {
                        case "USB":
                            rawByteConnectionB[rawByteConnectionBIndex++] = 1;
                            break;
                        case "BLE":
                            rawByteConnectionB[rawByteConnectionBIndex++] = 2;
                            break;
                        case "SKYPORT":
                            rawByteConnectionB[rawByteConnectionBIndex++] = 3;
                            break;
                        default:
                            rawByteConnectionB[rawByteConnectionBIndex++] = 1;
                            break;
                    }
                    rawByteConnectionB[rawByteConnectionBIndex++] = (byte)((int)connectionType.Protocol & 0xFF);
                    rawByteConnectionB[rawByteConnectionBIndex++] = (byte)(((int)(connectionType.Protocol * 10.f) % 10) & 0xFF);
                }

                mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 8, rawByteConnectionBIndex, rawByteConnectionB, version);

                // Control connections use the same layout and are sent as type 9.
                byte[] rawByteConnectionContol = new byte[3 * firmware.Control_by.length];
                int rawByteConnectionContolIndex = 0;
                for(JsonNewsFirmwareConnectionType connectionType : firmware.Control_by) {
                    switch (connectionType.Connection) {
                        case "USB":
                            rawByteConnectionContol[rawByteConnectionContolIndex++] = 1;
                            break;
                        case "BLE":
                            rawByteConnectionContol[rawByteConnectionContolIndex++] = 2;
                            break;
                        case "SKYPORT":
                            rawByteConnectionContol[rawByteConnectionContolIndex++] = 3;
                            break;
                        default:
                            rawByteConnectionContol[rawByteConnectionContolIndex++] = 1;
                            break;
                    }
                    rawByteConnectionContol[rawByteConnectionContolIndex++] = (byte)((int)connectionType.Protocol & 0xFF);
                    rawByteConnectionContol[rawByteConnectionContolIndex++] = (byte)(((int)(connectionType.Protocol * 10.f) % 10) & 0xFF);
                }
                mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 9, rawByteConnectionContolIndex, rawByteConnectionContol, version);

                // Sized for one byte per command; the array is only partly used when some entries
                // are skipped.
                byte[] rawByteCommands = new byte[firmware.Commands.length];
                int rawByteCommandsIndex = 0;
                // Sorts firmware.Commands in place, so the array held by the prototype stays
                // sorted after this call and the command bytes go out in string order.
                Arrays.sort(firmware.Commands);
                for(String command : firmware.Commands) {
                    byte[] byteCommand = mContext.mUtil.convertHexStringToByteArray(command);
                    // Keeps only the first byte of each converted hex string; null or empty
                    // results are dropped without taking a slot.
                    if(byteCommand!=null && byteCommand.length>0) {
                        rawByteCommands[rawByteCommandsIndex++] = byteCommand[0];
                    }
                }
                // Passes the filled count rather than the array length, so skipped commands leave
                // no zero bytes in the type 10 record.
                mContext.mModuleManagerSdk.addProduct(unitPrototype.getKey(), 10, rawByteCommandsIndex, rawByteCommands, version);
            }
        }
    }
}
