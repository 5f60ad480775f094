/*
 * Builds and updates one device row in the firmware update list: a white card with two
 * fixed-height rows and five percentage columns. A presenter fills it through the display methods,
 * and clicks on the row, checkbox and SAV buttons go back to mContext.mLayoutPresenterUpdate with
 * this item as the argument. init() must run before any display method, because every widget is
 * created there. The checkbox image depends on three shared flags, mHasNewFirmware, mIsUpdateMode
 * and mIsSelected, and every path that changes them ends in displayCheckbox().
 */
package com.pridavan.software;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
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

public class LayoutViewUpdateListItem extends GridPane implements LayoutView {

	/**
	 * Only stores the data. Widgets stay null until init(), and the item starts selected, so once
	 * update mode is on, a device with new firmware shows as checked.
	 */
	public LayoutViewUpdateListItem(Context context, PridavanDevice flashDevice, JsonHelpFirmwareUpdate jsonHelpFirmwareUpdate, JsonNewsFirmware jsonNewsFirmware, JsonHelpContents jsonHelpContents, URL imageUrl) {
		
		mContext = context;
		
		mPridavanDevice = flashDevice;
		
		mJsonHelpFirmwareUpdate = jsonHelpFirmwareUpdate;
		mJsonNewsFirmware = jsonNewsFirmware;
		mJsonHelpContents = jsonHelpContents;
		
		mImageUrl = imageUrl;
		
		mIsSelected = true;
	}

	/**
	 * Hides the SAV buttons, then recomputes the firmware state. A new version counts only when
	 * Internet is available and the device's version is not the latest.
	 */
	public void disableSav() {
		
		mSavSelectVersion.setVisible(false);
		mSavExtractFirmware.setVisible(false);
		
		displayFirmwareStatus(mContext.mIsInternetAvailable && !mPridavanDevice.isFirmwareVersionLatest());
	}
	
	public void enableSav() {
		
		mSavSelectVersion.setVisible(true);
		mSavExtractFirmware.setVisible(true);
		
		// Hidden here because the SAV branch of displayFirmwareStatus relabels the select button
		// but leaves status text and mark visibility unchanged.
		mFirmwareStatus.setVisible(false);
		mFirmwareMark.setVisible(false);
		
		displayFirmwareStatus(mContext.mIsInternetAvailable && !mPridavanDevice.isFirmwareVersionLatest());
	}
	
	public void setIsSav(boolean isSav) {
		
		if(isSav) {
			
			enableSav();
		}
		else {
			
			disableSav();
		}
	}
	
	public void displayCheckbox() {

		// Example: new firmware, update mode on and selected gives 2 (activated). New firmware
		// with update mode off, or not selected, gives 1. No new firmware gives 0 (disabled),
		// whatever the selection.
		mIconCheckbox.setIndex(mHasNewFirmware ? ((mIsUpdateMode && mIsSelected) ? 2 : 1) : 0);
		mIconCheckbox.setVisible(true);
	}
	
	public void displayUpdateConnectionType(int connectionType) {
		
		mIconConnection.setIndex(connectionType);
	}
	
	/**
	 * The argument counts only outside SAV mode. In SAV mode the firmware counts as new only when
	 * the presenter's SAV item holds a device equal to this row's device.
	 */
	public void displayFirmwareStatus(boolean hasNewFirmware) {
		
		// SAV mode: a firmware file is picked manually
		if(mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_IS_SAV) == 1) {
			
			// The null check comes first, so no SAV item yet means no new firmware and the button
			// reads "Select version".
			mHasNewFirmware = (mContext.mLayoutPresenterUpdate.mHasNewFirmwareSav != null) && mContext.mLayoutPresenterUpdate.mHasNewFirmwareSav.mPridavanDevice.equals(mPridavanDevice);
			
			if(mHasNewFirmware) {
				
				mSavSelectVersion.setText("File selected");
			}
			else {
			
				mSavSelectVersion.setText("Select version");
			}
		}
		else {
			
			mHasNewFirmware = hasNewFirmware;
			
			mFirmwareStatus.setText(mContext.mIsInternetAvailable ? "Your firmware is up to date" : "No Internet");
			// Status text and firmware mark share cell 3,1. Only one is visible: the text when
			// nothing is new, the mark when a new version exists.
			mFirmwareStatus.setVisible(!hasNewFirmware);
			mFirmwareMark.setVisible(hasNewFirmware);	
		}
		
		displayCheckbox();
	}
	
	/**
	 * With new firmware, switching update mode flips the checkbox between index 1 and index 2 (2
	 * only if selected).
	 */
	public void displayFirmwareUpdateMode(boolean isFirmwareUpdateMode) {
		
		mIsUpdateMode = isFirmwareUpdateMode;
		
		displayCheckbox();
	}
	
	public void displayId(String id) {
	
		mTextUnitId.setText(id);
	}
	
	public void displayImage(URL url) {
		
		// A null URL leaves the current image unchanged.
		if(url != null) {

			mImageUnit.setImage(new Image(url.toString()));
		}
	}
	
	public void displayMark(boolean showMark) {
		
		mLineMark.setVisible(showMark);
	}

	public void displayName(String name) {
		
		mTextProductName.setText(name);
	}
	
	/**
	 * 0 means success and any other value failure. The status icon index follows the same rule: 0
	 * is success.svg, 1 is failure.svg.
	 */
	public void displayResult(int result) {
		
		displayStartedFirmwareStatus((result == 0) ? "Update successful" : "Update failed");
		
		mIconStatus.setIndex((result == 0) ? 0 : 1);
		mIconStatus.setVisible(true);
	}
	
	public void displayResultExtract(int result) {
		
		displayStartedFirmwareStatus((result == 0) ? "Extract successful" : "Extract failed");
		
		mIconStatus.setIndex((result == 0) ? 0 : 1);
		mIconStatus.setVisible(true);
	}
	
	/**
	 * Hysteresis: moving up out of the current level needs 10 more than the normal threshold.
	 * Example: at index 1, strength 50 stays at 1 because 55 is needed, while from index 0 the
	 * same 50 gives 2. From index 1, 25 stays at 1, but from index 0 it stays at 0.
	 */
	public void displaySignalStrength(int signalStrength) {
		
		int previousIndex = mIconSignal.getIndex();
		
		int newIndex;
		
		// the threshold of the current level is raised to keep the icon from flickering
		if(signalStrength < (previousIndex == 0 ? 30 : 20)) {
			
			newIndex = 0;
		}
		else if(signalStrength < (previousIndex == 1 ? 55 : 45)) {
			
			newIndex = 1;
		}
		else if(signalStrength < (previousIndex == 2 ? 80 : 70)) {
			
			newIndex = 2;
		}
		else {
			
			newIndex = 3;
		}
		
		// The icon is updated only when the level changes.
		if(newIndex != previousIndex) {
			
			mIconSignal.setIndex(newIndex);
		}
	}
	
	/**
	 * Shows a progress or result message and hides everything that could start a new action: mark,
	 * SAV buttons and checkbox.
	 */
	public void displayStartedFirmwareStatus(String text) {
		
		mFirmwareStatus.setText(text);
		mFirmwareStatus.setVisible(true);
		mFirmwareMark.setVisible(false);
		
		mSavSelectVersion.setVisible(false);
		mSavExtractFirmware.setVisible(false);
		
		mIconCheckbox.setVisible(false);
	}
	
	public Node getViewNode() {

		return this;
	}

	public void init() {
		
		setOnMouseClicked(e -> onTouchUnit(e));
		
		// The 50 px side insets draw the white card narrower than the row, with slightly rounded
		// corners.
		setStyle("-fx-background-color: rgb(255,255,255);" + "-fx-background-insets: 0px 50px 0px 50px;" + "-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");
		
		ColumnConstraints columnCheckbox = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false);
		// The five column percentages add up to exactly 100.
		columnCheckbox.setPercentWidth(16.586);
		
		ColumnConstraints columnImage = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false);
		columnImage.setPercentWidth(13.019);
		
		ColumnConstraints columnName = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false);
		columnName.setPercentWidth(30.49);
		
		ColumnConstraints columnStatus = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false);
		columnStatus.setPercentWidth(24.158);
		
		ColumnConstraints columnRight = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false);
		columnRight.setPercentWidth(15.747);
		
		// Fixed heights of 35 and 37 px. The text boxes below are limited to the same heights.
		RowConstraints rowTop = new RowConstraints(35, 35, 35, Priority.NEVER, VPos.TOP, false);
		RowConstraints rowBottom = new RowConstraints(37, 37, 37, Priority.NEVER, VPos.TOP, false);

		// Image order matches the indexes set by displayCheckbox: 0 disabled, 1 enabled, 2
		// activated.
		List<String> imageCheckbox = Arrays.asList("day_checkbox_disabled.svg", "day_checkbox_enabled_black.svg", "day_checkbox_activated.svg");
		
		mIconCheckbox = mContext.mUtil.factoryIconSet(22, 22, imageCheckbox, 0);
		
		mIconCheckbox.setOnMouseClicked(e -> onTouchSelectionCheckbox(e));
		
		// Spans both rows so it is vertically centred in the card, 81 px from the left edge.
		GridPane.setConstraints(mIconCheckbox, 0, 0, 1, 2, HPos.LEFT, VPos.CENTER, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 0, 81));
		
		mImageUnit = new ImageView();
		mImageUnit.setFitWidth(64);
		mImageUnit.setFitHeight(64);
		mImageUnit.setPreserveRatio(true);
		mImageUnit.setSmooth(true);
		GridPane.setConstraints(mImageUnit, 1, 0, 1, 2, HPos.LEFT, VPos.CENTER);

		// Placeholder until displayId is called.
		mTextUnitId = new Text("000000");
		mTextUnitId.setFill(Color.web(mContext.mDayGraphicsColor, 1));
		mTextUnitId.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
		
		TextFlow boxUnitId = new TextFlow();
		boxUnitId.setTextAlignment(TextAlignment.LEFT);
		boxUnitId.setPrefHeight(35);
		boxUnitId.setMaxHeight(35);
		boxUnitId.getChildren().add(mTextUnitId);
		
		mContext.mUtil.setTextBaseline(boxUnitId, mTextUnitId, 24);
		
		GridPane.setConstraints(boxUnitId, 2, 0, 1, 1, HPos.LEFT, VPos.TOP);
		
		mTextProductName = new Text("");
		mTextProductName.setFill(Color.web(mContext.mDayActivatedColor, 1));
		mTextProductName.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 17.5));
		
		TextFlow boxProductName = new TextFlow();
		boxProductName.setTextAlignment(TextAlignment.LEFT);
		boxProductName.setPrefHeight(37);
		boxProductName.setMaxHeight(37);
		boxProductName.getChildren().add(mTextProductName);

		mContext.mUtil.setTextBaseline(boxProductName, mTextProductName, 21);
		
		GridPane.setConstraints(boxProductName, 2, 1, 1, 1, HPos.LEFT, VPos.TOP);
		
		// displayUpdateConnectionType uses its argument directly as an index into this list, so it
		// must be 0 to 3. Indexes 0 and 1 show the same image.
		List<String> imageConnection = Arrays.asList("day_connection_usb.svg", "day_connection_usb.svg", "day_connection_ble.svg", "day_connection_skyport.svg");
		
		mIconConnection = mContext.mUtil.factoryIconSet(24, 24, imageConnection, 0);
		mIconConnection.setTranslateY(7);

		GridPane.setConstraints(mIconConnection, 3, 0, 1, 1, HPos.LEFT, VPos.TOP);

		List<String> imageSignal = Arrays.asList("day_signal_0.svg", "day_signal_1.svg", "day_signal_2.svg", "day_signal_3.svg");
		
		mIconSignal = mContext.mUtil.factoryIconSet(24, 24, imageSignal, 0);
		// Shares cell 3,0 with the connection icon and is moved 48 px right so the two sit side by
		// side.
		mIconSignal.setTranslateX(48);
		mIconSignal.setTranslateY(7);

		GridPane.setConstraints(mIconSignal, 3, 0, 1, 1, HPos.LEFT, VPos.TOP);
		
		mFirmwareStatus = new Text(mContext.mIsInternetAvailable ? "Your firmware is up to date" : "No Internet");
		mFirmwareStatus.setFill(Color.web(mContext.mDayGraphicsColor, 1));
		mFirmwareStatus.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
		
		TextFlow boxFirmwareStatus = new TextFlow();
		boxFirmwareStatus.setTextAlignment(TextAlignment.LEFT);
		boxFirmwareStatus.setTranslateX(1);
		boxFirmwareStatus.getChildren().add(mFirmwareStatus);
		
		mContext.mUtil.setTextBaseline(boxFirmwareStatus, mFirmwareStatus, 21);
		
		// Spans columns 3 and 4 so longer result messages have room. The mark placed below uses
		// the same cell.
		GridPane.setConstraints(boxFirmwareStatus, 3, 1, 2, 1, HPos.LEFT, VPos.TOP);
		
		mFirmwareMark = new LayoutWidgetIcon(mContext, -1, 32, null, "firmware_mark.svg", 3.5, "A new firmware is available", 16, mContext.mFontRegular, 14, mContext.mDayActivatedColor);
		mFirmwareMark.setVisible(false);
		mFirmwareMark.setTranslateX(1);
		
		GridPane.setConstraints(mFirmwareMark, 3, 1, 1, 1, HPos.LEFT, VPos.TOP);
		
		mSavSelectVersion = new LayoutWidgetIcon(mContext, -1, 32, null, null, 0, "Select version", 0, mContext.mFontRegular, 14, mContext.mColorGroup[3]);
		mSavSelectVersion.setVisible(false);
		mSavSelectVersion.setOnMouseClicked(e -> onTouchSavSelectVersion(e));
		
		// Spans both rows with a 35 px top inset, so the button starts where the second row
		// begins.
		GridPane.setConstraints(mSavSelectVersion, 3, 0, 1, 2, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(35, 0, 0, 0));
		
		mSavExtractFirmware = new LayoutWidgetIcon(mContext, -1, 32, null, null, 0, "Extract firmware", 0, mContext.mFontRegular, 14, mContext.mColorGroup[4]);
		mSavExtractFirmware.setVisible(false);
		mSavExtractFirmware.setOnMouseClicked(e -> onTouchSavExtractFirmware(e));
		
		// Same placement as the select button, shifted 103 px right so the two sit next to each
		// other.
		GridPane.setConstraints(mSavExtractFirmware, 3, 0, 1, 2, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(35, 0, 0, 103));
		
		List<String> imageStatus = Arrays.asList("success.svg", "failure.svg");
		
		mIconStatus = mContext.mUtil.factoryIconSet(22, 22, imageStatus, 0);
		mIconStatus.setVisible(false);
		
		GridPane.setConstraints(mIconStatus, 4, 0, 1, 2, HPos.LEFT, VPos.CENTER);
		
		mLineMark = new LayoutWidgetIcon(mContext, 36, 36, "line_mark.svg", "", mContext.mFontRegular, 7.5, mContext.mNightActivatedColor);
		mLineMark.setTranslateX(-32);
		// Hidden until displayMark(true).
		mLineMark.setVisible(false);

		GridPane.setConstraints(mLineMark, 4, 0, 1, 2, HPos.RIGHT, VPos.CENTER, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 0, 81));

		getColumnConstraints().addAll(columnCheckbox, columnImage, columnName, columnStatus, columnRight);
		getRowConstraints().addAll(rowTop, rowBottom);
		
		// Later children are drawn on top of earlier ones where they overlap.
		getChildren().addAll(mIconCheckbox, mImageUnit, boxUnitId, boxProductName, mIconConnection, mIconSignal, boxFirmwareStatus, mFirmwareMark, mSavSelectVersion, mSavExtractFirmware, mIconStatus, mLineMark);
	}
	
	public boolean isInitialized() {

		return mIsInitialized;
	}
	
	/**
	 * Errors are logged and not rethrown, so a presenter failure does not escape into JavaFX event
	 * dispatch.
	 */
	public void onTouchUnit(MouseEvent e) {

		try {

			mContext.mLayoutPresenterUpdate.onUnit(this);
		}
		catch(Throwable t) {

			mContext.mLogger.printStackTrace(t);
		}
	}

	/**
	 * With new firmware in update mode, a click toggles the selection. With new firmware outside
	 * update mode, it starts a unit search unless the messages presenter shows a message instead.
	 * Without new firmware the click does nothing. Consuming the event stops the card's own click
	 * handler from running too.
	 */
	public void onTouchSelectionCheckbox(MouseEvent e) {

		try {
		
			if(mHasNewFirmware && mIsUpdateMode) {

				mIsSelected = !mIsSelected;

				// Same index rule as displayCheckbox; in this branch new firmware and update mode
				// are already true.
				mIconCheckbox.setIndex(mIsSelected ? 2 : 1);
			}
			else if(mHasNewFirmware && !mContext.mLayoutPresenterMessages.displayFindUnitsMessageIfNeeded(mContext.mLayoutPresenterUpdate)) {

				mContext.mLayoutPresenterUpdate.onFindUnits();
			}

			e.consume();
		}
		catch(Throwable t) {

			mContext.mLogger.printStackTrace(t);
		}
	}
	
	public void onTouchSavSelectVersion(MouseEvent e) {
		
		try {
			
			// Passes this row so the presenter knows which device the chosen file belongs to.
			// Consuming the event keeps the row click from firing.
			mContext.mLayoutPresenterUpdate.onSavSelectVersion(this);

			e.consume();
		}
		catch(Throwable t) {

			mContext.mLogger.printStackTrace(t);
		}
	}

	public void onTouchSavExtractFirmware(MouseEvent e) {
		
		try {
			
			mContext.mLayoutPresenterUpdate.onSavExtractFirmware(this);

			e.consume();
		}
		catch(Throwable t) {

			mContext.mLogger.printStackTrace(t);
		}
	}

	public void setInitialized(boolean isInitialized) {

		mIsInitialized = isInitialized;
	}

	public Context mContext;

	public PridavanDevice mPridavanDevice;
	
	public JsonHelpFirmwareUpdate mJsonHelpFirmwareUpdate;
	public JsonNewsFirmware mJsonNewsFirmware;
	public JsonHelpContents mJsonHelpContents;
	
	public URL mImageUrl;

	public boolean mIsInitialized = false;

	/**
	 * The constructor overrides this to true.
	 */
	public boolean mIsSelected = false;
	public boolean mHasNewFirmware = false;
	public boolean mHasNewFirmwareSav = false;
	public boolean mIsUpdateMode = false;
	
	public LayoutWidgetIcon mIconCheckbox = null;
	public LayoutWidgetIcon mIconConnection = null;
	public LayoutWidgetIcon mIconSignal = null;
	public LayoutWidgetIcon mFirmwareMark = null;
	public LayoutWidgetIcon mSavSelectVersion = null;
	public LayoutWidgetIcon mSavExtractFirmware = null;

	public ImageView mImageUnit = null;
	public Text mTextProductName = null;
	public Text mTextUnitId = null;
	public Text mFirmwareStatus = null;
	
	public LayoutWidgetIcon mIconStatus = null;
	public LayoutWidgetIcon mLineMark = null;
}
