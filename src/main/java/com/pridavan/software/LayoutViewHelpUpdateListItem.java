/*
 * Builds one clickable card for a help firmware-update entry. The card shows an optional unit
 * image, a title, a connection icon, a "Latest firmware" line, and a hidden mark. The constructor
 * only stores the JSON data, the connection type and the image URL. init then builds the nodes
 * from them, so the data must be set before init runs. A click hands this item to the help
 * presenter, and displayMark shows or hides the mark afterwards.
 */
package com.pridavan.software;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewHelpUpdateListItem extends GridPane implements LayoutView {

	public LayoutViewHelpUpdateListItem( Context containerContext, JsonHelpFirmwareUpdate helpFirmwareUpdate, JsonNewsFirmware newsFirmware, JsonHelpContents helpContents, int connectionType, URL imageUrl ) {
		super();
		mContext = containerContext;
		mJsonHelpFirmwareUpdate = helpFirmwareUpdate;
		mJsonNewsFirmware = newsFirmware;
		mJsonHelpContents = helpContents;
		mConnectionType = connectionType;
		mImageUrl = imageUrl;
	}
	
	@Override
	public Node getViewNode() {
		return this;
	}

	/**
	 * Builds the version label from the news firmware list, and the result depends on the list's
	 * length.
	 */
	public String getLatestFirmwareVersion() {
		String latestVersion = "";
		// With two or more entries, the first two versions are each scaled by 10 and truncated,
		// then joined by a dot. For example, versions 1.5 and 2.5 give "15.25". Any entries after
		// the second are ignored.
		if ( mJsonNewsFirmware.firmwares.length > 1 ) {
			latestVersion += (int) ( 10 * mJsonNewsFirmware.firmwares[ 0 ].firmware_version );
			latestVersion += ".";
			latestVersion += (int) ( 10 * mJsonNewsFirmware.firmwares[ 1 ].firmware_version );
		} else
		if ( mJsonNewsFirmware.firmwares.length > 0 ) {
			latestVersion += mJsonNewsFirmware.firmwares[ 0 ].firmware_version;
		}
		return latestVersion;
	}

	@Override
	public void init() {
		// Clicks anywhere on the card, including on its children, reach onTouchItem.
		setOnMouseClicked( ( event ) -> { onTouchItem( event ); } );
		setStyle( "-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px 50px 0px 50px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;" );
		// The four percent widths (12, 13, 36, 39) add up to 100. Column 0 holds no child and acts
		// as a left margin.
		ColumnConstraints col0 = new ColumnConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false );
		col0.setPercentWidth( 12.0 );
		ColumnConstraints col1 = new ColumnConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false );
		col1.setPercentWidth( 13.0 );
		ColumnConstraints col2 = new ColumnConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false );
		col2.setPercentWidth( 36.0 );
		ColumnConstraints col3 = new ColumnConstraints( 0.0,-1.0,Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false );
		col3.setPercentWidth( 39.0 );
		// The two fixed rows (35 + 37) add up to 72, which matches the pref and max height of the
		// title box that spans both rows.
		RowConstraints row100 = new RowConstraints( 35.0,35.0,35.0, Priority.NEVER, VPos.TOP, false );
		RowConstraints row101 = new RowConstraints( 37.0,37.0,37.0, Priority.NEVER, VPos.TOP, false );
		mImageUnit = new ImageView();
		mImageUnit.setFitWidth( 64.0 );
		mImageUnit.setFitHeight( 64.0 );
		mImageUnit.setPreserveRatio( true );
		mImageUnit.setSmooth( true );
		// The image spans both rows of column 1 and is centred vertically inside the fixed
		// 64-pixel fit box.
		GridPane.setConstraints( mImageUnit,1,0, 1,2, HPos.LEFT, VPos.CENTER );
		// With no URL the image view stays empty but still holds its grid cell.
		if ( mImageUrl != null ) {
			mImageUnit.setImage( new Image( mImageUrl.toString() ) );
		}
		mTextProductName = new Text( mJsonHelpFirmwareUpdate.title_of_help_item );
		mTextProductName.setFill( Color.web( mContext.mDayActivatedColor,1.0 ) );
		mTextProductName.setFont( mContext.mUtil.loadFont( mContext.mFontSemibold,17.5 ) );
		TextFlow boxProductName = new TextFlow();
		boxProductName.setTextAlignment( TextAlignment.LEFT );
		boxProductName.setPrefHeight( 72.0 );
		boxProductName.setMaxHeight( 72.0 );
		boxProductName.getChildren().add( mTextProductName );
		mContext.mUtil.setTextBaseline( boxProductName, mTextProductName, 41.0 );
		GridPane.setConstraints( boxProductName,2,0, 1,2, HPos.LEFT, VPos.TOP );
		// The icon list has four entries, and its first two name the same file. The connection
		// type is passed alongside it to choose the icon.
		List<String> imagesConnection = Arrays.asList( "day_connection_usb.svg", "day_connection_usb.svg", "day_connection_ble.svg", "day_connection_skyport.svg" );
		mIconConnection = mContext.mUtil.factoryIconSet( 24, 24, imagesConnection, mConnectionType );
		mIconConnection.setTranslateY( 7.0 );
		GridPane.setConstraints( mIconConnection,3,0, 1,1, HPos.LEFT, VPos.TOP );
		mFirmwareStatus = new Text( "Latest firmware " + getLatestFirmwareVersion() );
		mFirmwareStatus.setFill( Color.web( mContext.mDayGraphicsColor,1.0 ) );
		mFirmwareStatus.setFont( mContext.mUtil.loadFont( mContext.mFontRegular,14.0 ) );
		TextFlow boxFirmwareStatus = new TextFlow();
		boxFirmwareStatus.setTextAlignment( TextAlignment.LEFT );
		boxFirmwareStatus.setTranslateX( 1.0 );
		boxFirmwareStatus.getChildren().add( mFirmwareStatus );
		mContext.mUtil.setTextBaseline( boxFirmwareStatus, mFirmwareStatus, 21.0 );
		GridPane.setConstraints( boxFirmwareStatus,3,1, 1,1, HPos.LEFT, VPos.TOP );
		// The mark shares column 3 with the icon and status text but is aligned right. It stays
		// hidden until displayMark(true) is called.
		mLineMark = new LayoutWidgetIcon( mContext, 36.0, 36.0, "line_mark.svg", "", mContext.mFontRegular, 7.5, mContext.mNightActivatedColor );
		mLineMark.setTranslateX( -32.0 );
		mLineMark.setVisible( false );
		GridPane.setConstraints( mLineMark,3,0, 1,2, HPos.RIGHT, VPos.CENTER );
		getColumnConstraints().addAll( col0, col1, col2, col3 );
		getRowConstraints().addAll( row100, row101 );
		getChildren().addAll( mImageUnit, boxProductName, mIconConnection, boxFirmwareStatus, mLineMark );
	}

	@Override
	public boolean isInitialized() {
		return mIsInitialized;
	}

	@Override
	public void setInitialized( boolean isInitialized ) {
		mIsInitialized = isInitialized;
	}

	public void displayMark( boolean isVisible ) {
		mLineMark.setVisible( isVisible );
	}

	public void onTouchItem( MouseEvent event ) {
		try {
			// Only click events open the details, even if the method is called with another mouse
			// event.
			if ( event.getEventType().equals( MouseEvent.MOUSE_CLICKED ) ) {
				mContext.mLayoutPresenterHelp.displayHelpUpdateWithDetails( this );
			}
		} catch ( final Throwable t ) {
			mContext.mLogger.printStackTrace( t );
		}
	}

	public Context mContext = null;
	public JsonHelpFirmwareUpdate mJsonHelpFirmwareUpdate;
	public JsonNewsFirmware mJsonNewsFirmware;
	public JsonHelpContents mJsonHelpContents;
	public int mConnectionType;
	public URL mImageUrl;
	
	public boolean mIsInitialized = false;
	public ImageView mImageUnit = null;
	public LayoutWidgetIcon mLineMark = null;
	public LayoutWidgetIcon mIconConnection = null;
	public LayoutWidgetIcon mIconSignal = null;
	public Text mTextProductName = null;
	public Text mFirmwareStatus = null;
	
}
