/*
 * Routes tasks to the UI op handler, or for one init state to the channel presenter, by task type
 * and mTaskState. Most branches log the state name first. Unrecognised states log a warning,
 * except for trigger tasks, which are ignored. This includes init states 0, 3, 29, 31 and 46,
 * which only the core dispatcher handles. Device ids are resolved through the shared device map,
 * and a null result is passed to the handler unchanged.
 */
package com.pridavan.software;

public class OpDispatcherUi implements OpDispatcher {

	public OpDispatcherUi(Context context) {
		mContext = context;
	}
	
	@Override
	public void dispatch(TaskInsert task) {
				
		switch (task.mTaskState) {
			case 0:
				mContext.mLogger.log("TASK_INSERT_STATE_DISPLAY_DEVICE"); 				
				// mArg is narrowed with an int cast before reaching each handler here and below.
				mContext.mOpHandlerUi.handleInsertNewUnit((int) task.mArg, task.mValue, task.mPridavanDeviceId);
				break;
			case 1:
				mContext.mLogger.log("TASK_INSERT_STATE_HAS_FIRMWARE"); 
				mContext.mOpHandlerUi.insertHasFirmware((int) task.mArg, task.mValue, task.mPridavanDeviceId);
				break;
			case 2:
				mContext.mLogger.log("TASK_INSERT_STATE_HAS_RADIO"); 
				mContext.mOpHandlerUi.insertHasRadio((int) task.mArg, task.mValue, task.mPridavanDeviceId);
				break;
			case 14:
				mContext.mLogger.log("TASK_INSERT_STATE_DISPLAY_UPDATABLE"); 
				// State 14 only logs; no handler is called.
				break;
			case 13:
				mContext.mLogger.log("TASK_INSERT_STATE_DISPLAY_BRIDGE"); 
				// Unlike the other insert cases, the device id comes before the value in this
				// call.
				mContext.mOpHandlerUi.displayBridge((int) task.mArg, task.mPridavanDeviceId, task.mValue);
				break;
			case 6:
				mContext.mLogger.log("TASK_INSERT_STATE_BAD_DEVICE"); 
				mContext.mOpHandlerUi.handleBadDevice(findPridavanDevice(task.mPridavanDeviceId), (int) task.mArg);
				break;
			case 9:
				// State 9 is the one insert case that calls a handler without logging.
				mContext.mOpHandlerUi.refreshUnit(findPridavanDevice(task.mPridavanDeviceId));
				break;
			case 17:
				mContext.mLogger.log("TASK_INSERT_STATE_CANNOT_OPEN_TRANSMITTER_PRO"); 
				mContext.mOpHandlerUi.insertCannotOpenTransmitterPro();
				break;
			default :
				mContext.mLogger.log("WARNING: unknown insert state: " + task.mTaskState);
				break;				
		}
	}

	@Override
	public void dispatch(TaskUnitChanged task) {
		
		switch (task.mTaskState) {
			case 1:
				// Cases 1 to 4 make the same call, passing mTaskState itself so the handler can
				// tell them apart.
				mContext.mOpHandlerUi.onUnitChanged(findPridavanDevice(task.mPridavanDeviceId), task.mTaskState, (int)task.mArg);			
				break;
			case 2:
				mContext.mOpHandlerUi.onUnitChanged(findPridavanDevice(task.mPridavanDeviceId), task.mTaskState, (int)task.mArg);
				break;
			case 3:
				mContext.mOpHandlerUi.onUnitChanged(findPridavanDevice(task.mPridavanDeviceId), task.mTaskState, (int)task.mArg);
				break;
			case 4:
				mContext.mOpHandlerUi.onUnitChanged(findPridavanDevice(task.mPridavanDeviceId), task.mTaskState, (int)task.mArg);
				break;
			default :
				mContext.mLogger.log("WARNING: unknown changed state: " + task.mTaskState);
				break;				
		}
	}

	
	@Override
	public void dispatch(TaskInit task) {
	
		switch (task.mTaskState) {
		case 1:
			mContext.mOpHandlerUi.initTaskState1();
			break;
		case 2:
			mContext.mOpHandlerUi.initTaskState2();
			break;
		case 4:
			mContext.mOpHandlerUi.initTaskState4(task);
			break;
		case 5:
			mContext.mOpHandlerUi.initTaskState5(task);
			break;
		case 18:
			mContext.mLogger.log("TASK_INIT_STATE_DETECT_AFTER_FREE");			
			mContext.mOpHandlerUi.initDetectAfterFree();
			break;
		case 19:
			mContext.mLogger.log("TASK_INIT_STATE_SCAN_AFTER_STOP");
			// This state bypasses the op handler and goes straight to the channel presenter.
			mContext.mLayoutPresenterChannel.onScanUpdateAfterStop();
			break;
		case 20:
			mContext.mLogger.log("TASK_INIT_STATE_CONNECT_AFTER_STOP");
			mContext.mOpHandlerUi.initConnectAfterStop();
			break;
		case 30:
			mContext.mLogger.log("TASK_INIT_STATE_SHARING_UI");		
			mContext.mOpHandlerUi.handleSharingUi(task);
			break;
		default :
			mContext.mLogger.log("WARNING: unknown init state: " + task.mTaskState);
			break;
		}
	}
	
	@Override
	public void dispatch(TaskScan task) {
		
		switch (task.mTaskState){
			case 16:
				mContext.mLogger.log("TASK_SCAN_STATE_BLE_CLEAN");
				// System.gc only requests a collection, so memory is not guaranteed to be freed
				// here.
				System.gc();
				break;
			case 10:
				mContext.mLogger.log("TASK_SCAN_STATE_INIT_RF");
				mContext.mOpHandlerUi.scanInitRf(findPridavanDevice(task.mPridavanDeviceId));
				break ;
			default :
				mContext.mLogger.log("WARNING: unknown scan state: " + task.mTaskState);				
				break ;
		}
	}

	@Override
	public void dispatch(TaskStatus task) {
		
		switch(task.mTaskState){
				
			case 6:
				mContext.mLogger.log("TASK_STATUS_STATE_REFRESH"); 
				// Status state 6 is also handled by the core dispatcher; this side receives the
				// whole task rather than unpacked fields.
				mContext.mOpHandlerUi.refreshUI(task);
				break;
			case 7:
				mContext.mLogger.log("TASK_STATUS_STATE_UPDATE_FIRMWARE"); 
				mContext.mOpHandlerUi.statusUpdateFirmware(findPridavanDevice(task.mPridavanDeviceId),(int) task.mArg, (int) task.mValue);
				break;
			case 8:
				mContext.mLogger.log("TASK_STATUS_STATE_UPDATE_INIT"); 
				mContext.mOpHandlerUi.statusUpdateInit(findPridavanDevice(task.mPridavanDeviceId),(int) task.mArg);
				break;
			case 10:
				mContext.mLogger.log("TASK_STATUS_STATE_EXTRACT_FIRMWARE"); 
				mContext.mOpHandlerUi.statusExtractFirmware(findPridavanDevice(task.mPridavanDeviceId),(int) task.mArg, (int) task.mValue);
				break;
			case 11:
				mContext.mLogger.log("TASK_STATUS_STATE_FIRMWARE_EXTRACTED"); 
				mContext.mOpHandlerUi.statusFirmwareExtracted(findPridavanDevice(task.mPridavanDeviceId),(int) task.mArg, (int) task.mValue);
				break;
			default :
				mContext.mLogger.log("WARNING: unknown status state: " + task.mTaskState);
				break;				
		}
	}
	
	/**
	 * Trigger tasks have no UI work and are dropped without a warning.
	 */
	@Override
	public void dispatch(TaskTrigger task) {
	}
	
	/**
	 * The long id is boxed to Long for the map lookup, matching keys such as those built with
	 * Long.valueOf on drop; an unknown id yields null.
	 */
	public PridavanDevice findPridavanDevice(long pridavanDeviceId) {
		return mContext.mPridavanDevices.get(pridavanDeviceId);
	}

	public Context mContext;
}
