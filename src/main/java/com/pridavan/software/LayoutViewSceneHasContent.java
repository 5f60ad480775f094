/*
 * Builds the screen shown when a scene exists: two equal columns and three rows (50 px top, a
 * growing middle, 150 px bottom). The delete button sits top right. In the middle, a main display
 * pane spans both columns, and left and right panes lie over it without catching the mouse. A
 * button container spans the bottom row. enableDeleteScene and disableDeleteScene show or hide the
 * button and set the scene it acts on, which onTouchDelete passes to the context's presenter.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;

public class LayoutViewSceneHasContent extends GridPane implements LayoutView
{	
	public Context mContext;
	public boolean mIsInitialized = false;
	/**
	 * Target of the delete button; it is null before enableDeleteScene and after
	 * disableDeleteScene, and onTouchDelete passes it on as it is.
	 */
	public ElConfScene mElConfScene = null;
	
	public StackPane mContainerButtons = null;
	
	public StackPane mLayoutNodeDisplayMain = null;
	public StackPane mLayoutNodeDisplayLeft = null;
	public StackPane mLayoutNodeDisplayRight = null;
	
	public LayoutWidgetIcon mButtonDelete = null;
	
	public LayoutViewSceneHasContent (final Context context)
	{
		mContext = context;
	}
	
	/**
	 * Hiding the button also drops the scene it would delete.
	 */
	public void disableDeleteScene()
	{
		mButtonDelete.setVisible (false);
		mElConfScene = null;
	}
	
	public void enableDeleteScene (final ElConfScene elConfScene)
	{
		mButtonDelete.setVisible (true);
		mElConfScene = elConfScene;
	}
	
	@Override
	public Node getViewNode()
	{
		return this;
	}
	
	@Override
	public void init()
	{	
		getStyleClass().add ("night-theme");
		
		final ColumnConstraints columnLeft = new ColumnConstraints (USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, Priority.NEVER, HPos.LEFT, false);
		columnLeft.setPercentWidth (50);
		
		final ColumnConstraints columnRight = new ColumnConstraints (USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, Priority.NEVER, HPos.RIGHT, false);
		columnRight.setPercentWidth (50);

		final RowConstraints rowTop = new RowConstraints(50, 50, 50, Priority.NEVER, VPos.TOP, false);
		
		// The middle row takes all height left over: at 900 px in total it gets 900 - 50 - 150 =
		// 700.
		final RowConstraints rowMiddle = new RowConstraints (0, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, true);
		
		final RowConstraints rowBottom = new RowConstraints (150, 150, 150, Priority.NEVER, VPos.BOTTOM, false);
		

		mButtonDelete = new LayoutWidgetIcon (mContext, 50.0, "Delete", mContext.mFontRegular, 14.0, mContext.mNightActivatedColor);
		mButtonDelete.setOnMouseClicked (event -> onTouchDelete (event));
		// Right-aligned in column 1 and kept 50 px in from the right edge.
		GridPane.setConstraints (mButtonDelete, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets (0, 50, 0, 0));
		
		
		mLayoutNodeDisplayMain = new StackPane();
		GridPane.setFillWidth (mLayoutNodeDisplayMain, true);
		GridPane.setFillHeight (mLayoutNodeDisplayMain, true);
		// Spans both columns, so it covers the whole middle row under the two side panes.
		GridPane.setConstraints (mLayoutNodeDisplayMain, 0, 1, 2, 1, HPos.CENTER, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
		
		mLayoutNodeDisplayLeft = new StackPane();
		// Mouse events pass through this overlay to the main pane beneath, and the same holds for
		// the right pane.
		mLayoutNodeDisplayLeft.setMouseTransparent (true);
		GridPane.setFillWidth (mLayoutNodeDisplayLeft, true);
		GridPane.setFillHeight (mLayoutNodeDisplayLeft, true);
		GridPane.setConstraints (mLayoutNodeDisplayLeft, 0, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
		
		mLayoutNodeDisplayRight = new StackPane();
		mLayoutNodeDisplayRight.setMouseTransparent (true);
		GridPane.setFillWidth (mLayoutNodeDisplayRight, true);
		GridPane.setFillHeight (mLayoutNodeDisplayRight, true);
		GridPane.setConstraints (mLayoutNodeDisplayRight, 1, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
		
		
		mContainerButtons = new StackPane();
		GridPane.setFillWidth (mContainerButtons, true);
		GridPane.setFillHeight (mContainerButtons, true);
		GridPane.setConstraints (mContainerButtons, 0, 2, 2, 1);
		
		getColumnConstraints().addAll (columnLeft, columnRight);
		getRowConstraints().addAll (rowTop, rowMiddle, rowBottom);
		// The order sets drawing order: the side panes are added after the main pane, so they are
		// drawn above it.
		getChildren().addAll (mButtonDelete, mLayoutNodeDisplayMain, mLayoutNodeDisplayLeft, mLayoutNodeDisplayRight, mContainerButtons);
	}
	
	@Override
	public boolean isInitialized()
	{
		return mIsInitialized;
	}
	
	public void onTouchDelete (MouseEvent event)
	{
		try
		{
			// Only click events reach the presenter; any failure there is logged rather than
			// thrown.
			if (event.getEventType().equals (MouseEvent.MOUSE_CLICKED))
			{
				mContext.mLayoutPresenterSceneHasContent.onDeleteScene (mElConfScene);
			}
		}
		catch (Throwable t)
		{
			mContext.mLogger.printStackTrace (t);
		}
	}
	
	@Override
	public void setInitialized (final boolean isInitialized)
	{
		mIsInitialized = isInitialized;
	}
}
