/*
 * Turns mouse events on one icon into press feedback and a click callback. A press shows the icon
 * pressed, a click releases it and runs the click handler, and leaving the icon releases it
 * without running anything. Other event types are ignored.
 */
package com.pridavan.software;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class GestureHandler implements javafx.event.EventHandler<MouseEvent> {
    public Context 						mContext 		;
    public LayoutWidgetIcon 						mButton			;
    public EventHandler<MouseEvent>    	mOnClick		;
    public Pane 							mHoverPane		;

    public GestureHandler(Context t_context, LayoutWidgetIcon t_button, EventHandler<MouseEvent> t_onClick) {
        mContext 			= t_context;
        mButton 			= t_button;
        mOnClick 			= t_onClick;
    }

    @Override
    public void handle(MouseEvent e) {
        switch (e.getEventType().getName()) {
            case "MOUSE_PRESSED":
                mButton.onPressed(true);
                break;

            case "MOUSE_CLICKED":
                mButton.onPressed(false);
                mOnClick.handle(e);
                break;
            case "MOUSE_EXITED":
                mButton.onPressed(false);
                break;
        }
    }
}
