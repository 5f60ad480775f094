/*
 * Acts as the side-menu entry for one device group, both as a selector and as a drop target. A
 * touch publishes the group's title, selection index, trigger target and this listener into the
 * shared context, then highlights the entry and attaches the target presenter. During a drag, the
 * icon slides between x 0 (over the entry) and x -14 (off it) with short translate animations.
 * Dropping reads the dragboard string as a device id, assigns that device to this group, then
 * re-sorts and redraws the unit list. Only one transition per entry runs at a time, because each
 * new one stops the previous one.
 */
package com.pridavan.software;

import javafx.animation.TranslateTransition;
import javafx.scene.input.DragEvent;
import javafx.scene.input.TransferMode;
import javafx.util.Duration;

public class OnTouchSideMenuListenerGroup extends OnTouchSideMenuListener {

	public OnTouchSideMenuListenerGroup(Context context, LayoutWidgetIcon parentLayoutWidget, LayoutPresenter layoutPresenter, LayoutWidgetIcon localIconButton, String groupTitle, byte group, int groupSelected, int groupTriggerTarget){
		
		super(context, parentLayoutWidget, layoutPresenter);
		mLocalIcon = localIconButton;
		mGroupTitle = groupTitle;
		mGroup = group; 
		mGroupSelected = groupSelected;
		mGroupTriggerTarget = groupTriggerTarget;
	}
	
	@Override
	public void onTouch() {

		mContext.mGroupSelected = mGroupSelected;

		display(null);
	}
	
	/**
	 * Every listener writes the same context fields, so whichever group displayed last wins; the
	 * device argument plays no part in the result.
	 */
	public void display(FlashDevice device) {

		// Store the selected group in the shared context.
		mContext.mGroupTitle = mGroupTitle;
		mContext.mGroupSelected = mGroupSelected;
		mContext.mGroupListener = this;
		mContext.mGroupTriggerTarget = mGroupTriggerTarget;
		
		// Highlight the side menu entry
		mContext.mLayoutPresenterSideMenu.highlight(mLayoutWidgetIcon);

		// Display presenter...
		mContext.mNavigationManager.attachPresenterToMain(mTargetPresenter);
	}
	
	public void resetAnimation(){
		
		// A transition still running would keep moving the icon and fight the new one, so it is
		// stopped before a replacement starts.
		if (mTranslateTransition != null)
			mTranslateTransition.stop();
	}
	
	public void onGroupDisable(){
		
		mLocalIcon.getStyleClass().remove("side-group-rounded");
	}
	
	public void onGroupEnable(){
		// Style class lists accept duplicates, so removing first keeps exactly one
		// "side-group-rounded" entry however often this is called.
		mLocalIcon.getStyleClass().remove("side-group-rounded");
		mLocalIcon.getStyleClass().add("side-group-rounded");
	}
	
	public void onGroupIndent(){
		resetAnimation();
		mTranslateTransition = new TranslateTransition(Duration.millis(42), mLocalIcon);			
		// Starting from the icon's current offset lets an interrupted slide carry on from where it
		// stopped instead of jumping.
		mTranslateTransition.setFromX(mLocalIcon.getTranslateX());
		mTranslateTransition.setToX(mXDestination);
		mTranslateTransition.play();
	}
	
	public void onGroupRestore(){
		resetAnimation();
		mTranslateTransition = new TranslateTransition(Duration.millis(42), mLocalIcon);			
		mTranslateTransition.setFromX(mLocalIcon.getTranslateX());
		mTranslateTransition.setToX(mXOrigin);
		mTranslateTransition.play();
	}
	
	public void onDragDropped(DragEvent event) {
		try {
			mContext.mLogger.log("Drag dropped on group " + mGroup);
			// A non-numeric or missing dragboard string makes the id parse throw; the catch below
			// logs it and nothing changes.
			PridavanDevice pridavanDevice = mContext.mPridavanDevices.get(Long.valueOf(event.getDragboard().getString()));
			// An id that is not in the device map is ignored silently.
			if (pridavanDevice != null) {
				pridavanDevice.mComponentLighting.setGroup(mGroup);
				// Sorting must happen before displayUnits so the redrawn list reflects the
				// device's new group.
				mContext.mLayoutPresenterUnits.sortUnits();
				mContext.mLayoutPresenterUnits.displayUnits();
			}
		}
		catch (Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	public void onDragEntered(DragEvent event) {
		try {
			mContext.mLogger.log("Drag entered group " + mGroup);
			// Hovering pulls the icon back to x 0, and leaving pushes it to -14, as visible
			// feedback on the target.
			onGroupRestore();
		}
		catch (Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	public void onDragExited(DragEvent event) {
		try {
			mContext.mLogger.log("Drag exited group " + mGroup);
			onGroupIndent();
		}
		catch (Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}
	
	public void onDragOver(DragEvent event){
		try {
			mContext.mLogger.log("Drag entered group " + mGroup);
			// Accepting MOVE on each drag-over is what allows the drop to reach onDragDropped;
			// consuming it stops other handlers from overriding that choice.
			event.acceptTransferModes(TransferMode.MOVE);
            event.consume();
		}
		catch (Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}			
	}
	
	public final double mXOrigin = 0;
	public final double mXDestination = -14;
	// animation 
	public TranslateTransition mTranslateTransition = null;
	
	public LayoutWidgetIcon mLocalIcon;
	public String mGroupTitle;
	public byte mGroup;
	public int mGroupSelected;
	public int mGroupTriggerTarget;
}
