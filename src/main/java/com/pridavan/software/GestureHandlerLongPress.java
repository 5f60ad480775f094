/*
 * Extends the click handler with a repeating long press driven by the pause transition shared
 * through Context. A press starts the timer, and each time it finishes the long-press handler runs
 * and the timer restarts, so holding keeps firing. A click skips the normal click handler if a
 * long press fired, and both a click and an exit stop the timer and reset the flag.
 */
package com.pridavan.software;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.util.Duration;

public class GestureHandlerLongPress extends GestureHandler {
    public EventHandler<MouseEvent>    	mOnLongPress		;
    public boolean 						mIsLongPress 	= false;

    public GestureHandlerLongPress(Context t_context, LayoutWidgetIcon t_button, EventHandler<MouseEvent> t_onClick, EventHandler<MouseEvent> t_onLongPress ) {
        super(t_context, t_button, t_onClick );
        mOnLongPress  = t_onLongPress;
    }

    @Override
    public void handle(MouseEvent e) {
        try{
            switch (e.getEventType().getName()) {
                case "MOUSE_PRESSED":
                    mButton.onPressed(true);

                    // The handler is installed on the shared transition at every press, replacing
                    // any earlier one, and it reuses this press event for every repeat.
                    mContext.mPauseTransition.setOnFinished( event -> {
                        try{
                            mOnLongPress.handle(e);
                            mIsLongPress = true;
                            // Restarts the timer on a later pulse rather than from inside the
                            // transition's own finish callback.
                            Platform.runLater( GestureHandlerLongPress.this::waitForLongPress );
                        } catch (Throwable t){
                            mContext.mLogger.printStackTrace(t);
                        }
                    });
                    waitForLongPress();
                    break;

                case "MOUSE_CLICKED":
                    mContext.mPauseTransition.stop();
                    mButton.onPressed(false);
                    if (!mIsLongPress) {
                        mOnClick.handle(e);
                    }
                    mIsLongPress = false;
                    break;
                case "MOUSE_EXITED":
                    mContext.mPauseTransition.stop();
                    mButton.onPressed(false);
                    mIsLongPress = false;
                    break;
            }
        } catch (Throwable t){
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void waitForLongPress(){
        try{
            mContext.mPauseTransition.playFrom(Duration.ZERO);
        } catch (Throwable t){
            mContext.mLogger.printStackTrace(t);
        }
    }
}
