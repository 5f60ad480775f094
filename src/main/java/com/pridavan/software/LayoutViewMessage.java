/*
 * Base overlay for modal messages. It lays out a fixed 256-pixel strip on the left and a growing
 * main column where subclasses place their message card. It holds the message id, the optional
 * name and image id, and the do-not-show-again state. The touch handlers forward these to the
 * messages presenter, catch any error and log it. Subclasses call super.init() first and create
 * the show-again button if they need it.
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

public class LayoutViewMessage extends GridPane implements LayoutView {

	public LayoutViewMessage( Context containerContext ) {
		super();
		mContext = containerContext;
	}

	public void displayDoNotShowAgain( boolean isChecked ) {
		// The base class never creates the button, so the null check allows subclasses that have
		// none. The two tint strings must match the keys a subclass registers for its button
		// images.
		if ( mShowAgainButton != null ) {
			mShowAgainButton.setTint( isChecked ? "000000" : "909090" );
		}
	}

	@Override
	public Node getViewNode() {
		return this;
	}

	@Override
	public void init() {
		// The side column is fixed at 256 pixels, and the main column takes all remaining width
		// and centres its content.
		ColumnConstraints colDisplaySideNavigation = new ColumnConstraints( 256.0,256.0,256.0, Priority.NEVER, HPos.LEFT, true );
		ColumnConstraints colDisplayMain = new ColumnConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.ALWAYS, HPos.CENTER, false );
		RowConstraints rowDisplay = new RowConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.ALWAYS, VPos.CENTER, false );
		StackPane layoutNodeSideNavigation = new StackPane();
		// The colour string is the day colour followed by the context's transparency suffix. The
		// top margin of 100 leaves that band of the strip uncovered.
		layoutNodeSideNavigation.setStyle( "-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";" );
		GridPane.setMargin( layoutNodeSideNavigation, new Insets( 100.0,0.0,0.0,0.0 ) );
		GridPane.setFillHeight( layoutNodeSideNavigation, true );
		add( layoutNodeSideNavigation, 0,0 );
		getColumnConstraints().addAll( colDisplaySideNavigation, colDisplayMain );
		getRowConstraints().addAll( rowDisplay );
	}
	
	@Override
	public boolean isInitialized() {
		return mIsInitialized;
	}

	@Override
	public void setInitialized( boolean isInitialized ) {
		mIsInitialized = isInitialized;
	}

	public void onTouchClose( MouseEvent event ) {
		try {
			// The presenter receives 0 when do-not-show-again is checked and 1 when it is not.
			// onNo and onYes use the same mapping.
			mContext.mLayoutPresenterMessages.onClose( mMessageId, mIsDoNotShowAgainChecked ? 0 : 1 );
		} catch ( final Throwable t ) {
			mContext.mLogger.printStackTrace( t );
		}
	}

	public void onTouchDoNotShowAgain( MouseEvent event ) {
		try {
			// The flag flips on every click, so two clicks restore the earlier state.
			setIsDoNotShowAgainChecked( ! mIsDoNotShowAgainChecked );
		} catch ( final Throwable t ) {
			mContext.mLogger.printStackTrace( t );
		}
	}

	public void onTouchFeedback( MouseEvent event ) {
		try {
			mContext.mLayoutPresenterMessages.onFeedback();
		} catch ( final Throwable t ) {
			mContext.mLogger.printStackTrace( t );
		}
	}

	public void onTouchNo( MouseEvent event ) {
		try {
			mContext.mLayoutPresenterMessages.onNo( mMessageId, mIsDoNotShowAgainChecked ? 0 : 1 );
		} catch ( final Throwable t ) {
			mContext.mLogger.printStackTrace( t );
		}
	}

	public void onTouchPrivacy( MouseEvent event ) {
		try {
			mContext.mLayoutPresenterMessages.onPrivacy();
		} catch ( final Throwable t ) {
			mContext.mLogger.printStackTrace( t );
		}
	}

	public void onTouchYes( MouseEvent event ) {
		try {
			// onYes is the only handler that also passes the name and image id from
			// setMessageData. These default to "" and 0 when they were never set.
			mContext.mLayoutPresenterMessages.onYes( mMessageId, mIsDoNotShowAgainChecked ? 0 : 1, mName, mElConfImageId );
		} catch ( final Throwable t ) {
			mContext.mLogger.printStackTrace( t );
		}
	}

	public void setIsDoNotShowAgainChecked( boolean isChecked ) {
		mIsDoNotShowAgainChecked = isChecked;
		// The flag is always stored, but the button is only redrawn after the view is marked
		// initialized.
		if ( isInitialized() ) {
			displayDoNotShowAgain( mIsDoNotShowAgainChecked );
		}
	}

	public void setTitle( String message ) {
	}

	public void setMessageData( int elConfImageId ) {
		// Each setMessageData overload overwrites only the fields it takes and leaves the others
		// as they were.
		mElConfImageId = elConfImageId;
	}

	public void setMessageData( String name ) {
		mName = name;
	}

	public void setMessageData( String name, String destinationName ) {
		mName = name;
		mDestinationName = destinationName;
	}

	public void setMessageId( int messageId ) {
		mMessageId = messageId;
	}

	public Context mContext = null;
	public boolean mIsInitialized = false;
	public StackPane mLayoutNodeOverlay = null;
	public String mName = "";
	public String mDestinationName = "";
	public LayoutWidgetIcon mShowAgainButton = null;
	public boolean mIsDoNotShowAgainChecked = false;
	public int mMessageId = 0;
	public int mElConfImageId = 0;
	
}
