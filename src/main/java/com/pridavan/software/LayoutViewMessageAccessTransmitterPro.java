/*
 * Shows a message card asking the user to grant a disk access permission in the system privacy
 * settings. The card holds a title, an OS-dependent instruction, a do-not-show-again checkbox and
 * a Close button. It uses the base overlay's layout, and the checkbox and Close button go through
 * the base class's toggle and close handlers. The message id is fixed when the object is
 * constructed. init must call the base init first so that the two columns exist before the card is
 * placed in column 1.
 */
package com.pridavan.software;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewMessageAccessTransmitterPro extends LayoutViewMessage {

	public LayoutViewMessageAccessTransmitterPro( Context containerContext ) {
		super( containerContext );
		// The id is set in the constructor, so it is available to onTouchClose before init runs.
		setMessageId( 15 );
	}

	@Override
	public void init() {
		// Sets up the side strip and the two columns that the card placement below relies on.
		super.init();
		// The card is a single fixed 348-pixel column with one row that grows. All four children
		// share cell 0,0 and are positioned only by alignment and insets.
		ColumnConstraints col = new ColumnConstraints( 348.0,348.0,348.0, Priority.NEVER, HPos.LEFT, false );
		RowConstraints row100 = new RowConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false );
		mTextMessageTitle = new Text( "Access Transmitter Pro" );
		mTextMessageTitle.setFill( Color.web( mContext.mDayGraphicsColor,1.0 ) );
		mTextMessageTitle.setFont( mContext.mUtil.loadFont( mContext.mFontRegular,24.5 ) );
		TextFlow boxMessageTitle = new TextFlow();
		// Line spacing comes to 25 - 1.25 × font size. For the 24.5 title that is 25 - 30.625 =
		// -5.625, and for the 14-point body it is 7.5.
		boxMessageTitle.setLineSpacing( 25.0 - 1.25 * mTextMessageTitle.getFont().getSize() );
		boxMessageTitle.setTextAlignment( TextAlignment.LEFT );
		boxMessageTitle.getChildren().add( mTextMessageTitle );
		GridPane.setFillWidth( boxMessageTitle, true );
		// Subtracting the baseline offset from 45 puts the title's first baseline 45 pixels below
		// the top of the card. The body does the same with 95.
		GridPane.setConstraints( boxMessageTitle,0,0, 1,1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets( 45.0 - mTextMessageTitle.getBaselineOffset(), 35.0, 0.0, 35.0 ) );
		// Two OS version checks give the same text about removable volumes, and any other system
		// gets the full disk access instruction.
		if ( mContext.mUtil.isMacOsBigSur() ) {
			mTextMessageBody = new Text( "Please grant \"Removable Volumes\" to Pridavan Studio in System Preferences / Security & Privacy / Privacy / Files and Folders." );
		} else
		if ( mContext.mUtil.isMacOsMonterey() ) {
			mTextMessageBody = new Text( "Please grant \"Removable Volumes\" to Pridavan Studio in System Preferences / Security & Privacy / Privacy / Files and Folders." );
		} else {
			mTextMessageBody = new Text( "Please give \"Full Disk Access\" to Pridavan Studio in System Preferences / Security & Privacy / Privacy / Full Disk Access." );
		}
		mTextMessageBody.setFill( Color.web( mContext.mDayGraphicsColor,1.0 ) );
		mTextMessageBody.setFont( mContext.mUtil.loadFont( mContext.mFontRegular,14.0 ) );
		TextFlow boxMessageBody = new TextFlow();
		boxMessageBody.setLineSpacing( 25.0 - 1.25 * mTextMessageBody.getFont().getSize() );
		boxMessageBody.setTextAlignment( TextAlignment.LEFT );
		boxMessageBody.getChildren().add( mTextMessageBody );
		GridPane.setFillWidth( boxMessageBody, true );
		// The 161-pixel bottom inset keeps the body text clear of the checkbox and Close button
		// anchored at the bottom of the same cell.
		GridPane.setConstraints( boxMessageBody,0,0, 1,1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets( 95.0 - mTextMessageBody.getBaselineOffset(), 35.0, 161.0, 35.0 ) );
		Map<String,String> imagesCheckbox = new HashMap<>();
		imagesCheckbox.put( "909090", "day_checkbox_enabled.svg" );
		imagesCheckbox.put( "000000", "day_checkbox_activated.svg" );
		// The map keys are the two tints that displayDoNotShowAgain applies. The starting tint
		// "909090" matches the unchecked default of the base flag.
		mShowAgainButton = mContext.mUtil.factoryButtonTintable( 22, 22, imagesCheckbox, 11.0, "Do not show again", 32, mContext.mFontRegular, 14.0, "909090" );
		mShowAgainButton.setOnMouseClicked( ( event ) -> { onTouchDoNotShowAgain( event ); } );
		GridPane.setConstraints( mShowAgainButton,0,0, 1,1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets( 0.0,0.0,33.0,27.0 ) );
		mCloseButton = new LayoutWidgetIcon( mContext, 96.0, 32.0, null, "Close", mContext.mFontBold, 14.0, mContext.mNightActivatedColor );
		// A 16-pixel radius is half the button's 32-pixel height, which gives fully rounded ends.
		mCloseButton.setStyle( "-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;" );
		mCloseButton.setOnMouseClicked( ( event ) -> { onTouchClose( event ); } );
		GridPane.setConstraints( mCloseButton,0,0, 1,1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets( 0.0,27.0,27.0,0.0 ) );
		GridPane messagePane = new GridPane();
		messagePane.setStyle( "-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;" );
		messagePane.getColumnConstraints().addAll( col );
		messagePane.getRowConstraints().addAll( row100 );
		messagePane.getChildren().addAll( boxMessageTitle, boxMessageBody, mShowAgainButton, mCloseButton );
		// Column 1 is the base class's main column, so the card is centred in the space to the
		// right of the side strip.
		GridPane.setConstraints( messagePane,1,0 );
		setStyle( "-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";" );
		getChildren().addAll( messagePane );
	}
	
	public LayoutWidgetIcon mCloseButton = null;
	public Text mTextMessageTitle = null;
	public Text mTextMessageBody = null;
	
}
