/*
 * Renders one card for a configured unit: a group-coloured strip, the unit's image, its id and
 * name, and a four-level signal icon. init() lays these out in a four-column grid whose one row is
 * 72 px high. displayElConfUnit fills the card from the unit record and from a prototype table
 * keyed by the low byte of the product id. displaySignalStrength switches the signal icon with
 * hysteresis, so readings near a boundary do not make it flicker. Both display methods write to
 * widgets that exist only after init() has built them.
 */
package com.pridavan.software;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class LayoutViewSceneUnit extends GridPane implements LayoutView {

	public Context mContext = null;
	public boolean mIsInitialized = false;
	/**
	 * Holds the unit most recently passed to displayElConfUnit.
	 */
	public ElConfUnit mElConfUnit = null;

	public Pane mGroupPane = null;
	public ImageView mUnitImage = null;
	public Text mTextUnitId = null;
	public Text mTextUnitName = null;
	public LayoutWidgetIcon mIconSignal = null;

	public LayoutViewSceneUnit(Context context) {
		mContext = context;
	}

	public void displayElConfUnit(ElConfUnit unit) {
		mElConfUnit = unit;

		// The widget fields are null until init() builds them, so they must exist before any of
		// them is written below.
		initIfNeeded();

		URL imageURL = null;
		String unitName = "";
		// Prototypes are looked up by the low 8 bits of product_id; for example, 4660 (0x1234) &
		// 255 gives 52 (0x34).
		if (mContext.mUnitPrototypes.containsKey(mElConfUnit.product_id & 255)) {
			Unit_Prototype_Json unitPrototype = mContext.mUnitPrototypes.get(mElConfUnit.product_id & 255);
			if (unitPrototype != null) {
				if (unitPrototype.Image_URL != null) {
					try {
						// The path is the images folder string joined directly to the prototype's
						// relative path. If forming the URL fails, the error is logged and
						// imageURL stays null.
						imageURL = new File(mContext.mFolderImages + unitPrototype.Image_URL).toURI().toURL();
					} catch (Throwable t) {
						mContext.mLogger.printStackTrace(t);
					}
				}
				if (unitPrototype.Model_full_name != null) {
					unitName = unitPrototype.Model_full_name;
				}
			}
		}

		// The group is clamped to 0..4 before indexing mColorGroup, so group 7 uses entry 4 and -1
		// uses entry 0. Only the left corners are rounded, matching the strip's place at the
		// card's left edge.
		mGroupPane.setStyle("-fx-background-color: #" + mContext.mColorGroup[Math.max(0, Math.min(mElConfUnit.group, 4))] + ";" +
			"-fx-background-insets: 0px 0px 0px 0px;" +
			"-fx-background-radius: 3px 0px 0px 3px / 3px 0px 0px 3px;");

		// When no image URL was found, the image view keeps whatever image it showed before; a
		// null skyport_id likewise leaves the old id text.
		if (imageURL != null) {
			mUnitImage.setImage(new Image(imageURL.toString()));
		}

		if (mElConfUnit.skyport_id != null) {
			mTextUnitId.setText(mElConfUnit.skyport_id);
		}

		// A non-empty friendly name is shown first; otherwise the prototype's model name, or an
		// empty string when no prototype matched.
		if ((mElConfUnit.friendly_name != null) && !mElConfUnit.friendly_name.equals("")) {
			mTextUnitName.setText(mElConfUnit.friendly_name);
		} else {
			mTextUnitName.setText(unitName);
		}
	}

	public void displaySignalStrength(int strength) {
		// The bounds 20, 45 and 70 rise by 10 only for the level already shown. With level 1
		// shown, a reading of 50 stays at 1 (50 < 55), but with level 2 shown the same 50 stays at
		// 2 (50 < 80).
		int oldIndex = mIconSignal.getIndex();
		int index = -1;

		// Thresholds are raised for the current level to avoid flickering between levels
		if (strength < ((oldIndex == 0) ? 30 : 20)) {
			index = 0;
		} else {
			if (strength < ((oldIndex == 1) ? 55 : 45)) {
				index = 1;
			} else {
				if (strength < ((oldIndex == 2) ? 80 : 70)) {
					index = 2;
				} else {
					index = 3;
				}
			}
		}

		// The icon is touched only when the level actually changes.
		if (index != oldIndex) {
			mIconSignal.setIndex(index);
		}
	}

	@Override
	public javafx.scene.Node getViewNode() {
		return this;
	}

	@Override
	public void init() {
		setStyle("-fx-background-color: rgb(255,255,255);" +
			"-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");

		// Four columns share the width by percentage: group strip, unit image, the stacked id and
		// name texts, and the signal icon.
		ColumnConstraints column1 = new ColumnConstraints(0.0,-1.0,Double.MAX_VALUE,Priority.NEVER, HPos.LEFT, false);
		column1.setPercentWidth(22.40437);

		ColumnConstraints column2 = new ColumnConstraints(0.0,-1.0,Double.MAX_VALUE,Priority.NEVER, HPos.LEFT, false);
		column2.setPercentWidth(25.81967);

		ColumnConstraints column3 = new ColumnConstraints(0.0,-1.0,Double.MAX_VALUE,Priority.NEVER, HPos.LEFT, false);
		column3.setPercentWidth(33.60655);

		ColumnConstraints column4 = new ColumnConstraints(0.0,-1.0,Double.MAX_VALUE,Priority.NEVER, HPos.LEFT, false);
		column4.setPercentWidth(12.02185);

		// The single row is fixed at exactly 72 px, matching the group strip's preferred height.
		RowConstraints row1 = new RowConstraints(72.0, 72.0, 72.0, Priority.NEVER, VPos.CENTER, false);

		mGroupPane = new Pane();
		mGroupPane.setPrefSize(27.0, 72.0);
		GridPane.setConstraints(mGroupPane, 0, 0);

		mUnitImage = new ImageView();
		mUnitImage.setFitWidth(64.0);
		mUnitImage.setFitHeight(64.0);
		mUnitImage.setPreserveRatio(true);
		mUnitImage.setSmooth(true);
		GridPane.setConstraints(mUnitImage, 1, 0);

		mTextUnitId = new Text("");
		mTextUnitId.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		mTextUnitId.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
		TextFlow boxUnitId = new TextFlow();
		boxUnitId.getChildren().add(mTextUnitId);
		// Id and name share column 2. Each top inset subtracts that text's baseline offset, so the
		// baselines land at 24 px and 55 px.
		GridPane.setConstraints(boxUnitId, 2, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER,
			new Insets(24.0 - mTextUnitId.getBaselineOffset(), 0.0, 0.0, 0.0));

		mTextUnitName = new Text("");
		mTextUnitName.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
		mTextUnitName.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 17.5));
		TextFlow boxUnitName = new TextFlow();
		boxUnitName.getChildren().add(mTextUnitName);
		GridPane.setConstraints(boxUnitName, 2, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER,
			new Insets(55.0 - mTextUnitName.getBaselineOffset(), 0.0, 0.0, 0.0));

		List<String> imageSignal = Arrays.asList("day_signal_0.svg", "day_signal_1.svg", "day_signal_2.svg", "day_signal_3.svg");
		// The list order sets the indices 0 to 3 that displaySignalStrength chooses between.
		mIconSignal = mContext.mUtil.factoryIconSet(24, 24, imageSignal, 0);
		GridPane.setConstraints(mIconSignal, 3, 0);

		getColumnConstraints().addAll(new ColumnConstraints[]{column1, column2, column3, column4});

		getRowConstraints().addAll(new RowConstraints[]{row1});
		getChildren().addAll(new Node[] {mGroupPane, mUnitImage, boxUnitId, boxUnitName, mIconSignal});
	}

	@Override
	public boolean isInitialized() {
		return mIsInitialized;
	}

	@Override
	public void setInitialized(boolean isInitialized) {
		mIsInitialized = isInitialized;
	}
}
