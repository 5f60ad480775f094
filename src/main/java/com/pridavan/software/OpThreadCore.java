/*
 * Runs a single worker loop that takes one task per pass, preferring the trigger queue, then high,
 * medium and finally the periodic queue, and hands it to the core dispatcher. Other threads feed
 * it through the enqueue methods. cancel clears the volatile flag, so the loop exits after its
 * current pass.
 */
package com.pridavan.software;

public class OpThreadCore extends Thread{

  public OpThreadCore(Context context) {
    mContext=context;
    mTaskRefresh = new TaskStatus(mContext, 6, 0L, 0L);
    mQueuePeriodic = new QueuePeriodicTask(mContext);
  }
  public void init() {
    
  }
  public void cancel() {
    mIsAlive = false;
  }
  public void enqueueHighPriorityTask(Task task) {
    mQueueHigh.add(task);
  }
  public void enqueueMediumPriorityTask(Task tsk) {
    mQueueMedium.add(tsk);
  }
  public void enqueuePeriodicTask(PridavanDevice pridavanDevice) {
    mQueuePeriodic.addPeriodicTask(pridavanDevice);
  }
  public void removePeriodicTask(PridavanDevice pridavanDevice) {
    mQueuePeriodic.removePeriodicTask(pridavanDevice);
  }
  public void reset() {
    mQueuePeriodic.reset();
  }
  @Override
  public void run() {
    Task task;
    
    while(mIsAlive) {
      
      try {
          // Trigger tasks first, then high, medium and finally periodic ones.
          task=mQueueTrigger.pop();
          if (task==null) {
            task=mQueueHigh.pop();
            if (task==null) {
              task=mQueueMedium.pop();
              if (task==null) {
                task=mQueuePeriodic.next();
              }
            }
          }
          
        
        if (task!=null) {
            task.accept(mContext.mOpDispatcherCore);
        }
        
        // Sleeps after every pass, even when no task was found, so the loop polls at the
        // configured delay. Errors from a task or from the sleep are logged and the loop goes on.
        Thread.sleep(mContext.mOpDelayCore);
      } catch (final Throwable e) {
          mContext.mLogger.printStackTrace(e);
      }
    }
  }
  protected QueuePriority mQueueTrigger = new QueuePriority();
  protected QueuePriority mQueueHigh = new QueuePriority();
  protected QueuePriority mQueueMedium = new QueuePriority();
  protected QueuePeriodicTask mQueuePeriodic = null;
  protected volatile boolean mIsAlive=true;
  protected Task mTaskRefresh=null;
  public Context mContext;
}
