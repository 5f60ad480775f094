/*
 * Runs the channel screen as a small state machine that switches between a progress view and a
 * bridge view while bridges are detected or a Skyport channel is scanned. The entry points
 * onDetect, onFindUnits, onScan and onRefreshUpdates set two flags and call startDetect, startScan
 * or scan. Those methods clear the shared collections in the context, queue SDK tasks, record a
 * start time and show the progress view. Each refresh call then advances the progress bar and,
 * once bridges or lighting devices appear or a timeout passes, shows the bridge view and picks a
 * tab. The bridge selected in mBridgeDevice is kept apart from the context's active and pending
 * bridges, and onScanUpdateAfterStop promotes the pending one after releasing the devices not kept
 * for it.
 */
package com.pridavan.software;

import java.time.Duration;
import java.time.Instant;
import java.util.Iterator;
import java.util.Map;

import javafx.scene.layout.Pane;

public class LayoutPresenterChannel extends LayoutPresenter
{

    /**
     * Screen state read by refresh and present: 1 after showDownloadBar, 3 while detecting, 4 or 5
     * when detection ended without or with a bridge, 6 and 7 while scanning, 8 when a scan ended.
     * refresh has no case for 0 or 1, so it does nothing in those states.
     */
    public int                       mState                  = 0;
    /**
     * Progress view shown during detection and scans; the constructor makes it the first layout
     * view.
     */
    public LayoutViewChannelProgress mLayoutViewChannelProgress = null;
    /**
     * Bridge view swapped in by initHasBridgeView and initNoBridgeView; displayBridgeList calls
     * initIfNeeded on it before use.
     */
    public LayoutViewChannel         mLayoutViewChannel      = null;
    /**
     * Pane given to the last present call; initHasBridgeView, initNoBridgeView and
     * initProgressView present into it when they swap views.
     */
    public Pane                      mParentView             = null;
    /**
     * Bridge selected in this view, stepped by bridgeNext and bridgePrevious. It is distinct from
     * mContext.mBridgeDevice, the bridge in use, and battery and firmware status are shown only
     * when the two are equal.
     */
    public BridgeDevice              mBridgeDevice           = null;

    /**
     * Set by startDetect; refresh gives up on detection 7 seconds after it.
     */
    protected Instant                mDetectStartTime        = null;
    protected Instant                mHasBridgeTime          = null;
    /**
     * Set by scan; refresh ends state 7 five seconds after it when lighting devices are found, or
     * fifteen seconds after it when none are.
     */
    protected Instant                mScanStartTime          = null;

    /**
     * True when a finished detect or scan should switch to the updates tab; false makes a finished
     * scan switch to the units tab instead.
     */
    protected boolean                mIsFindUnits            = false;
    /**
     * Shows the firmware update message only when mIsFindUnits is also true; onRefreshUpdates
     * clears it so a refresh stays silent.
     */
    protected boolean                mDisplayUpdateMessage   = false;

    /**
     * Starts on the progress view; initHasBridgeView or initNoBridgeView later swaps in the
     * channel view.
     */
    public LayoutPresenterChannel(Context context)
    {
        super(context);

        mLayoutViewChannelProgress = new LayoutViewChannelProgress(mContext);
        mLayoutViewChannel         = new LayoutViewChannel(mContext);

        setLayoutView(mLayoutViewChannelProgress);
    }
    /**
     * After the base handling, tells the main app the UI is ready; disagree does the same.
     */
    @Override
    public void agree()
    {
        super.agree();

        mContext.mAppMain.onReadyUi();
    }
    /**
     * Walks the sorted bridges to the selected one and takes the next, staying put on the last:
     * for A, B, C a selection of B gives C, and C stays C. If the selection is not in the list,
     * the loop ends on the last bridge, which then becomes selected; an empty list changes
     * nothing.
     */
    public void bridgeNext()
    {
        SortedDeviceItem<BridgeDevice> item = null;

        Iterator<SortedDeviceItem<BridgeDevice>> iterator = mContext.mSortedBridges.iterator();
        while(iterator.hasNext())
        {
            item = iterator.next();

            if(item.mSortedDevice.equals(mBridgeDevice))
            { // Take the following bridge, or stay on the last one.
                if(iterator.hasNext())
                {
                    item = iterator.next();
                }
                break;
            }
        }

        if(item != null)
        {
            mBridgeDevice = item.mSortedDevice;

            setBridgeDevice(mBridgeDevice);
        }
    }
    /**
     * Remembers the item before each step, so for A, B, C a selection of B gives A. On the first
     * bridge, or when the selection is not in the list, resultItem stays null and nothing changes.
     */
    public void bridgePrevious()
    {
        SortedDeviceItem<BridgeDevice> previousItem = null;
        SortedDeviceItem<BridgeDevice> resultItem = null;

        for(SortedDeviceItem<BridgeDevice> item : mContext.mSortedBridges)
        {
            if(item.mSortedDevice.equals(mBridgeDevice))
            {
                resultItem = previousItem;
                break;
            }

            previousItem = item;
        }

        if(resultItem != null)
        {
            mBridgeDevice = resultItem.mSortedDevice;

            setBridgeDevice(mBridgeDevice);
        }
    }
    @Override
    public void disagree()
    {
        super.disagree();

        mContext.mAppMain.onReadyUi();
    }
    /**
     * Ignores every bridge but the selected one. A reading is shown only when the byte at the
     * battery index is 1. The level passed on is the long at that index shifted right 8 bits, so
     * 0x4B01 gives 0x4B, which is 75.
     */
    public void displayBatteryLevel(BridgeDevice bridgeDevice)
    {
        if(bridgeDevice != null && bridgeDevice.equals(mBridgeDevice))
        {
            if(bridgeDevice.mPridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BATTERY_LEVEL) == 1)
            {
                mLayoutViewChannel.displayBatteryLevel((int)(bridgeDevice.mPridavanDevice.valueGetLong(Constants.DEVICE_INDEX_BATTERY_LEVEL) >> 8));
            }
        }
    }
    /**
     * Only for the selected bridge; the view gets both whether the firmware is the latest and
     * whether the internet is available.
     */
    public void displayBridgeFirmwareStatus(BridgeDevice bridgeDevice)
    {
        if(bridgeDevice != null && bridgeDevice.equals(mBridgeDevice))
        {
            mLayoutViewChannel.displayBridgeFirmwareStatus(bridgeDevice.mPridavanDevice.isFirmwareVersionLatest(), mContext.mIsInternetAvailable);
        }
    }
    /**
     * The channel view may not be built yet, so initIfNeeded must run before displayBridgeList
     * uses its nodes.
     */
    public void displayBridgeList()
    {
        mLayoutViewChannel.initIfNeeded();

        mLayoutViewChannel.displayBridgeList();
    }
    /**
     * Only the selected bridge's signal is shown; values for other bridges are dropped.
     */
    public void displaySignalStrength(BridgeDevice bridgeDevice, int value)
    {
        if(bridgeDevice != null && bridgeDevice.equals(mBridgeDevice))
        {
            mLayoutViewChannel.displaySignalStrength(value);
        }
    }
    /**
     * Chooses which bridge to show and swaps in the channel view. It requires at least one sorted
     * bridge, because the fallback calls iterator().next(), which throws NoSuchElementException on
     * an empty list.
     */
    public void initHasBridgeView()
    {
        // Maps the stored connection string back to the type that startScan saves: "USB" gives 1,
        // and any other value, null included, gives 2.
        int connectionType = "USB".equals(mContext.mStoredPreferences.lastUsedBridgeConnection) ? 1 : 2;

        BridgeDevice result = null;

        for(SortedDeviceItem<BridgeDevice> item : mContext.mSortedBridges)
        {
            BridgeDevice bridgeDevice = item.mSortedDevice;

            // A bridge with both the stored Skyport id and the stored connection type wins at
            // once.
            if( bridgeDevice.getPridavanDevice().getSkyportId().equals(mContext.mStoredPreferences.lastUsedBridgeSkyportId) &&
                bridgeDevice.getConnectionType() == connectionType)
            {
                result = bridgeDevice;
                break;
            }
            else if(bridgeDevice.getPridavanDevice().getSkyportId().equals(mContext.mStoredPreferences.lastUsedBridgeSkyportId))
            {
                // A match on id alone is kept, but the loop keeps looking for an exact match, and
                // a later id match replaces this one.
                result = bridgeDevice;
            }
            else if(result == null && bridgeDevice.equals(mBridgeDevice))
            {
                // The current selection is used only if no id match has been seen yet; a later id
                // match still replaces it.
                result = bridgeDevice;
            }
        }

        if(result == null)
        { // Return first bridge in list.

            mBridgeDevice = mContext.mSortedBridges.iterator().next().mSortedDevice;
        }
        else
        { // Return selected bridge.

            mBridgeDevice = result;
        }

        // When the presenter is on screen, the channel view is presented into the stored parent.
        // Otherwise it is only initialised, so the display calls below have widgets to update.
        setLayoutView(mLayoutViewChannel);
        if( isOnScreen())
        {

            super.present(mParentView);
        }
        else
        {

            mLayoutView.initIfNeeded();
        }

        // Runs after the view is set up and mBridgeDevice is assigned, because setBridgeDevice
        // writes into that view and its display methods compare against mBridgeDevice.
        setBridgeDevice(mBridgeDevice);

        mLayoutViewChannel.displaySkyportChannel(mContext.mStoredPreferences.lastUsedSkyportChannel);
        mLayoutViewChannel.displayHasBridge();
    }
    /**
     * Shows the channel view in its no-bridge mode; unlike initHasBridgeView, it presents without
     * checking isOnScreen.
     */
    public void initNoBridgeView()
    {
        setLayoutView(mLayoutViewChannel);
        super.present(mParentView);

        mLayoutViewChannel.displayNoBridge();
    }
    /**
     * Resets the bar to zero with the given maximum, which is 7000 from startDetect and 20000 from
     * scan, then presents the progress view. refresh adds mOpDelayCore to the bar on each call in
     * states 3, 6 and 7.
     */
    public void initProgressView(int max)
    {
        mLayoutViewChannelProgress.mLayoutWidgetProgressBar.setMaximum(max);
        mLayoutViewChannelProgress.mLayoutWidgetProgressBar.setProgress(0.0F);

        setLayoutView(mLayoutViewChannelProgress);

        super.present(mParentView);
    }
    @Override
    public void onChangeWindowSize(int width, int height)
    {
        // Both limits must hold for the big layout; for example, 1280x900 takes the small branch.
        // The side menu and the channel view are resized to match.
        if(width >= 1280 && height >= 945)
        {
            setSizeBig();
            mContext.mLayoutPresenterSideMenu.setSideSizeBig();
            mLayoutViewChannel.setSizeBig();
        }
        else
        {
            setSizeSmall(width, 1265);
            mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
            mLayoutViewChannel.setSizeSmall();
        }
    }
    /**
     * Resets both operation threads and empties the shared device collections. It then drops every
     * bridge reference and frees each device before clearing the device map.
     */
    public void onDestroy()
    {
        mContext.mOpThreadCore.reset();
        mContext.mOpThreadUi.reset();

        mContext.mUpdates.clear();
        mContext.mSortedUpdates.clear();
        mContext.mBridges.clear();
        mContext.mSortedBridges.clear();
        mContext.mLightingDevices.clear();

        mBridgeDevice          = null;
        mContext.mBridgeDevice    = null;
        mContext.mNextBridgeDevice = null;

        for(PridavanDevice device : mContext.mPridavanDevices.values())
        {
            device.free();
        }
        mContext.mPridavanDevices.clear();
    }
    /**
     * With mIsFindUnits false, the finished detection neither switches tab nor shows the firmware
     * message.
     */
    public void onDetect()
    {
        mLayoutViewChannelProgress.setProgressTitle("Detecting");

        mIsFindUnits = false;
        mDisplayUpdateMessage = true;

        startDetect();
    }
    /**
     * Channel 0 runs detection and any other index scans that channel; either way, the finish
     * switches to the updates tab and shows the firmware message.
     */
    public void onFindUnits(int index)
    {
        mIsFindUnits = true;
        mDisplayUpdateMessage = true;

        startScan(index);
    }
    /**
     * Adds one to the index, so index 0 scans channel 1 and a non-negative index never leads to
     * detection; the finished scan switches to the units tab.
     */
    public void onScan(int index)
    {
        mIsFindUnits = false;
        mDisplayUpdateMessage = true;

        startScan(index + 1);
    }
    /**
     * Rescans quietly for updates; startDetect does not change the title, so it reads "Scanning"
     * on both paths.
     */
    public void onRefreshUpdates()
    {
        mLayoutViewChannelProgress.setProgressTitle("Scanning");

        mIsFindUnits = true;
        mDisplayUpdateMessage = false;

        // Detection is needed when no bridge is in use or the SDK's current channel is 0;
        // otherwise the active bridge is rescanned on the current channel.
        if(mContext.mBridgeDevice == null || mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_CURRENT_CHANNEL) == (byte)0)
        {
            startDetect();
        }
        else
        {
            scan(mContext.mBridgeDevice.mPridavanDevice.mDeviceId);
        }
    }
    /**
     * Runs after a scan stops. It clears scan data and the unit and update list widgets, then
     * decides for each device whether it stays in the device map, queuing an SDK task for most of
     * them, and finally makes the pending bridge the active one.
     */
    public void onScanUpdateAfterStop()
    {
        // Clear stored data from last scan.
        mContext.mOpThreadCore.reset();
        mContext.mOpThreadUi.reset();

        mContext.mUpdates.clear();
        mContext.mSortedUpdates.clear();
        mContext.mBridges.clear();
        mContext.mSortedBridges.clear();
        mContext.mLightingDevices.clear();
        mContext.mSortedLightingDevices.clear();
        mContext.mLayoutPresenterUnits.clear();
        mContext.mLayoutPresenterUnits.mLayoutViewUnits.initIfNeeded();
        mContext.mLayoutPresenterUnits.mLayoutViewUnits.mFlashUnitsView.getChildren().clear();
        mContext.mLayoutPresenterUpdateList.mLayoutViewUpdateList.initIfNeeded();
        mContext.mLayoutPresenterUpdateList.mLayoutViewUpdateList.mScrollContentPane.getChildren().clear();

        mContext.mLogger.log("DEBUG: Start freeing devices.");
        // The freeing flag is set before the release tasks below are queued.
        mContext.mIsFreeing = true;

        Iterator<Map.Entry<Long, PridavanDevice>> iterator = mContext.mPridavanDevices.entrySet().iterator();
        while(iterator.hasNext())
        {
            Map.Entry<Long, PridavanDevice> entry = iterator.next();

            PridavanDevice pridavanDevice = entry.getValue();

            // Matches the pending bridge with bridge-by 1, which startScan sets from connection
            // type 1, saved as "USB".
            if(mContext.mNextBridgeDevice != null &&
               pridavanDevice.mDeviceId == mContext.mNextBridgeDevice.mPridavanDevice.mDeviceId &&
               pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BRIDGE_BY) == 1)
            {  // This device will remain in the device map as USB.
                // The pending bridge is left as is, with no task queued, when it was found over
                // BLE on the current non-zero channel.
                if( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_DISCOVERED_BY_BLE)  == (byte)1 &&
                    pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL)  != (byte)0 &&
                    pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL)  == mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_CURRENT_CHANNEL))
                {
                    continue;
                }
                else
                {
                    mContext.mModuleManagerSdk.enqueueRxTxTask(6, 4, 0L, 0L, pridavanDevice.mDeviceId);
                }
            }
            else if(mContext.mNextBridgeDevice != null &&
                    pridavanDevice.mDeviceId == mContext.mNextBridgeDevice.mPridavanDevice.mDeviceId &&
                    pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BRIDGE_BY) == 2)
            {  // This device will remain in the device map as BLE.
                 mContext.mModuleManagerSdk.enqueueRxTxTask(6, 5, 0L, 0L, pridavanDevice.mDeviceId);
            }
            else
            {
                // Any other device found over BLE on the current non-zero channel stays in the map
                // and gets its own task.
                if( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_DISCOVERED_BY_BLE)  == (byte)1 &&
                    pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL)  != (byte)0 &&
                    pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL)  == mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_CURRENT_CHANNEL))
                {
                    mContext.mModuleManagerSdk.enqueueRxTxTask(7, 3, 0L, 0L, pridavanDevice.mDeviceId);
                }
                else
                {
                    // Every remaining device is released and removed. iterator.remove is used
                    // because removing through the map during this loop would throw
                    // ConcurrentModificationException.
                    mContext.mModuleManagerSdk.enqueueRxTxTask(6, 3, 0L, 0L, pridavanDevice.mDeviceId);

                    iterator.remove();
                }
            }
        }

        // Insert remaining devices in ui layout presenter.
        for(Map.Entry<Long, PridavanDevice> entry : mContext.mPridavanDevices.entrySet())
        {
            PridavanDevice pridavanDevice = entry.getValue();

            // Each device still in the map is put back into the cleared units view.
            mContext.mOpHandlerUi.insertUnit(pridavanDevice);
        }

        // Backdate the signal check times so the next check runs immediately.
        if(mContext.mNextBridgeDevice != null)
        {
            mContext.mNextBridgeDevice.mPridavanDevice.mSignalCheckTimeUsb     = Instant.now().minus(Duration.ofSeconds(10));
            mContext.mNextBridgeDevice.mPridavanDevice.mSignalCheckTimeBle     = Instant.now().minus(Duration.ofSeconds(10));
            mContext.mNextBridgeDevice.mPridavanDevice.mSignalCheckTimeSkyport = Instant.now().minus(Duration.ofSeconds(10));
        }

        mContext.mModuleManagerSdk.enqueueRxTxTask(4, 20, 0L, 0L, 0L);

        // startScan sets mContext.mBridgeDevice to null and stores the selection as pending; this
        // line makes the pending bridge active.
        mContext.mBridgeDevice = mContext.mNextBridgeDevice;
    }
    /**
     * Picks the has-bridge or no-bridge variant of the tab from whether any bridge is sorted.
     */
    public void onTabFirmwareUpdate()
    {
        if(mContext.mSortedBridges.size() > 0)
        {
            mLayoutViewChannel.displayFirmwareUpdateHasBridge();
        }
        else
        {
            mLayoutViewChannel.displayFirmwareUpdateNoBridge();
        }
    }
    /**
     * Makes the same choice as onTabFirmwareUpdate, for the studio control tab.
     */
    public void onTabStudioControl()
    {
        if(mContext.mSortedBridges.size() > 0)
        {
            mLayoutViewChannel.displayStudioControlHasBridge();
        }
        else
        {
            mLayoutViewChannel.displayStudioControlNoBridge();
        }
    }
    /**
     * Selects the updates tab first, then shows the selected bridge's update details;
     * mBridgeDevice must not be null.
     */
    public void onFirmwareStatus()
    {

        mContext.mLayoutClickUpdatesListener.onTouch();

        mContext.mLayoutPresenterUpdate.displayUpdateWithDetails(mBridgeDevice.getPridavanDevice().mComponentUpdatable.getLayoutViewUpdate());
    }
    /**
     * Records itself as the current presenter and keeps the parent for later view swaps. In states
     * 5 and 8, the bridge view is rebuilt so it matches the current bridges.
     */
    @Override
    public void present(Pane parentView)
    {
        super.present(parentView);

      mContext.mCurrentLayoutPresenter = this;

      mParentView = parentView;

      if(mState == 5 || mState == 8)
      {
          initHasBridgeView();
      }
    }
    /**
     * Each call moves the progress bar and checks whether the current phase can end; the outcome
     * depends on mState, the sorted collections and the elapsed time.
     */
    public void refresh(int type)
    {
        switch (mState)
        {
            case 3:
            { // Detect
                mLayoutViewChannelProgress.mLayoutWidgetProgressBar.increment(mContext.mOpDelayCore);

                // Any sorted bridge ends detection at once and moves to state 5.
                if(mContext.mSortedBridges.size() > 0)
                {
                    mContext.mLayoutPresenterSideMenu.disableDarkMask(); // Enable sidemenu.
                    initHasBridgeView();

                    mState = 5;

                    // Switch to the updates tab when finding units.
                    if(mIsFindUnits)
                    {
                        mContext.mLayoutClickUpdatesListener.onTouch();
                    }

                    if(mIsFindUnits && mDisplayUpdateMessage)
                    {
                        mContext.mLayoutPresenterMessages.displayFirmwareUpdateMessage(mContext.mLayoutPresenterUpdate);
                    }
                }
                else if(Instant.now().isAfter(mDetectStartTime.plus(Duration.ofSeconds(7))))
                {
                    // If no bridge appears within 7 seconds of startDetect, the no-bridge view is
                    // shown and state 4 waits for a late bridge.
                    mContext.mLayoutPresenterSideMenu.disableDarkMask(); // Enable sidemenu.
                    initNoBridgeView();

                    mState = 4;

                    // Switch to the updates tab when finding units.
                    if(mIsFindUnits)
                    {
                        mContext.mLayoutClickUpdatesListener.onTouch();
                    }
                    if(mIsFindUnits && mDisplayUpdateMessage)
                    {
                        mContext.mLayoutPresenterMessages.displayFirmwareUpdateMessage(mContext.mLayoutPresenterUpdate);
                    }
                }

                break;
            }

            case 4:
            { // Detect, no bridge.
                // A bridge that appears later still switches to the bridge view, without a tab
                // change or message.
                if(mContext.mSortedBridges.size() > 0)
                {
                    initHasBridgeView();

                    mState = 5;
                }

                break;
            }

            case 5:
            { // Detect, has bridge.

                break;
            }

            case 6:
            { // Scan
                // Only the bar moves; this case makes no transition.
                mLayoutViewChannelProgress.mLayoutWidgetProgressBar.increment(mContext.mOpDelayCore);

                break;
            }

            case 7:
            { // Scan.
                mLayoutViewChannelProgress.mLayoutWidgetProgressBar.increment(mContext.mOpDelayCore);

                // When lighting devices are found, the scan still runs until 5 seconds after it
                // started, so a device found at 2 seconds ends it at 5. With no devices, the scan
                // ends at 15 seconds.
                if(mContext.mSortedLightingDevices.size() > 0)
                {
                    if(Instant.now().isAfter(mScanStartTime.plus(Duration.ofSeconds(5))))
                    {
                        mState = 8;

                        initHasBridgeView();

                        mContext.mLayoutPresenterSideMenu.disableDarkMask(); // Enable sidemenu.

                        // Switch to the updates tab when finding units.
                        if(mIsFindUnits)
                        {
                            mContext.mLayoutClickUpdatesListener.onTouch();
                        }

                        // Display the firmware update message when finding units.
                        if(mIsFindUnits && mDisplayUpdateMessage)
                        {
                            mContext.mLayoutPresenterMessages.displayFirmwareUpdateMessage(mContext.mLayoutPresenterUpdate);
                        }

                        // Switch to the units tab when scanning a channel.
                        if(!mIsFindUnits )
                        {
                            // Scanning a channel ends on the units tab with the refresh mode
                            // message.
                            mContext.mLayoutClickUnitsListener.onTouch();

                            mContext.mLayoutPresenterMessages.displayRefreshModeMessage(mContext.mLayoutPresenterUnits);
                        }
                    }
                }
                else if(Instant.now().isAfter(mScanStartTime.plus(Duration.ofSeconds(15))))
                {
                    // A timeout without lighting devices ends the scan the same way as the branch
                    // above.
                    mState = 8;

                    initHasBridgeView();

                    mContext.mLayoutPresenterSideMenu.disableDarkMask(); // Enable sidemenu.

                    if(mIsFindUnits)
                    {
                        mContext.mLayoutClickUpdatesListener.onTouch();
                    }
                    if(mIsFindUnits && mDisplayUpdateMessage)
                    {
                        mContext.mLayoutPresenterMessages.displayFirmwareUpdateMessage(mContext.mLayoutPresenterUpdate);
                    }

                    if(!mIsFindUnits)
                    {
                        mContext.mLayoutClickUnitsListener.onTouch();

                        mContext.mLayoutPresenterMessages.displayRefreshModeMessage(mContext.mLayoutPresenterUnits);
                    }
                }

                break;
            }

            case 8:
            { // Scan, has bridge.

                break;
            }

        }
    }
    /**
     * Starts a channel scan by entering state 6, setting the progress bar to 20000, clearing the
     * firmware info and disabling the side menu. It then queues the scan task for the given bridge
     * id, which is 0 when startScan has no selected bridge.
     */
    public void scan(long bridgeDeviceId)
    {
        mState = 6;

        initProgressView(20000);

        mContext.mLayoutPresenterUpdate.mHasNewFirmwareSav = null;

        mContext.mLayoutPresenterSideMenu.enableDarkMask(); // Disable sidemenu.

        mContext.mModuleManagerSdk.enqueueRxTxTask(7, 0, 0L, 0L, bridgeDeviceId);

        // The start time is taken after the task is queued; refresh measures the 5 and 15 second
        // limits from it.
        mScanStartTime = Instant.now();
    }
    /**
     * Always passes the bridge to the view; battery and firmware status follow only when it is the
     * active bridge. bridgeDevice must not be null, and callers assign mBridgeDevice first because
     * both display methods also require a match with it.
     */
    public void setBridgeDevice(BridgeDevice bridgeDevice)
    {
        mLayoutViewChannel.setBridgeDevice(bridgeDevice);

        if(bridgeDevice.equals(mContext.mBridgeDevice))
        {
            displayBatteryLevel(bridgeDevice);
            displayBridgeFirmwareStatus(bridgeDevice);
        }
    }
    /**
     * Only sets state 1, for which refresh does nothing.
     */
    public void showDownloadBar()
    {
        mState = 1;
    }
    public void showProgress()
    {
           mLayoutViewChannelProgress.showProgress();
    }
    /**
     * Starts detection from nothing. It resets the threads, clears every collection, frees and
     * forgets all devices and bridges, queues the SDK task and shows a progress bar of 7000.
     */
    public void startDetect()
    {
        mContext.mLayoutPresenterSideMenu.displaySkyportChannel(0);

        mState = 3;

        mContext.mLayoutPresenterUpdate.mHasNewFirmwareSav = null; // Clear stored information about new firmware files available.
        mContext.mLayoutPresenterSideMenu.enableDarkMask(); // Disable sidemenu.

        mDetectStartTime = Instant.now(); // We use this to avoid waiting indefinetly for a bridge to be detected.

        // Clear stored data from last scan.

        mContext.mOpThreadCore.reset();
        mContext.mOpThreadUi.reset();

        mContext.mUpdates.clear();
        mContext.mSortedUpdates.clear();
        mContext.mBridges.clear();
        // Sorted bridges are emptied so the first refresh in state 3 cannot end detection on
        // bridges from an earlier run.
        mContext.mSortedBridges.clear();
        mContext.mLightingDevices.clear();
        mContext.mSortedLightingDevices.clear();

        mContext.mLayoutPresenterUnits.clear();
        // The units are cleared and laid out again for the current scene size.
        mContext.mLayoutPresenterUnits.onChangeWindowSize(mContext.mSceneWidth, mContext.mSceneHeight);

        mContext.mLayoutPresenterUpdate.displayUpdates();

        mContext.mLayoutPresenterSideMenu.displayHasUpdates();

        // The bridge list is redrawn after the bridge collections have been emptied.
        displayBridgeList();

        // Queue up tasks so that the worker/producer thread can process them and pass them by way
        // of the cross-thread queue to the gui/consumer thread.

        mBridgeDevice          = null;
        mContext.mBridgeDevice    = null;
        mContext.mNextBridgeDevice = null;

        for(PridavanDevice device : mContext.mPridavanDevices.values())
        {
            device.free();
        }

        mContext.mPridavanDevices.clear();

        mContext.mLogger.log("DEBUG: Start freeing all devices.");
        // The flag is set before the release task is queued.
        mContext.mIsFreeingAll = true;

        mContext.mModuleManagerSdk.enqueueRxTxTask(4, 7, 0L, 0L, 0L);

        // Presenting the progress view is the last step, after all state is reset.
        initProgressView(7000);
    }
    /**
     * Stores the selected bridge as pending and clears the active one. It then saves the channel
     * and the bridge choice to preferences, and detects for index 0 or scans otherwise.
     */
    public void startScan(int index)
    {
        mContext.mBridgeDevice              = null;
        mContext.mNextBridgeDevice          = mBridgeDevice;

        mLayoutViewChannelProgress.setProgressTitle("Scanning");
        mContext.mLayoutPresenterSideMenu.displaySkyportChannel(index);

        // The channel is stored as a byte, so index values above 127 wrap; for example, 200
        // becomes -56.
        mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_CURRENT_CHANNEL, (byte)index);

        if(mContext.mNextBridgeDevice != null)
        {
            // The bridge's connection type becomes its bridge-by value, which
            // onScanUpdateAfterStop reads to decide how the bridge stays in the device map.
            mBridgeDevice.mPridavanDevice.valueSetByte(Constants.DEVICE_INDEX_BRIDGE_BY,  (byte)mBridgeDevice.getConnectionType());

            mContext.mStoredPreferences.lastUsedBridgeSkyportId     =  mContext.mNextBridgeDevice.mPridavanDevice.getSkyportId();
            // Type 1 is saved as "USB" and every other type as "BLE"; initHasBridgeView maps these
            // back to 1 and 2.
            mContext.mStoredPreferences.lastUsedBridgeConnection    =  (mContext.mNextBridgeDevice.getConnectionType() == 1) ? "USB" :   "BLE";
        }

        mContext.mStoredPreferences.lastUsedSkyportChannel          = index;
        // Preferences are written on every call, including channel 0.
        mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);

        // Start the scan.
        if(index == 0)
        {
            // Channel 0 means detection, and startDetect nulls the pending bridge set above and
            // clears the device map.
            startDetect();
        }
        else
        {
            scan(mBridgeDevice == null ? 0L : mBridgeDevice.mPridavanDevice.mDeviceId);
        }
    }
}
