/*
 * Shows the update list as a full-size grid whose only cell holds a scroll pane wrapping an inner
 * content grid. setSizeBig shows the content grid inside the scroll pane and setSizeSmall places
 * it directly in this grid, with no scrolling. Both switches work only after setInitialized(true),
 * because the panes exist only once init() has run.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

public class LayoutViewUpdateList extends GridPane implements LayoutView {
	
	
	public LayoutViewUpdateList(Context context) {

		mContext = context;
	}

	public Node getViewNode() {

		return this;
	}

	public void init() {

		getStyleClass().add("night-theme");
		
		// Outer column and row take 100 percent of this grid, so the single cell fills the whole
		// view.
		ColumnConstraints column100 = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.LEFT, true);
		column100.setPercentWidth(100);
		
		RowConstraints row100 = new RowConstraints(-1, -1, -1, Priority.ALWAYS, VPos.TOP, true);
		row100.setPercentHeight(100);

		ColumnConstraints columnContent = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.LEFT, true);
		
		// Content row may shrink to zero or grow without limit, but fillHeight false keeps
		// children at their preferred height, aligned to the top.
		RowConstraints rowContent = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
		
		mScrollContentPane = new GridPane();
		mScrollContentPane.getColumnConstraints().addAll(columnContent);
		mScrollContentPane.getRowConstraints().addAll(rowContent);
		
		GridPane.setFillWidth(mScrollContentPane, true);
		GridPane.setFillHeight(mScrollContentPane, true);
		// Same cell constraints as the scroll pane, so the content grid fills cell 0,0 the same
		// way when setSizeSmall puts it there directly.
		GridPane.setConstraints(mScrollContentPane, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
		
		mUpdateListScrollView = new ScrollPane();
		mUpdateListScrollView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
		mUpdateListScrollView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
		// Content is stretched to the viewport width, so only a vertical bar can appear.
		mUpdateListScrollView.setFitToWidth(true);
		mUpdateListScrollView.setContent(mScrollContentPane);
		GridPane.setConstraints(mUpdateListScrollView, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
		
		getColumnConstraints().addAll(column100);
		getRowConstraints().addAll(row100);
		
		getChildren().addAll(mUpdateListScrollView);
	}

	public boolean isInitialized() {

		return mIsInitialized;
	}

	public void onSelectionChange() {
		
		// does nothing
	}
	
	public void setInitialized(boolean isInitialized) {
		
		mIsInitialized = isInitialized;
	}
	
	public void setSizeSmall() {
		
		if(isInitialized()) {

			// The scroll pane must release the content grid before that grid is added straight
			// into this grid.
			mUpdateListScrollView.setContent(null);
			
			getChildren().removeAll(mUpdateListScrollView, mScrollContentPane);
			getChildren().add(mScrollContentPane);
		}
	}
	
	public void setSizeBig() {

		if(isInitialized()) {
		
			// Both panes are taken out of this grid first, so the content grid has no other parent
			// when it goes back into the scroll pane.
			getChildren().removeAll(mUpdateListScrollView, mScrollContentPane);
			
			mUpdateListScrollView.setContent(mScrollContentPane);
			
			getChildren().add(mUpdateListScrollView);
		}
	}

	public Context mContext;
	
	public boolean mIsInitialized = false;

	public ScrollPane mUpdateListScrollView = null;
	public GridPane mScrollContentPane = null;
}
