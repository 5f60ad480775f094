/*
 * Click handler for a side-menu icon. It highlights the icon, replaces the main display with the
 * target presenter and moves focus to the root node. Only MOUSE_CLICKED events act, and any
 * exception is logged.
 */
package com.pridavan.software;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class OnTouchSideMenuListener implements EventHandler<MouseEvent> {
    public Context mContext = null;

    public LayoutWidgetIcon mLayoutWidgetIcon = null;
    public LayoutPresenter mTargetPresenter = null;


    public OnTouchSideMenuListener(Context context,
                            LayoutWidgetIcon layoutWidgetIcon,
                            LayoutPresenter targetPresenter) {
        mContext = context;
        mLayoutWidgetIcon = layoutWidgetIcon;
        mTargetPresenter = targetPresenter;
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
        try {
            if (mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                onTouch();
            }
        }
        catch (Throwable throwable) {
            mContext.mLogger.printStackTrace(throwable);
        }
    }

    /**
     * Highlighting runs before the presenter swap, and focus is requested last, after the main
     * node has been cleared and refilled.
     */
    public void onTouch() {
        mContext.mLayoutPresenterSideMenu.highlight(mLayoutWidgetIcon);
        mContext.mNavigationManager.attachPresenterToMain(mTargetPresenter);
        mContext.mLayoutNodeRoot.requestFocus();
    }
}
