/*
 * Builds a dark-themed prompt screen where the user types a name for a new scene and then creates
 * it or cancels. init() stacks a label, a text field prefilled with a suggested name and two icon
 * buttons in one grid cell, and places each one with top and side insets. Clicks go to the
 * scene-save presenter held in the shared context, and Create passes the field's text along.
 * setSceneNameSuggestion writes into the field, so it needs init() to have run first.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class LayoutViewSceneSaveNew extends GridPane implements LayoutView {

	/**
	 * Not changed by init(); only setInitialized writes it.
	 */
	public boolean mIsInitialized = false;
	public Context mContext = null;
	public TextField mSceneName = null;
	public LayoutWidgetIcon mButtonCancel = null;
	public LayoutWidgetIcon mButtonSaveNew = null;

	public LayoutViewSceneSaveNew(Context context) {
		mContext = context;
	}

	@Override
	public javafx.scene.Node getViewNode() {
		return this;
	}

	@Override
	public void init() {
		getStyleClass().add("night-theme");
		// A single column spans the full width, and all four children share cell (0,0), placed
		// only by their insets.
		ColumnConstraints columnConstraints = new ColumnConstraints(-1.0, -1.0, -1.0, Priority.NEVER, HPos.CENTER, false);
		columnConstraints.setPercentWidth(100.0);

		// One top-aligned row fills the full height, so each top inset below is measured from the
		// top of the pane.
		RowConstraints rowConstraints = new RowConstraints(-1.0,-1.0, -1.0,Priority.NEVER, VPos.TOP, false);
		rowConstraints.setPercentHeight(100.0);

		Text textLabelSceneName = new Text("Enter a name for your new scene");
		textLabelSceneName.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
		textLabelSceneName.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 24.0));

		TextFlow boxLabelSceneName = new TextFlow();
		boxLabelSceneName.getChildren().add(textLabelSceneName);
		// Subtracting the baseline offset puts the label's baseline 158 px from the top. The
		// offset is read after the font is set because it depends on the font size.
		GridPane.setConstraints(boxLabelSceneName, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER,
				new Insets(158.0 - textLabelSceneName.getBaselineOffset(), 0.0, 0.0, 0.0));

		mSceneName = new TextField();
		mSceneName.setAlignment(Pos.CENTER);
		mSceneName.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 21.5));
		mSceneName.setPrefWidth(270.0);
		// Prefilled with a suggestion from the util helper so Create works without typing;
		// setSceneNameSuggestion can replace it later.
		mSceneName.setText(mContext.mUtil.findSceneNameSuggestion());
		mSceneName.setOnKeyReleased((keyEvent) -> {
			onKeySceneName(keyEvent);
		});
		GridPane.setConstraints(mSceneName, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER,
				new Insets(206.125, 0.0, 0.0, 0.0));

		mButtonCancel = new LayoutWidgetIcon(mContext, 120.0, 32.0, null, "night_icon_cross_mark_enabled.svg", 26.0,
			"Cancel", 48.0, mContext.mFontBold, 14.0, mContext.mNightEnabledColor);
		mButtonCancel.setStyle("-fx-background-color: rgb(51,54,59), rgb(0,0,0);-fx-background-insets: 0px, 1px;-fx-background-radius: 16px, 15px;");
		mButtonCancel.setOnMouseClicked((mouseEvent) -> {
			onTouchCancel(mouseEvent);
		});
		// The 172 px right inset shifts the centred Cancel button left, and the matching left
		// inset on Create shifts that button right, so the two sit side by side around the centre
		// line.
		GridPane.setConstraints(mButtonCancel, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER,
			new Insets(362.0, 172.0, 0.0, 0.0));

		mButtonSaveNew = new LayoutWidgetIcon(mContext, 120.0, 32.0, null, "night_icon_check_mark_activated.svg", 26.0,
			"Create", 48.0, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		mButtonSaveNew.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px;-fx-background-radius: 16px;");
		mButtonSaveNew.setOnMouseClicked((mouseEvent) -> {
			onTouchSaveNew(mouseEvent);
		});
		GridPane.setConstraints(mButtonSaveNew, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER,
			new Insets(362.0, 0.0, 0.0, 172.0));

		getColumnConstraints().addAll(new ColumnConstraints[]{columnConstraints});
		getRowConstraints().addAll(new RowConstraints[]{rowConstraints});
		// Children are added only after their constraints are set; where they overlap, later
		// entries paint over earlier ones.
		getChildren().addAll(new Node[] {boxLabelSceneName, mSceneName, mButtonCancel, mButtonSaveNew});
	}

	@Override
	public boolean isInitialized() {
		return mIsInitialized;
	}

	public void onKeySceneName(KeyEvent keyEvent) {
		// Enter moves focus from the text field to the grid itself, which ends typing; it does not
		// start a save.
		if (keyEvent.getCode() == KeyCode.ENTER) {
			this.requestFocus();
		}
	}

	public void onTouchCancel(MouseEvent event) {
		// Any exception from the presenter is logged here instead of escaping from the JavaFX
		// event handler.
		try {
			if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
				mContext.mLayoutPresenterSceneSave.onCancel();
			}
		} catch (Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	public void onTouchSaveNew(MouseEvent event) {
		try {
			if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
				// Passes the field's current text as typed, with no trimming or check here, so an
				// empty string is possible if the user cleared it.
				mContext.mLayoutPresenterSceneSave.onSaveNew(mSceneName.getText().toString());
			}
		} catch (Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	@Override
	public void setInitialized(boolean isInitialized) {
		mIsInitialized = isInitialized;
	}

	/**
	 * Needs init() to have run first, since mSceneName is null until then.
	 */
	public void setSceneNameSuggestion(String sceneNameSuggestion) {
		mSceneName.setText(sceneNameSuggestion);
	}
}
