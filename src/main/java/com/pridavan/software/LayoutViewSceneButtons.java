/*
 * Lays out a bottom bar with three 120x32 buttons: Save, Import and Export. Their clicks are
 * forwarded to the scene presenter, and any throwable is logged instead of thrown. All three share
 * one full-size grid cell, centred at the bottom, and horizontal insets spread them apart. Export
 * sits in a StackPane beneath a translucent dark pane, and showing that pane is the only way this
 * class disables it. init must run before enableButtons or setExportEnabled, because mDarkPane is
 * null until then. mIsInitialized only changes through setInitialized.
 */
package com.pridavan.software;

import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;

public class LayoutViewSceneButtons extends GridPane implements LayoutView {

	// elems
	public Context mContext = null;

	// state
	public boolean mIsInitialized = false;

	public LayoutViewSceneButtons(final Context context) {
		mContext = context;
	}

	// elems
	public Pane mDarkPane = null;
	public LayoutWidgetIcon mButtonSave = null;
	public LayoutWidgetIcon mButtonImport = null;
	public StackPane mContainerButtonExport = null;

	public void enableButtons(final boolean pEnabled) {
		// Only toggles the Export overlay; Save and Import are not affected. A visible overlay
		// means disabled.
		mDarkPane.setVisible(!pEnabled);
	}

	// layout
	@Override
	public Node getViewNode() {
		return this;
	}

	@Override
	public void init() {
		getStyleClass().add("night-theme");

		// columns
		final ColumnConstraints col = new ColumnConstraints(-1.0, -1.0, -1.0, Priority.NEVER, HPos.CENTER, false);
		// A 100 percent column spans the whole width, so each centred child moves away from the
		// middle only through its insets.
		col.setPercentWidth(100.0);

		// rows
		final RowConstraints row = new RowConstraints(-1.0, -1.0, -1.0, Priority.NEVER, VPos.BOTTOM, false);
		row.setPercentHeight(100.0);

		// save button
		mButtonSave = new LayoutWidgetIcon(mContext, 120.0, 32.0, null, "night_icon_save_activated.svg", 24.0, "Save", 48.0, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		mButtonSave.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px;-fx-background-radius: 16px;");
		mButtonSave.setOnMouseClicked(event -> {
			onTouchSave(event);
		});
		// With centre alignment, a 342 px right margin shifts Save's centre 171 px left, and
		// Export's 342 px left margin shifts it 171 px right. Centres 171 px apart with 120 px
		// buttons leave a 51 px gap on each side of Import.
		GridPane.setConstraints(mButtonSave, 0, 0, 1, 1, HPos.CENTER, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0.0, 342.0, 59.0, 0.0));

		// import button
		mButtonImport = new LayoutWidgetIcon(mContext, 120.0, 32.0, null, "night_icon_import_activated.svg", 24.0, "Import", 48.0, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		mButtonImport.setStyle("-fx-background-color: rgb(51,54,59);-fx-background-insets: 0px;-fx-background-radius: 16px;");
		mButtonImport.setOnMouseClicked(event -> {
			onTouchImport(event);
		});
		GridPane.setConstraints(mButtonImport, 0, 0, 1, 1, HPos.CENTER, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 59.0, 0.0));

		// export button
		final LayoutWidgetIcon buttonExport = new LayoutWidgetIcon(mContext, 120.0, 32.0, null, "night_icon_export_activated.svg", 24.0, "Export", 48.0, mContext.mFontBold, 14.0,
				mContext.mNightActivatedColor);
		buttonExport.setStyle("-fx-background-color: rgb(51,54,59);-fx-background-insets: 0px;-fx-background-radius: 16px;");
		buttonExport.setOnMouseClicked(event -> {
			onTouchExport(event);
		});

		mDarkPane = new Pane();
		// Sized to match the 120x32 Export button so the overlay covers it exactly.
		mDarkPane.setPrefSize(120.0, 32.0);
		mDarkPane.setStyle("-fx-background-color:rgba(0,0,0,0.72);");

		mContainerButtonExport = new StackPane();
		// The dark pane is added after the button, so it is drawn over it when visible.
		mContainerButtonExport.getChildren().addAll(buttonExport, mDarkPane);
		GridPane.setConstraints(mContainerButtonExport, 0, 0, 1, 1, HPos.CENTER, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 59.0, 342.0));

		getColumnConstraints().addAll(col);
		getRowConstraints().addAll(row);
		getChildren().addAll(mButtonSave, mButtonImport, mContainerButtonExport);
	}

	@Override
	public boolean isInitialized() {
		return mIsInitialized;
	}

	public void onFocusChangeButtonImport(final ObservableValue<? extends Boolean> observable, final Boolean oldValue, final Boolean newValue) {
		try {
			// A false new value means focus was lost, and only that case is logged.
			if (newValue == false) {
				mContext.mLogger.log("focus lost");
			}
		} catch (final Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	// actions

	public void onTouchExport(final MouseEvent event) {
		try {
			mContext.mLayoutPresenterScene.onExport();
		} catch (final Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	public void onTouchImport(final MouseEvent event) {
		try {
			mContext.mLayoutPresenterScene.onImport();
		} catch (final Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	public void onTouchSave(final MouseEvent event) {
		try {
			mContext.mLayoutPresenterScene.onSave();
		} catch (final Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}

	public void setExportEnabled(final boolean isEnabled) {
		// Same effect as enableButtons: the overlay is shown when export is disabled and hidden
		// when it is enabled.
		mDarkPane.setVisible(!isEnabled);
	}

	@Override
	public void setInitialized(final boolean isInitialized) {
		// Nothing in this class, including init, sets the flag except this setter.
		mIsInitialized = isInitialized;
	}
}
