/*
 * Builds a container that shows a list either inside a vertical scroll pane or laid out directly,
 * and can switch between the two at run time. The outer grid has one cell filling 100% of its
 * width and height. A content grid sits in that cell, either as the scroll pane's content or as a
 * direct child. init builds both nodes and must run before either size method does anything. The
 * caller marks the view initialized through setInitialized.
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

public class LayoutViewHelpUpdateList extends GridPane implements LayoutView {

	public LayoutViewHelpUpdateList( Context containerContext ) {
		super();
		mContext = containerContext;
	}

	@Override
	public Node getViewNode() {
		return this;
	}

	@Override
	public void init() {
		getStyleClass().add( "night-theme" );
		// The outer grid's one column and one row take the full size, so whichever node holds the
		// cell fills the view.
		ColumnConstraints col0 = new ColumnConstraints( -1.0,-1.0,-1.0, Priority.NEVER, HPos.LEFT, true );
		col0.setPercentWidth( 100.0 );
		RowConstraints row0 = new RowConstraints( -1.0,-1.0,-1.0, Priority.ALWAYS, VPos.TOP, true );
		row0.setPercentHeight( 100.0 );
		ColumnConstraints colContent = new ColumnConstraints( -1.0,-1.0,-1.0, Priority.NEVER, HPos.LEFT, true );
		colContent.setPercentWidth( 100.0 );
		// The content row may shrink to 0 or grow without limit, but its children keep their own
		// height because fillHeight is false.
		RowConstraints rowContent = new RowConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false );
		mScrollContentPane = new GridPane();
		mScrollContentPane.getColumnConstraints().addAll( colContent );
		mScrollContentPane.getRowConstraints().addAll( rowContent );
		// These cell constraints only matter while the content grid is a direct child of this
		// grid, as in setSizeSmall.
		GridPane.setConstraints( mScrollContentPane,0,0, 1,1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS );
		GridPane.setFillWidth( mScrollContentPane, true );
		GridPane.setFillHeight( mScrollContentPane, true );
		mHelpUpdateListScrollView = new ScrollPane();
		mHelpUpdateListScrollView.setStyle( "-fx-background-color:#" + mContext.mDayActivatedColor + ";" );
		mHelpUpdateListScrollView.setVbarPolicy( ScrollPane.ScrollBarPolicy.AS_NEEDED );
		// Fitting to width lets only the vertical bar appear, and only when the content is taller
		// than the viewport.
		mHelpUpdateListScrollView.setFitToWidth( true );
		mHelpUpdateListScrollView.setContent( mScrollContentPane );
		GridPane.setConstraints( mHelpUpdateListScrollView,0,0, 1,1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS );
		getColumnConstraints().addAll( col0 );
		getRowConstraints().addAll( row0 );
		getChildren().addAll( mHelpUpdateListScrollView );
	}

	@Override
	public boolean isInitialized() {
		return mIsInitialized;
	}

	@Override
	public void setInitialized( boolean isInitialized ) {
		mIsInitialized = isInitialized;
	}

	public void setSizeSmall() {
		// Before init the nodes are null, so the initialized check keeps the call from failing.
		if ( isInitialized() ) {
			// The scroll pane must give up its content first, because a node can have only one
			// parent in the scene graph.
			mHelpUpdateListScrollView.setContent( null );
			getChildren().removeAll( mHelpUpdateListScrollView, mScrollContentPane );
			getChildren().add( mScrollContentPane );
		}
	}

	public void setSizeBig() {
		if ( isInitialized() ) {
			// Removing both nodes first means that whichever one is present goes away, so calling
			// this twice in a row ends in the same state.
			getChildren().removeAll( mHelpUpdateListScrollView, mScrollContentPane );
			mHelpUpdateListScrollView.setContent( mScrollContentPane );
			getChildren().add( mHelpUpdateListScrollView );
		}
	}

	public Context mContext;
	public boolean mIsInitialized = false;
	public ScrollPane mHelpUpdateListScrollView = null;
	public GridPane mScrollContentPane = null;
	
}
