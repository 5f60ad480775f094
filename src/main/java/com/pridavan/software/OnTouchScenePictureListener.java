/*
 * Click handler for a scene picture that deletes the picture unless the messages presenter reports
 * that a confirmation modal is needed.
 */
package com.pridavan.software;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class OnTouchScenePictureListener implements EventHandler<MouseEvent> {
    public Context mContext = null;
    public int mElConfImageId = 0;
    public ElConfScene mElConfScene = null;


    public OnTouchScenePictureListener(Context context, ElConfScene elConfScene, int elConfImageId) {
        mContext = context;
        mElConfScene = elConfScene;
        mElConfImageId = elConfImageId;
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
     * When displayRemoveSceneImageMessageIfNeeded returns true, nothing more happens here.
     * Otherwise the picture named by the scene and image id given at construction is deleted at
     * once.
     */
    public void onTouch() {
        boolean needsModal = mContext.mLayoutPresenterMessages.displayRemoveSceneImageMessageIfNeeded(mContext.mLayoutPresenterScene, mElConfScene.name, mElConfImageId);
        if (!needsModal) {
            mContext.mLayoutPresenterSceneHasContent.onDeletePicture(mElConfScene, mElConfImageId);
        }
    }
}
