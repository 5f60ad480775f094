/*
 * Reacts to device and startup events by changing shared state held in Context and driving the
 * layout presenters. New units enter through handleInsertNewUnit, which creates or reuses a
 * PridavanDevice and passes it to insertUnit, where flag values decide whether the device joins
 * the lighting, bridge and update lists. The refresh paths queue signal checks at timed intervals
 * and push signal and battery values to the views. The initTaskState methods bring up the root
 * screen and the agreement flow. While either freeing flag in Context is set, insertion is refused
 * until initConnectAfterStop or initDetectAfterFree clears it.
 */
package com.pridavan.software;

import java.net.URL;
import java.time.Duration;
import java.time.Instant;

public class OpHandlerUi {

  public OpHandlerUi (Context context) {
    mContext=context;
  }
  
  public Context mContext;
  public void displayBridge(int messageAddress, long deviceId, long modelId) {
  }
  /**
   * Counts as the selected bridge only when the current or next bridge in Context equals the
   * device's BLE component with flags 2, or its USB component with flags 1. For a non-null device,
   * any other flags value takes the warning branch. A null device is ignored without logging.
   */
  public void handleBadDevice(PridavanDevice selectedDevice, int flags) {
    if (selectedDevice != null) {
      if ((flags == 2 && mContext.mBridgeDevice != null &&
              mContext.mBridgeDevice.equals(selectedDevice.mComponentBridgeBle)) ||
          (flags == 1 && mContext.mBridgeDevice != null &&
              mContext.mBridgeDevice.equals(selectedDevice.mComponentBridgeUsb)) ||
          (flags == 2 && mContext.mNextBridgeDevice != null &&
              mContext.mNextBridgeDevice.equals(selectedDevice.mComponentBridgeBle)) ||
          (flags == 1 && mContext.mNextBridgeDevice != null &&
              mContext.mNextBridgeDevice.equals(selectedDevice.mComponentBridgeUsb))
      ) {
        mContext.mLogger.log( "Selected bridge is bad device." );
        mContext.mLayoutPresenterChannel.onDetect();
      } else {
        mContext.mLogger.log( "WARNING: bad device is not Selected bridge." );
      }
    }
  }
  /**
   * Events where either id is zero are dropped, and flags is never read. While a freeing flag is
   * set, nothing is created or inserted and only a log line is written. A device already in
   * mPridavanDevices is reused, so repeated insert events for one deviceId go through insertUnit
   * with the same object instead of building a second one.
   */
  public void handleInsertNewUnit(int flags, long modelId, long deviceId) {
    if ( deviceId != 0 && modelId != 0 ) {
      if ( !mContext.mIsFreeing && !mContext.mIsFreeingAll ) {
        PridavanDevice device;
        if ( mContext.mPridavanDevices.containsKey( deviceId ) ) {
          device = mContext.mPridavanDevices.get( deviceId );
        } else {
          mContext.mLogger.log("DEBUG: Inserting new device.");
          // All components are attached before the device is put in the map, so later lookups find
          // a complete object. The factory may return no lighting component, so init runs only
          // when one exists.
          device = new PridavanDevice( mContext, deviceId, modelId );
          device.mComponentUpdatable = new ComponentUpdatable ( mContext, device );
          device.mComponentBridgeUsb = new BridgeDeviceUsb ( mContext, device );
          device.mComponentBridgeBle = new BridgeDeviceBle ( mContext, device );
          device.mComponentLighting = mContext.mUtil.factoryFlashUnit( device );
          if ( device.mComponentLighting != null ) {
            device.mComponentLighting.init();
          }
          mContext.mPridavanDevices.put( deviceId, device );
        }
        insertUnit( device );
      } else if ( mContext.mIsFreeing ) {
        mContext.mLogger.log("DEBUG: Device rejected because of freeing state.");
      } else if ( mContext.mIsFreeingAll ) {
        mContext.mLogger.log("DEBUG: Device rejected because of freeing all state.");
      }
    }
  }
  public void insertHasFirmware(int flags, long modelId, long deviceId) {
    handleInsertNewUnit(flags, modelId, deviceId);
  }
  public void insertCannotOpenTransmitterPro() {
    mContext.mOnScreenLayoutPresenter.onCannotOpenTransmitterPro();
  }
  /**
   * The channel state moves from 6 to 7 before the insert, and only when the current bridge
   * belongs to this deviceId. Afterwards the bridge firmware status is shown for a matching bridge
   * whatever the state is.
   */
  public void insertHasRadio(int flags, long modelId, long deviceId){
    if ( mContext.mLayoutPresenterChannel.mState == 6 ) {
      if ( mContext.mBridgeDevice != null ) {
        if ( mContext.mBridgeDevice.mPridavanDevice.mDeviceId == deviceId ) {
          mContext.mLayoutPresenterChannel.mState = 7;
        }
      }
    }
    handleInsertNewUnit(flags, modelId, deviceId);
    if (mContext.mBridgeDevice != null) {
      if (mContext.mBridgeDevice.mPridavanDevice.mDeviceId==deviceId) {
        mContext.mLayoutPresenterChannel.displayBridgeFirmwareStatus( mContext.mBridgeDevice );
      }
    }
  }
  /**
   * Every call enqueues the device for periodic tasks again. It then looks up the saved manual
   * position by Skyport id. The position stays null for a unit never placed, because only the
   * lighting branch assigns one, and the bridge and update inserts below then use index 0.
   */
  public void insertUnit(PridavanDevice device){
    Integer position;
    boolean updateBridgeList = false;
    mContext.mOpThreadCore.enqueuePeriodicTask(device);
    position = mContext.mManuallySortedFlashUnitMap.get(device.getSkyportId());
    // A unit joins the lighting lists once, and only in update mode 1. It must also be either
    // connected over Skyport with the Skyport control value not equal to 1, or connected over BLE
    // with the BLE control value not equal to 1 on a nonzero channel equal to the module's current
    // channel. A unit already in the sorted list is only redisplayed.
    if (
        (   !mContext.mSortedLightingDevices.contains(device) ) &&
        (   ( device.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 1 ) &&
          (
            ( (device.valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_SKYPORT) == 1) && (device.valueGetLong(Constants.DEVICE_INDEX_CONTROL_BY_SKYPORT)!=1) ) ||
            ( (device.valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_BLE) == 1) && (device.valueGetLong(Constants.DEVICE_INDEX_CONTROL_BY_BLE)!=1) &&
              ( device.valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL) != 0) &&
              device.valueGetByte(Constants.DEVICE_INDEX_BLE_CHANNEL) == mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_CURRENT_CHANNEL)
          ))) ) {
          // A first-time unit gets the next free slot, equal to the map size: with 3 saved
          // positions it gets 3. The map is written to file at once.
          if (position==null) {
            position = mContext.mManuallySortedFlashUnitMap.size();
            mContext.mManuallySortedFlashUnitMap.put(device.getSkyportId(), position);
            mContext.mFileManager.updateManuallySortedUnits();
          }
          mContext.mLightingDevices.add(device);
          mContext.mSortedLightingDevices.add(device, position);
          mContext.mLayoutPresenterUnits.addUnit( device.mComponentLighting );
    } else if (
        mContext.mSortedLightingDevices.contains(device)
        ) {
          mContext.mLayoutPresenterUnits.displayUnit( device.mComponentLighting );
    }
    // The USB and BLE bridge components are each added at most once, in update mode 1. USB must be
    // connected and BLE discovered, each without its bridge value equal to 1. If either is added,
    // the bridge list is redrawn once.
    if (    (!mContext.mSortedBridges.contains(device.mComponentBridgeUsb) ) &&
        ( device.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 1 ) &&
        ( device.valueGetByte(Constants.DEVICE_INDEX_CONNECTED_BY_USB) == 1 ) &&
        !( device.valueGetLong(Constants.DEVICE_INDEX_BRIDGE_BY_USB) == 1) ) {
          updateBridgeList = true;
          mContext.mBridges.add(device.mComponentBridgeUsb);
          mContext.mSortedBridges.add(device.mComponentBridgeUsb, (position==null)?0 : position.intValue());
        }
        if ( (!mContext.mSortedBridges.contains(device.mComponentBridgeBle)) && ( device.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 1 ) && ( device.valueGetByte(Constants.DEVICE_INDEX_DISCOVERED_BY_BLE) == 1 ) && !( device.valueGetLong(Constants.DEVICE_INDEX_BRIDGE_BY_BLE) == 1)  ){
          updateBridgeList = true;
          mContext.mBridges.add(device.mComponentBridgeBle);
          mContext.mSortedBridges.add(device.mComponentBridgeBle, (position==null)?0 : position.intValue());
        }
        if (updateBridgeList) {
          mContext.mLayoutPresenterChannel.displayBridgeList();
        }
        // The device enters the update list once firmware info is available and at least one of
        // the USB, BLE or Skyport update values differs from 1. It is left out only when all three
        // equal 1. A device already listed has its update row redisplayed and the side menu
        // refreshed.
        if (
              (   !mContext.mSortedUpdates.contains(device) &&
              (   device.isFirmwareInfoAvailable() &&
                (
                  ( device.valueGetLong(Constants.DEVICE_INDEX_UPDATE_BY_USB) != 1 ) ||
                  ( device.valueGetLong(Constants.DEVICE_INDEX_UPDATE_BY_BLE) != 1 ) ||
                  ( device.valueGetLong(Constants.DEVICE_INDEX_UPDATE_BY_SKYPORT) != 1 ) )) ) ){
                mContext.mUpdates.add(device);
                mContext.mSortedUpdates.add(device,(position==null)?0:position.intValue());
                mContext.mLayoutPresenterUpdate.addUnit(device);
                mContext.mLayoutPresenterSideMenu.displayHasUpdates();
        } else if (
              (mContext.mSortedUpdates.contains(device))
          ) {
            mContext.mLayoutPresenterUpdateList.displayUpdate(device);
            mContext.mLayoutPresenterSideMenu.displayHasUpdates();
        }
  }
  /**
   * Parses the JSON in the first task string. With no stored install id, a non-empty id from the
   * response is adopted, the refresh flag is cleared and the preferences are saved. With an id
   * already stored, the flag is cleared only when the response's agree value equals the local
   * shareData. An empty string skips the parse but still reaches initSharingSoftware. Any
   * throwable, such as a parse failure, is logged and skips that call.
   */
  public void handleSharingUi(TaskInit task) {
    DataServiceResponse out = null;    
    try {
      String str=task.mStrings[0];                                                               
      if (!str.isEmpty()) {
        out = mContext.mGson.fromJson(str, DataServiceResponse.class);
        if (
              (mContext.mStoredPreferences.installId.isEmpty())
          ) {
            if (!out.install_id.isEmpty()) {
              mContext.mStoredPreferences.installId=out.install_id;
              mContext.mStoredPreferences.needRefreshSharing=0;
              mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
              mContext.mLayoutPresenterSettings.displayInstallId(mContext.mStoredPreferences.installId);
            }
        } else if (
            (out.agree==mContext.mStoredPreferences.shareData)
          ) {
            mContext.mStoredPreferences.needRefreshSharing=0;
            mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
        }
      }
      
      mContext.mUtil.initSharingSoftware();
    } catch (Throwable e) {
        mContext.mLogger.printStackTrace(e);
    }
  }
  /**
   * Clears the flag that makes handleInsertNewUnit refuse devices.
   */
  public void initConnectAfterStop() {
    mContext.mLogger.log("DEBUG: Stop freeing devices.");
    mContext.mIsFreeing=false;
  }
  public void initDetectAfterFree() {
    mContext.mLogger.log("DEBUG: Stop freeing all devices.");
    mContext.mIsFreeingAll=false;
  }
  /**
   * Stops the splash before showing the primary stage. Then it presents the side navigation and
   * its scenes, and finally invokes the channel click listener.
   */
  public void initRootScreen() {
    mContext.mSplashDialog.stop();
    mContext.mPrimaryStage.show();
    mContext.mLayoutPresenterSideMenu.present(mContext.mLayoutNodeSideNavigation);
    mContext.mLayoutPresenterSideMenu.displayScenes();
    mContext.mLayoutClickChannelListener.onTouch();
  }
  public void initTaskState1() {
    initRootScreen();
    mContext.mLayoutPresenterMessages.displayDownloadSoftwareMessage(mContext.mLayoutPresenterChannel);
    
  }
  public void initTaskState2() {
    initRootScreen();
    mContext.mLayoutPresenterChannel.showProgress();
    // When the messages presenter reports that it showed no agreement, sharing is started and
    // onReadyUi is signalled here at once. The same check appears in initTaskState4, which skips
    // the root screen setup.
    if (!mContext.mLayoutPresenterMessages.displayAgreementMessageIfNeeded(mContext.mLayoutPresenterChannel)) {
        mContext.mUtil.initSharing();
        mContext.mAppMain.onReadyUi();
    }
  }
  public void initTaskState4(TaskInit task) {
    mContext.mLayoutPresenterChannel.showProgress();
    if (!mContext.mLayoutPresenterMessages.displayAgreementMessageIfNeeded(mContext.mLayoutPresenterChannel)) {
        mContext.mUtil.initSharing();
        mContext.mAppMain.onReadyUi();
    }
  }
  /**
   * Builds one help entry per firmware help item. The image, connection type and news lookups use
   * only the first product name, so each item's product_names must hold at least one entry. After
   * the list and the help links are filled, onReadyCore is signalled and the unit metrics are
   * updated.
   */
  public void initTaskState5(TaskInit task) {
    for (JsonHelpFirmwareUpdate helpProduct:mContext.mFileDocumentFirmwareNews.mJsonFirmwareNews.help_firmware_update) {
      URL productUrl;
      int connectionType;
      JsonNewsFirmware news;
      JsonHelpContents helpContent;

      productUrl = mContext.mFileDocumentSkyportUnits.getProductImage(helpProduct.product_names[0]);
      connectionType = mContext.mFileDocumentSkyportUnits.getFirmwareUpdteConnectionType(helpProduct.product_names[0]);
      news = mContext.mFileDocumentFirmwareNews.getFirmwareNews(helpProduct.product_names[0]);
      helpContent = mContext.mFileDocumentFirmwareNews.getFirmwareHelpContents(helpProduct.help_content_id);
      mContext.mLayoutPresenterHelpUpdateList.addItem(helpProduct,news,helpContent,connectionType,productUrl);
    }
    mContext.mLayoutPresenterHelpLinks.displayLinks(mContext.mFileDocumentFirmwareNews.mJsonFirmwareNews.help_links);
    mContext.mAppMain.onReadyCore();
    
    mContext.mLayoutPresenterUnits.updateMetrics();
  }
  /**
   * Starts a flash session on every change. Index 12 or 14 is then read natively from the flash
   * device. Any other index refreshes the unit and update views, and indexes 4 and 5 also resort
   * and redraw the whole unit list.
   */
  public void onUnitChanged(PridavanDevice pridavanDevice, int connectionType, int index) {
    FlashDevice flashDevice;                                                                                                      
    if ( ( pridavanDevice != null ) ) {                                                                                          
      flashDevice=pridavanDevice.mComponentLighting;
      
      if (flashDevice != null) {
        flashDevice.initFlashSession();
      }
      
      if (index == 12 || index == 14) {
        if (flashDevice != null) {
          flashDevice.readNative(index);
        }
      } else {
        if (index == 4 || index == 5) {
          mContext.mLayoutPresenterUnits.sortUnits();
          mContext.mLayoutPresenterUnits.displayUnits();
        }
        if (flashDevice != null) {
          mContext.mLayoutPresenterUnits.displayUnit(flashDevice);
        }
        mContext.mLayoutPresenterUpdateList.displayUpdate(pridavanDevice);
      }
      // A sharing request is queued as task 31 only when shareData is 1, an install id exists and
      // a flash component is present. Either connection type 1 must have changed index 8 or 13, or
      // connection type 2 must have changed while the module refresh mode is 0. For example, type
      // 1 with index 8 qualifies, but type 1 with index 4 does not.
      if ( 
        (
            (
              ( connectionType == 1 ) && ( ( index == 8 ) || ( index == 13 ) ) )
              ||
            ( 
              ( mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_REFRESH_MODE) == 0 ) && ( connectionType == 2 )
                )
            ) &&
            ( mContext.mStoredPreferences.shareData == 1 ) &&
            !mContext.mStoredPreferences.installId.isEmpty() &&
            flashDevice != null
      ) {
        String sharingUrlString = mContext.mUtil.factorySharingUnitRequest(mContext.mStoredPreferences.installId, flashDevice);
        mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(mContext, 31, new String[]{sharingUrlString}));
      }
    }
    
    
  }
  public void refreshUI(TaskStatus taskStatus) {
    mContext.mLayoutPresenterChannel.refresh( (int)taskStatus.mArg );
  }
  public void refreshUnit(PridavanDevice pridavanDevice) {
    refreshUnit(pridavanDevice, false);
  }
  /**
   * While mIsUpdating is set, the polling and display block is skipped, but the update row signal
   * at the end still refreshes. Each transport keeps its own last-check time. A request is queued
   * only after that time plus the interval has passed, and the time is reset first, so repeated
   * calls within the interval send nothing.
   */
  public void refreshUnit(PridavanDevice pridavanDevice, boolean isUsbHidden) {
    if ( pridavanDevice != null ) {
      if (!mContext.mIsUpdating) {
        
        if ( pridavanDevice.isSelectedBridgeByBle() ) {
          // BLE checks every 5 seconds, or every 1 second while its validation state is 0. A check
          // at time t with state 0 allows the next request just after t plus 1 second.
          int pollBle=5;
            if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BLE_DEVICE_VALIDATION_STATE) == 0 ) {
                pollBle=1;
            }
          if ( Instant.now().isAfter(pridavanDevice.mSignalCheckTimeBle.plus(Duration.ofSeconds(pollBle))) ) {
            pridavanDevice.mSignalCheckTimeBle=Instant.now();
            mContext.mModuleManagerSdk.enqueueRxTxTask(8, 1, 0L, 0L, pridavanDevice.mDeviceId);
          }
        }
        if ( pridavanDevice.isRefreshByUsbEnabled() ) {
          int pollUsb=5;
            if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_USB_DEVICE_VALIDATION_STATE) == 0 ) {
                pollUsb=1;
            }
          if ( Instant.now().isAfter(pridavanDevice.mSignalCheckTimeUsb.plus(Duration.ofSeconds(pollUsb))) ) {
            pridavanDevice.mSignalCheckTimeUsb=Instant.now();
            mContext.mModuleManagerSdk.enqueueRxTxTask(8, 2, 0L, 0L, pridavanDevice.mDeviceId);
          }
        }
        // Skyport always uses 5 seconds, with no validation-based shortcut.
        if ( pridavanDevice.isRefreshUpdateSignalBySkyportEnabled() ) {
          if ( Instant.now().isAfter(pridavanDevice.mSignalCheckTimeSkyport.plus(Duration.ofSeconds(5))) ) {
            pridavanDevice.mSignalCheckTimeSkyport=Instant.now();
            mContext.mModuleManagerSdk.enqueueRxTxTask(8, 3, 0L, 0L, pridavanDevice.mDeviceId);
          }
        }

        // USB signal is shown for any listed USB bridge, but the side menu signal and the battery
        // only for the selected one. BLE values are shown only when the bridge is both listed and
        // selected.
        if ( mContext.mBridges.contains( pridavanDevice.mComponentBridgeUsb ) ) {
            mContext.mLayoutPresenterChannel.displaySignalStrength( pridavanDevice.mComponentBridgeUsb, pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_USB));
            
            if ( pridavanDevice.isSelectedBridgeByUsb() ) {
                mContext.mLayoutPresenterSideMenu.displaySignalStrength( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_USB));
                mContext.mLayoutPresenterChannel.displayBatteryLevel( pridavanDevice.mComponentBridgeUsb );
            }
        }
        

        if ( mContext.mBridges.contains( pridavanDevice.mComponentBridgeBle ) && pridavanDevice.isSelectedBridgeByBle() ) {
            mContext.mLayoutPresenterChannel.displaySignalStrength( pridavanDevice.mComponentBridgeBle, pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_BLE));
            mContext.mLayoutPresenterSideMenu.displaySignalStrength( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_BLE));
            mContext.mLayoutPresenterChannel.displayBatteryLevel( pridavanDevice.mComponentBridgeBle );
        }

        if ( mContext.mLightingDevices.contains( pridavanDevice ) ) {
            if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_CONTROL_BY) == 2 ) {
                pridavanDevice.mComponentLighting.getLayoutViewUnit().displaySignalStrength( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_BLE) );
                mContext.mLayoutPresenterSceneDetail.displaySignalStrength( pridavanDevice, pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_BLE) );
            } else if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_CONTROL_BY) == 3 ) {
                pridavanDevice.mComponentLighting.getLayoutViewUnit().displaySignalStrength( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_SKYPORT) );
                mContext.mLayoutPresenterSceneDetail.displaySignalStrength( pridavanDevice, pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_SKYPORT) );
            }
            // Shown only when the byte value is 1. The level is the long value shifted right by 8
            // bits, so 19201 (0x4B01) gives 75.
            if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_BATTERY_LEVEL) == 1 ) {
                pridavanDevice.mComponentLighting.getLayoutViewUnit().displayBatteryLevel( (int)(( pridavanDevice.valueGetLong(Constants.DEVICE_INDEX_BATTERY_LEVEL) ) >> 8)  );
            }
        }

    
            
      }
    }
    // Sits outside the mIsUpdating check, so update rows keep showing signal during an update. The
    // update transport value selects BLE for 2, USB for 1 and Skyport for 3.
    if ( ( pridavanDevice != null ) && mContext.mUpdates.contains( pridavanDevice ) ) {
        if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY) == 2 ) {
            pridavanDevice.mComponentUpdatable.getLayoutViewUpdate().displaySignalStrength( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_BLE) );
        } else if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY) == 1 ) {
            pridavanDevice.mComponentUpdatable.getLayoutViewUpdate().displaySignalStrength( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_USB) );
        } else if ( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY) == 3 ) {
            pridavanDevice.mComponentUpdatable.getLayoutViewUpdate().displaySignalStrength( pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_SIGNAL_STRENGTH_SKYPORT) );
        }
    }
  }
  public void scanInitRf(PridavanDevice selectedDevice) {
  }
  public void refresh(PridavanDevice pridavanDevice) {
      // The device argument is not used. Queues a module task with codes 4 and 10, then starts a
      // manual refresh.
      mContext.mModuleManagerSdk.enqueueRxTxTask(4, 10, 0L, 0L, 0L );      
      mContext.mAppMain.launchManualRefresh();
  }
  /**
   * This and the following status callbacks forward their arguments unchanged to the update
   * presenter.
   */
  public void statusExtractFirmware(PridavanDevice pridavanDevice, int what, int val) {
    mContext.mLayoutPresenterUpdate.onExtractFirmwareStatus(pridavanDevice, what, val);
  }
  public void statusFirmwareExtracted(PridavanDevice pridavanDevice, int size, int sizeBoard1) {
    mContext.mLayoutPresenterUpdate.onFirmwareExtracted(pridavanDevice, size, sizeBoard1);
  }
  public void statusUpdateFirmware(PridavanDevice pridavanDevice, int what, int val) {
    mContext.mLayoutPresenterUpdate.onUpdateFirmwareStatus(pridavanDevice, what, val);
  }
  public void statusUpdateInit(PridavanDevice pridavanDevice, int size) {
    mContext.mLayoutPresenterUpdate.animateProgress(pridavanDevice, size);
  }
  public boolean mIsMainScreenInitialized=false;

}
