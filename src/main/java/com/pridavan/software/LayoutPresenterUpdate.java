/*
 * Runs the firmware update and extract screen: it places the list and detail presenters into the
 * view's three panes, runs an update chain that handles one device at a time, and reports the
 * results in the status text and progress bars. onUpdate counts the eligible selected units,
 * stores an iterator over mContext.mSortedUpdates and calls onUpdateNext, which registers firmware
 * for the next eligible unit, queues its transfer task and starts the progress animation. Each
 * completion arrives at onUpdateFirmwareStatus with type 0, which tallies the result and either
 * moves to the next unit or shows the summary and the OK button. Extraction takes a shorter path,
 * from onSavExtractFirmware to onFirmwareExtracted. mPridavanDeviceId holds the unit in progress,
 * and mContext.mIsUpdating blocks list interaction until onOk.
 */
package com.pridavan.software;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Instant;

import javafx.application.Platform;
import javafx.scene.layout.Pane;

import org.apache.commons.io.IOUtils;

public class LayoutPresenterUpdate extends LayoutPresenter {
    public LayoutViewUpdate mLayoutViewUpdate = null;
    public Pane mParentView = null;
    /**
     * Number of units chosen by onUpdate for this run; onUpdateFirmwareStatus compares it with the
     * success and failure counts to decide whether the run is finished.
     */
    public int mCountUpdates = 0;
    public int mCountUpdateSuccess = 0;
    public int mCountUpdateFailure = 0;
    /**
     * Set to the list item only when a loaded file validates and is registered; reset to null at
     * the start of each load attempt.
     */
    public LayoutViewUpdateListItem mHasNewFirmwareSav = null;
    public int mState = 0;
    protected Instant mScanStartTime = null;
    /**
     * Device id of the unit being extracted or updated, or 0 when none is; animateProgress keeps
     * looping only while this matches its device.
     */
    protected long mPridavanDeviceId = 0;

    public LayoutPresenterUpdate(final Context context)  {
        super(context);
        mLayoutViewUpdate = new LayoutViewUpdate(mContext);
        setLayoutView(mLayoutViewUpdate);
    }

    public void refresh(final int contextFlags) {
    }

    @Override
    public void present(Pane parentView)
    {
        super.present(parentView);
        // Registered before any redraw, so the context points at this presenter while it shows the
        // list.
        mContext.mCurrentLayoutPresenter = this;
        mParentView = parentView;

        displayUpdates();
    }

    public void addUnit(final PridavanDevice flashUnit) {
        mContext.mLayoutPresenterUpdateList.addUnit(flashUnit);
    }

    /**
     * Self-repeating progress tick. It runs only off Windows, only for the tracked device and only
     * for product ids 200 to 206. Each step feeds both bars, blocks the calling thread for 214 ms
     * and queues the next value. Starting at 1 gives 99 sleeps, about 21.2 s, before 100 is
     * reached. Clearing mPridavanDeviceId stops the loop.
     */
    public void animateProgress(final PridavanDevice flashUnit, final int value) {
        if (!mContext.mUtil.isWindows()) {
            if (
                    (mPridavanDeviceId == flashUnit.mDeviceId) && (
                            (flashUnit.getProductId() == 200 ||
                                    flashUnit.getProductId() == 202 ||
                                    flashUnit.getProductId() == 203 ||
                                    flashUnit.getProductId() == 204 ||
                                    flashUnit.getProductId() == 205 ||
                                    flashUnit.getProductId() == 206) ||
                                    flashUnit.getProductId() == 201)) {
                onUpdateFirmwareStatus(flashUnit, 1, value);
                onUpdateFirmwareStatus(flashUnit, 2, value);
                if (value < 100) {
                    mContext.mUtil.sleep(214);
                    mContext.mModuleManagerApp.enqueueUiTask(8, 8, value + 1, 0, flashUnit.mDeviceId);
                }
            }
        }
    }

    public void displayResult(final int deviceUpdateStatus) {
        // A status of 0 counts as a success, and any other value counts as a failure.
        if (deviceUpdateStatus == 0)
            mCountUpdateSuccess++;
        else
            mCountUpdateFailure++;
    }

    public void displayResults() {
        // Example: 2 successes and 1 failure give "2 firmware updates were successful, please do 1
        // update again." The "unit(s)" plural in the other branches depends on mCountUpdates, not
        // on the split.
        if (mCountUpdateSuccess > 0 && mCountUpdateFailure > 0)
            mLayoutViewUpdate.displayStatusText(mCountUpdateSuccess + " firmware update" + (mCountUpdateSuccess > 1 ? "s were" : " was") + " successful, please do " + mCountUpdateFailure + " update" + (mCountUpdateFailure > 1 ? "s" : "") + " again. It is now safe to disconnect your units.");
        else if (mCountUpdateSuccess > 0)
            mLayoutViewUpdate.displayStatusText(mCountUpdateSuccess + " firmware update" + (mCountUpdateSuccess > 1 ? "s were" : " was") + " successful. It is now safe to disconnect your unit" + ((mCountUpdates > 1) ? "s" : "") + ".");
        else if (mCountUpdateFailure > 0)
            mLayoutViewUpdate.displayStatusText( "Please do " + mCountUpdateFailure + " firmware update" + (mCountUpdateFailure > 1 ? "s" : "") + " again. It is now safe to disconnect your unit" + ((mCountUpdates > 1) ? "s" : "") + ".");
        else
            mLayoutViewUpdate.displayStatusText("");

        // Counters are cleared after the text is built, so the next run starts from zero even
        // without onUpdate.
        mCountUpdateSuccess = 0;
        mCountUpdateFailure = 0;
    }

    public void displayUpdates() {
        mLayoutViewUpdate.initIfNeeded();
        mLayoutViewUpdate.displayProgressBars(false);
        mLayoutViewUpdate.displayStatusText("");
        // Clearing all three panes before presenting prevents a node from being attached to two
        // parents when moving between list-only and list-plus-detail layouts.
        mLayoutViewUpdate.mLayoutNodeDisplayMain.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayRight.getChildren().clear();
        // Only the main pane takes mouse input here, so the hidden side panes cannot catch clicks.
        mLayoutViewUpdate.mLayoutNodeDisplayMain.setMouseTransparent(false);
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.setMouseTransparent(true);
        mLayoutViewUpdate.mLayoutNodeDisplayRight.setMouseTransparent(true);
        mContext.mLayoutPresenterUpdateList.present(mLayoutViewUpdate.mLayoutNodeDisplayMain);
        mContext.mLayoutPresenterUpdateList.displayMark(null);
    }

    public void displayUpdateWithDetails(final LayoutViewUpdateListItem item) {
        mLayoutViewUpdate.initIfNeeded();
        mLayoutViewUpdate.mLayoutNodeDisplayMain.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayRight.getChildren().clear();
        // The reverse of displayUpdates: the list moves to the left pane and the detail to the
        // right, and the now-empty main pane ignores clicks.
        mLayoutViewUpdate.mLayoutNodeDisplayMain.setMouseTransparent(true);
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.setMouseTransparent(false);
        mLayoutViewUpdate.mLayoutNodeDisplayRight.setMouseTransparent(false);
        mContext.mLayoutPresenterUpdateList.present(mLayoutViewUpdate.mLayoutNodeDisplayLeft);
        mContext.mLayoutPresenterUpdateDetail.present(mLayoutViewUpdate.mLayoutNodeDisplayRight);
        mContext.mLayoutPresenterUpdateList.displayMark(item);
        mContext.mLayoutPresenterUpdateDetail.displayUpdateListItem(item);
    }

    public void displayStartedExtract(final PridavanDevice flashUnit) {
        mContext.mLayoutPresenterSideMenu.enableDarkMask();
        mLayoutViewUpdate.displayFindUnits(false);
        mLayoutViewUpdate.displayStatusText("Extract in progress, do not turn off your computer or disconnect your unit !");
        // Extraction uses only bar 2, reset to 0 before its extract-style bar is shown.
        mLayoutViewUpdate.displayProgressValue(2, 0, 0, 0);
        mLayoutViewUpdate.displayProgressBarForExtract();
        mLayoutViewUpdate.mLayoutNodeDisplayMain.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayRight.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayMain.setMouseTransparent(false);
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.setMouseTransparent(true);
        mLayoutViewUpdate.mLayoutNodeDisplayRight.setMouseTransparent(true);
        mContext.mLayoutPresenterUpdateList.presentStartedExtract(mLayoutViewUpdate.mLayoutNodeDisplayMain, flashUnit);
    }

    public void displayStartedUpdates() {
        mContext.mLayoutPresenterSideMenu.enableDarkMask();
        mLayoutViewUpdate.displayFindUnits(false);
        mLayoutViewUpdate.displayStatusText("Update in progress, do not turn off your computer or disconnect your unit" + ((mCountUpdates > 1) ? "s" : "") + " !");
        mLayoutViewUpdate.displayProgressValue(1, 0, 0, 0);
        mLayoutViewUpdate.displayProgressValue(2, 0, 0, 0);
        mLayoutViewUpdate.displayProgressUnits(0);
        mLayoutViewUpdate.displayProgressBars(true);
        mLayoutViewUpdate.mLayoutNodeDisplayMain.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayRight.getChildren().clear();
        mLayoutViewUpdate.mLayoutNodeDisplayMain.setMouseTransparent(false);
        mLayoutViewUpdate.mLayoutNodeDisplayLeft.setMouseTransparent(true);
        mLayoutViewUpdate.mLayoutNodeDisplayRight.setMouseTransparent(true);
        mContext.mLayoutPresenterUpdateList.presentStartedUpdates(mLayoutViewUpdate.mLayoutNodeDisplayMain);
    }

    public void onExtractFirmwareStatus(final PridavanDevice flashUnit, final int type, final int value) {
        // Only type 2 moves the bar; any other type is ignored during extraction.
        switch (type) {
            case 2:
                mLayoutViewUpdate.displayProgressValue(type, value, 0, 1);
                break;
        }
    }

    public void onFindUnits() {
        mContext.mLayoutPresenterChannel.onRefreshUpdates();
    }

    /**
     * The unit's row shows success from the reported sizes alone: a single-board unit needs only
     * size1, and a multi-board unit needs both sizes. Each non-empty board is written to the
     * user's home directory under the unit's firmware file name, and the status text also counts
     * a failed write as a failure.
     */
    public void onFirmwareExtracted(final PridavanDevice flashUnit, final int size1, final int size2) {
        // Starts as false and stays false when flashUnit is null, so a missing unit leads to the
        // "extract again" text.
        boolean success = false;
        String name = "";
        // Cleared first so the progress animation for this unit stops on its next tick.
        mPridavanDeviceId = 0;

        if (flashUnit != null) {
            // Example: a two-board unit with size1 > 0 but size2 = 0 is marked failed on its row,
            // yet board 1 is still written to disk below.
            success =  (
                    flashUnit.mComponentUpdatable.mNumberOfBoards > 1 ? size1 > 0 && size2 > 0 : size1 > 0
            );

            flashUnit.mComponentUpdatable.getLayoutViewUpdate().displayResultExtract(success ? 0 : 1);
            
            // A size of 0 skips reading and writing that board entirely.
            if (size1 > 0) {
                final byte[] board1 = new byte[size1];
                mContext.mModuleManagerApp.PridavanDeviceSdkValueGet(flashUnit.mDeviceSdk, Constants.DEVICE_INDEX_BOARD1_DATA, size1, board1);
                final String board1name = flashUnit.getFirmwareFileName1();
                final File firmwareName1 = new File(System.getProperty("user.home") + System.getProperty("file.separator") + board1name);
                try (final FileOutputStream stream = new FileOutputStream(firmwareName1)) {
                    stream.write(board1);
                    name += board1name;
                } catch (Throwable e) {
                    // A write failure changes only the status text; the row result above was
                    // already displayed.
                    success = false;
                    mContext.mLogger.printStackTrace(e);
                }
            }

            if (size2 > 0) {
                final byte[] board2 = new byte[size2];
                mContext.mModuleManagerApp.PridavanDeviceSdkValueGet(flashUnit.mDeviceSdk, Constants.DEVICE_INDEX_BOARD2_DATA, size2, board2);
                final String board2name = flashUnit.getFirmwareFileName2();
                final File firmwareName2 = new File(System.getProperty("user.home") + System.getProperty("file.separator") + board2name);
                try (final FileOutputStream stream = new FileOutputStream(firmwareName2)) {
                    stream.write(board2);
                    name += ", " + board2name;
                } catch (Throwable e) {
                    success = false;
                    mContext.mLogger.printStackTrace(e);
                }
            }
        }

        if (success)
            mLayoutViewUpdate.displayStatusText(name + " saved in " + System.getProperty("user.home") + ".");
        else
            mLayoutViewUpdate.displayStatusText("Please extract firmware again. It is now safe to disconnect your unit.");

        // The bar is forced to 100 whether or not the extraction succeeded.
        mLayoutViewUpdate.displayProgressValue(2, 100, 0, 0);
        Platform.runLater(() -> mLayoutViewUpdate.displayOk(true));
    }

    public void onOk() {
        // Clearing the flag re-enables onUnit and onToggleSav, which ignore input during a run.
        mContext.mIsUpdating = false;
        mLayoutViewUpdate.displayOk(false);
        mContext.mLayoutPresenterChannel.onRefreshUpdates();
    }

    public void onSavExtractFirmware(final LayoutViewUpdateListItem item) {
        final PridavanDevice flashUnit = item.mPridavanDevice;

        // Extraction starts only when the unit's update-mode byte is 3; otherwise the click does
        // nothing.
        if (flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 3) {
            mContext.mIsUpdating = true;
            displayStartedExtract(flashUnit);
            mContext.mModuleManagerSdk.enqueueRxTxTask(4, 47, 0, 0, flashUnit.mDeviceId);
            item.displayStartedFirmwareStatus("Extracting ...");
            // The id must be set before animateProgress, which only animates when the id matches.
            mPridavanDeviceId = flashUnit.mDeviceId;
            animateProgress(flashUnit, 1);
        }
    }

    public void onSavLoadVersion(final LayoutViewUpdateListItem item, final File fileToOpen) {
        mHasNewFirmwareSav = null;

        if (fileToOpen != null) {
            try {
                // Only the first line is read, to choose the target board.
                final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileToOpen)));
                final String line = reader.readLine();
                IOUtils.closeQuietly(reader);

                int fileId;

                // An empty file gives a null line, so equals throws here; the catch logs it, and
                // the list is redrawn with no firmware registered.
                if (line.equals(";Pridavan Firmware_MCUID0"))
                    fileId = 12;
                else if (line.equals(";Pridavan Firmware_MCUID1"))
                    fileId = 13;
                else
                    fileId = 12; // assume it is board 1 by default

                final FileDocumentFirmwareFile file = new FileDocumentFirmwareFile(mContext).fromLocalFile(fileToOpen);

                if (file.tryValidate()) {
                    final byte[] data = file.getAllBytes();
                    // The last argument is a version of 0, unlike the encoded version used for
                    // downloaded files in onUpdateNext.
                    mContext.mModuleManagerSdk.addProduct(item.mPridavanDevice.getProductId(), fileId, data.length, data, 0);
                    mHasNewFirmwareSav = item;
                }
            } catch (Throwable e) {
                mContext.mLogger.printStackTrace(e);
            }
        }

        // Runs whether or not loading succeeded, so the list always reflects the new
        // mHasNewFirmwareSav state.
        displayUpdates();
    }

    public void onSavSelectVersion(final LayoutViewUpdateListItem item) {
        enableDarkMask();
        mContext.mAppMain.showSavSelectVersion(item);
    }

    public void onShowAllUnits(final boolean value) {
        mContext.mShowAllUpdateUnits = value;
        displayUpdates();
    }

    public void onUnit(final LayoutViewUpdateListItem item) {
        if (!mContext.mIsUpdating)
            displayUpdateWithDetails(item);
    }

    public void onToggleSav() {
        if (!mContext.mIsUpdating) {
            // Toggles the flag: 0 becomes 1, and any nonzero value becomes 0.
            final byte sav = (byte)(mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_IS_SAV) == 0 ? 1 : 0);
            mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_IS_SAV, sav);
            mContext.mLayoutPresenterUpdateList.displayUpdates();
        }
    }

    public void onUpdate() {
        mCountUpdates = 0;
        mCountUpdateSuccess = 0;
        mCountUpdateFailure = 0;

        // These three conditions must match the filter in onUpdateNext; otherwise the completion
        // count in onUpdateFirmwareStatus never reaches mCountUpdates, or reaches it too early.
        for (final SortedDeviceItem<PridavanDevice> item : mContext.mSortedUpdates) {
            final PridavanDevice flashUnit = item.getPridavanDevice();
            final LayoutViewUpdateListItem view = item.getPridavanDevice().mComponentUpdatable.getLayoutViewUpdate();

            if (view.mHasNewFirmware && flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 3 && view.mIsSelected)
                mCountUpdates++;
        }

        // With no eligible unit, nothing is shown or queued.
        if (mCountUpdates > 0) {
            displayStartedUpdates();
            mContext.mCurrentUpdate = mContext.mSortedUpdates.iterator();
            onUpdateNext();
        }
    }

    public void onUpdateFirmwareStatus(final PridavanDevice flashUnit, final int type, final int value) {
        switch (type) {
            case 1:
            case 2:
                // Bars 1 and 2 get the current unit's percentage along with how many units are
                // done and the total.
                mLayoutViewUpdate.displayProgressValue(type, value, mCountUpdateFailure + mCountUpdateSuccess, mCountUpdates);
                break;
            case 0:
                mPridavanDeviceId = 0;
                displayResult(value);

                if (flashUnit != null)
                    flashUnit.mComponentUpdatable.getLayoutViewUpdate().displayResult(value);

                // Example: with mCountUpdates = 3, the second result gives 2 < 3, so the bars
                // reset and the next unit starts; the third gives 3, which finishes the run.
                if (mCountUpdateFailure + mCountUpdateSuccess < mCountUpdates) {
                    mLayoutViewUpdate.displayProgressValue(1, 0, 0, 0);
                    mLayoutViewUpdate.displayProgressValue(2, 0, 0, 0);
                    onUpdateNext();
                }
                else {
                    mLayoutViewUpdate.displayProgressValue(1, 100, 0, 0);
                    mLayoutViewUpdate.displayProgressValue(2, 100, 0, 0);
                    mLayoutViewUpdate.displayProgressUnits(100);
                    displayResults();
                    // Queued on the JavaFX application thread, so the OK button appears after the
                    // current UI work is done.
                    Platform.runLater(() -> mLayoutViewUpdate.displayOk(true));
                }
                break;
        }
    }

    public void onUpdateNext() {
        // Cleared first so that, when no eligible unit remains, the check at the end of the method
        // sees no update running and queues the closing task.
        mContext.mIsUpdating = false;

        while (mContext.mCurrentUpdate.hasNext()) {
            final PridavanDevice flashUnit = mContext.mCurrentUpdate.next().getPridavanDevice();
            final LayoutViewUpdateListItem view = flashUnit.mComponentUpdatable.getLayoutViewUpdate();

            if (
                    view.mHasNewFirmware &&
                    flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 3 &&
                    view.mIsSelected
            ) {
                // When the flag is nonzero, nothing is downloaded here; only firmware registered
                // earlier, for example by onSavLoadVersion, has been given to the SDK.
                if (mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_IS_SAV) == 0) {
                    // Download each firmware file listed for this product and register it with the SDK under its target
                    final JsonNewsFirmwareFile[] newsFirmwareFiles = mContext.mFileDocumentFirmwareNews.getFirmwareFiles(flashUnit);
                    for (final JsonNewsFirmwareFile newsFirmwareFile : newsFirmwareFiles) {
                        // File entries with an unknown target name keep isValidTarget false and
                        // are not registered.
                        int target = 0;
                        boolean isValidTarget = false;
                        final FileDocumentFirmwareFile fileDocumentFirmwareFile = new FileDocumentFirmwareFile(mContext).fromUrl("https://updates.example/firmware", newsFirmwareFile.file_name);
                        
                        // Map target from file
                        switch (newsFirmwareFile.target_name) {
                            case "BOOTLOADER":
                                target = 11;
                                isValidTarget = true;
                                break;
                            case "BOARD_1":
                                target = 12;
                                isValidTarget = true;
                                break;
                            case "BOARD_2":
                                target = 13;
                                isValidTarget = true;
                                break;
                        }

                        // Check target and file
                        if (isValidTarget && fileDocumentFirmwareFile.tryValidate()) {
                            // Encode the integer part in the high byte and the first decimal in the low byte
                            final int version = ((int)newsFirmwareFile.firmware_version << 8) | ((int)((newsFirmwareFile.firmware_version * 10.0f)) % 10);
                            // Register firmware with the SDK
                            final byte[] data = fileDocumentFirmwareFile.getAllBytes();
                            mContext.mModuleManagerSdk.addProduct(flashUnit.getProductId(), target, data.length, data, version);
                            // Temporary data is dropped only after addProduct has been given the
                            // bytes.
                            fileDocumentFirmwareFile.discardTemporaryData();
                        }
                    }
                }

                // Marks the run busy before the task is queued; the break below leaves the
                // iterator positioned after this unit, ready for the next call.
                mContext.mIsUpdating = true;
                mContext.mModuleManagerSdk.enqueueRxTxTask(4, 32, 0, 0, flashUnit.mDeviceId);
                view.displayStartedFirmwareStatus("Updating ...");
                mPridavanDeviceId = flashUnit.mDeviceId;
                animateProgress(flashUnit, 1);
                break;
            }
        }

        // Reached when the iterator runs out without starting a unit, which closes the run.
        if (mCountUpdates > 0 && !mContext.mIsUpdating)
            mContext.mModuleManagerSdk.enqueueRxTxTask(4, 33, 0, 0, 0);
    }

}
