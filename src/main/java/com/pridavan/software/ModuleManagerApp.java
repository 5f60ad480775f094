/*
 * Declares the native entry points and turns numeric task indexes into Java task objects queued on
 * a worker. Each native method takes an opaque long handle, either an SDK context made by
 * factoryElContextSdk or a device handle. Values pass through caller-owned byte arrays together
 * with an explicit size. enqueueCoreTask queues on the core worker at medium priority, while
 * enqueueUiTask queues on the UI worker. Both build their tasks from the same four arguments plus
 * the shared context.
 */
package com.pridavan.software;

public class ModuleManagerApp {

    public ModuleManagerApp(Context context) {
        mContext = context;
    }

    /**
     * Returns the handle of a new SDK context; ModuleManagerSdk.factory treats 0 as failure.
     */
    public native long factoryElContextSdk();

    public native int freeElContextSdk(long elContextSdk);

    /**
     * The size is passed separately from data. ModuleManagerSdk passes either the array length or
     * an entry from its size table.
     */
    public native int PridavanDeviceSdkCommandRead(long pridavanDeviceSdk, int index, int size, byte[] data);

    public native int PridavanDeviceSdkCommandSend(long pridavanDeviceSdk, int index, int size, byte[] data);

    public native int PridavanDeviceSdkValueGet(long pridavanDeviceSdk, int index, int size, byte[] data);

    public native int PridavanDeviceSdkValueSet(long pridavanDeviceSdk, int index, int size, byte[] data);

    public native void ElModuleManagerSdkAddProduct(long elContextSdk, int produtId, int index, int size, byte[] data, int isFactoryDefault);

    public native int ElModuleManagerSdkExecuteCoreTask(long elContextSdk, int taskIndex, int subTaskIndex, long arg0, long arg1, long arg2);

    public native int ElModuleManagerSdkEnqueueRxTxTask(long elContextSdk, int taskIndex, int subTaskIndex, long arg0, long arg1, long arg2);

    public native void ElModuleManagerSdkTrigger(long elContextSdk, int data1, int data0);

    public native void ElModuleManagerSdkTriggerUnit(long elContextSdk, long pridavanDeviceId);

    public native int ElModuleManagerSdkValueGet(long elContextSdk, int index, int size, byte[] data);

    public native int ElModuleManagerSdkValueSet(long elContextSdk, int index, int size, byte[] data);

    /**
     * Maps taskIndex to a task class: 4 init, 6 insert, 7 scan, 8 status, 9 trigger. Any other
     * index, including 12, enqueues nothing. No exception from building or queueing a task reaches
     * the caller.
     */
    public void enqueueCoreTask(int taskIndex, int arg0, long arg1, long arg2, long arg3) {
        try {
                switch (taskIndex) {
                    case 4: {
                        mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(mContext, arg0, arg1, arg2, arg3));
                        break;
                    }

                    case 6: {
                        mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInsert(mContext, arg0, arg1, arg2, arg3));
                        break;
                    }

                    case 7: {
                        mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskScan(mContext, arg0, arg1, arg2, arg3));
                        break;
                    }

                    case 8: {
                        mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskStatus(mContext, arg0, arg1, arg2, arg3));
                        break;
                    }

                    case 9: {
                        mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskTrigger(mContext, arg0, arg1, arg2, arg3));
                        break;
                    }
                }
        }
        catch (Exception exception) {
        }
        catch (Throwable throwable) {
        }
    }

    /**
     * Same mapping as enqueueCoreTask, plus index 12, which builds a TaskUnitChanged. The UI
     * worker's enqueueTask takes no priority level.
     */
    public void enqueueUiTask(int taskIndex, int arg0, long arg1, long arg2, long arg3) {
        try {
            switch (taskIndex) {
                case 4: {
                    mContext.mOpThreadUi.enqueueTask(new TaskInit(mContext, arg0, arg1, arg2, arg3));
                    break;
                }

                case 6: {
                    mContext.mOpThreadUi.enqueueTask(new TaskInsert(mContext, arg0, arg1, arg2, arg3));
                    break;
                }

                case 7: {
                    mContext.mOpThreadUi.enqueueTask(new TaskScan(mContext, arg0, arg1, arg2, arg3));
                    break;
                }

                case 8: {
                    mContext.mOpThreadUi.enqueueTask(new TaskStatus(mContext, arg0, arg1, arg2, arg3));
                    break;
                }

                case 9: {
                    mContext.mOpThreadUi.enqueueTask(new TaskTrigger(mContext, arg0, arg1, arg2, arg3));
                    break;
                }

                case 12: {
                    mContext.mOpThreadUi.enqueueTask(new TaskUnitChanged(mContext, arg0, arg1, arg2, arg3));
                    break;
                }
            }
        }
        catch (Exception exception) {
        }
        catch (Throwable throwable) {
        }
    }

    // Class properties.
    public Context mContext = null;
}
