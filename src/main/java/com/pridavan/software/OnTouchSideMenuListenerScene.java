/*
 * Acts as a side-menu entry for one scene: a mouse event routes to onTouch, which loads the scene
 * unless the messages presenter shows a load-scene message for the current presenter and scene
 * name instead.
 */
package com.pridavan.software;

import javafx.scene.input.MouseEvent;

public class OnTouchSideMenuListenerScene extends OnTouchSideMenuListener {
	
	public ElConfScene mElConfScene;
	public LayoutWidgetIcon mSceneItemButton;
	
	public OnTouchSideMenuListenerScene(Context context, ElConfScene elConfScene, LayoutWidgetIcon sceneItemButton){
		
		super(context, null, null);
		mElConfScene = elConfScene;
		mSceneItemButton = sceneItemButton;
	}
	
	@Override
	public void handle(MouseEvent event){
		onTouch();
	}
	
	@Override
	public void onTouch() {

		if (!mContext.mLayoutPresenterMessages.displayLoadSceneMessageIfNeeded(mContext.mCurrentLayoutPresenter, mElConfScene.name))
			mContext.mLayoutPresenterScene.onLoad(mElConfScene);
	}
}
