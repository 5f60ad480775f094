/*
 * Runs tasks on the JavaFX application thread: enqueueTask posts each task through
 * Platform.runLater to the UI dispatcher and logs any throwable instead of propagating it.
 */
package com.pridavan.software;

import javafx.application.Platform;

public class OpThreadUi {
    

  public OpThreadUi (Context context) {
    mContext=context;
  }
  public void reset() {
  }
  public void init() {
  }
  public void showMainView( ){
  }
  public void enqueueTask(Task task) {
    Platform.runLater(() -> {
      try {
        task.accept(mContext.mOpDispatcherUi);
      } catch ( final Throwable e ) {
            mContext.mLogger.printStackTrace(e);
      }
    });
  }
  public Context mContext;
  public int mState;
}
