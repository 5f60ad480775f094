/*
 * Routes tasks to the core op handler by task type and mTaskState. It acts only on insert state 9,
 * init states 0, 3, 46, 29 and 31, and status state 6. Any other state, and every unit-changed,
 * scan or trigger task, is dropped without logging.
 */
package com.pridavan.software;

public class OpDispatcherCore implements OpDispatcher {

	public OpDispatcherCore(Context context) {
		mContext = context;
	}
	
	@Override
	public void dispatch(TaskInsert task) {
				
		switch (task.mTaskState) {
			case 9:
				// The UI dispatcher also reacts to insert state 9, so a task delivered to both
				// gets a core refresh and a UI refresh.
				mContext.mOpHandlerCore.handleRefreshUnit(task);
				break;
		}
	}

	@Override
	public void dispatch(TaskUnitChanged task) {
	}

	@Override
	public void dispatch(TaskInit task) {
	
		switch (task.mTaskState) {
		case 0:
			mContext.mOpHandlerCore.initTaskState0();
			break;
		case 3:
			mContext.mOpHandlerCore.initTaskState3();
			break;
		case 46:
			mContext.mOpHandlerCore.initFileDialog();
			break;
		case 29:
			mContext.mOpHandlerCore.handleSharingCore(task);
			break;
		case 31:
			mContext.mOpHandlerCore.handleSendToService(task);
			break;
		}
	}
	
	@Override
	public void dispatch(TaskScan task) {
	}

	@Override
	public void dispatch(TaskStatus task) {
		
		switch(task.mTaskState){
			case 6:
				mContext.mOpHandlerCore.handleTaskStatus(task);
				break;
		}
	}
	
	@Override
	public void dispatch(TaskTrigger task) {
	}

	public Context mContext;
}
