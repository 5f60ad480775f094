/*
 * Builds a fixed-width confirmation dialog that asks whether to replace an existing scene. The
 * title, body, "do not show again" checkbox and the No and Yes buttons all share a single grid
 * cell (0,0). They are kept apart only by their alignment and insets. init calls super.init first
 * and then creates every field, so the text and button fields stay null until it runs. Yes sends
 * the message id, the checkbox state and the mName/mDestinationName pair to the messages
 * presenter. The checkbox and No clicks go to handlers inherited from LayoutViewMessage.
 */
package com.pridavan.software;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewMessageReplaceScene extends LayoutViewMessage {

	public LayoutViewMessageReplaceScene(final Context context) {
		super(context);
	}

	@Override
	public void init() {
		super.init();

		// columns
		final ColumnConstraints col = new ColumnConstraints(348.0, 348.0, 348.0, Priority.NEVER, HPos.LEFT, false);

		// rows
		final RowConstraints row100 = new RowConstraints(0.0, -1.0, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);

		// title
		mTextMessageTitle = new Text("Replace scene");
		mTextMessageTitle.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		final TextFlow boxMessageTitle = new TextFlow();
		mTextMessageTitle.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 24.5));
		// Aims for a 25 px line pitch by assuming a line height of about 1.25 times the font size:
		// 25 - 24.5 * 1.25 = -5.625, so a wrapped title line is pulled slightly closer.
		boxMessageTitle.setLineSpacing(25.0 - mTextMessageTitle.getFont().getSize() * 1.25);
		boxMessageTitle.setTextAlignment(TextAlignment.LEFT);
		boxMessageTitle.getChildren().add(mTextMessageTitle);
		GridPane.setFillWidth(boxMessageTitle, true);
		// Subtracting the baseline offset puts the title's baseline exactly 45 px below the panel
		// top, which is why the font must be set before this line.
		GridPane.setConstraints(boxMessageTitle, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(45.0 - mTextMessageTitle.getBaselineOffset(), 35.0, 0.0, 35.0));

		// body
		mTextMessageBody = new Text("Do you really want to replace an existing scene ?");
		mTextMessageBody.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		final TextFlow boxMessageBody = new TextFlow();
		mTextMessageBody.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
		// For the 14 px body font, 25 - 14 * 1.25 = 7.5 px of extra spacing keeps the same 25 px
		// pitch as the title.
		boxMessageBody.setLineSpacing(25.0 - mTextMessageBody.getFont().getSize() * 1.25);
		boxMessageBody.setTextAlignment(TextAlignment.LEFT);
		boxMessageBody.getChildren().add(mTextMessageBody);
		GridPane.setFillWidth(boxMessageBody, true);
		// Puts the body baseline at 95 px, one 25 px line plus 25 px below the title baseline. The
		// 161 px bottom inset stops wrapped text from running into the checkbox and buttons.
		GridPane.setConstraints(boxMessageBody, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(95.0 - mTextMessageBody.getBaselineOffset(), 35.0, 161.0, 35.0));

		// show again checkbox
		final Map<String, String> imagesCheckbox = new HashMap<String, String>();
		// Each key is a hex tint paired with a checkbox image; the starting tint passed as the
		// last factory argument matches the 909090 entry.
		imagesCheckbox.put("909090", "day_checkbox_enabled.svg");
		imagesCheckbox.put("000000", "day_checkbox_activated.svg");
		mShowAgainButton = mContext.mUtil.factoryButtonTintable(22, 22, imagesCheckbox, 11.0, "Do not show again", 32, mContext.mFontRegular, 14.0, "909090");
		mShowAgainButton.setOnMouseClicked(event -> {
			onTouchDoNotShowAgain(event);
		});
		// Lifted 90 px from the bottom so it sits above the button row, which sits 35 px from the
		// bottom; the 35 px left inset lines it up with the text.
		GridPane.setConstraints(mShowAgainButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0.0, 0.0, 90.0, 35.0));

		// no button
		mNoButton = mContext.mUtil.factoryButton(90, 32, null, "day_icon_cross_mark_enabled.svg", 24.0, "No", 45, mContext.mFontBold, 14.0, mContext.mNightEnabledColor);
		mNoButton.setStyle("-fx-background-color: rgb(214,218,220), rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px, 1px 1px 1px 1px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px, 15px 15px 15px 15px / 15px 15px 15px 15px;");
		mNoButton.setOnMouseClicked(event -> {
			onTouchNo(event);
		});
		// No and Yes share the cell but are pushed to opposite sides: No aligns left with a 35 px
		// left inset, and Yes aligns right with a 35 px right inset.
		GridPane.setConstraints(mNoButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0.0, 0.0, 35.0, 35.0));

		// yes button
		mYesButton = mContext.mUtil.factoryButton(90, 32, null, "night_icon_check_mark_activated.svg", 24.0, "Yes", 45, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		mYesButton.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;");
		mYesButton.setOnMouseClicked(event -> {
			onTouchYes(event);
		});
		GridPane.setConstraints(mYesButton, 0, 0, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0.0, 35.0, 35.0, 0.0));

		// message panel
		final GridPane messagePane = new GridPane();
		messagePane.setStyle("-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");
		messagePane.getColumnConstraints().addAll(col);
		messagePane.getRowConstraints().addAll(row100);
		// Children added later are drawn on top, which matters because all five overlap in the
		// same cell.
		messagePane.getChildren().addAll(boxMessageTitle, boxMessageBody, mShowAgainButton, mNoButton, mYesButton);
		GridPane.setConstraints(messagePane, 1, 0);

		// The CSS colour is built by writing mOpacityTransparent directly after mDayActivatedColor
		// behind a '#', so the two strings together must form one valid hex colour.
		setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";");
		getChildren().addAll(messagePane);
	}

	// elems

	public LayoutWidgetIcon mNoButton = null;
	/**
	 * Null until init runs.
	 */
	public LayoutWidgetIcon mYesButton = null;
	public Text mTextMessageTitle = null;
	public Text mTextMessageBody = null;

	// actions

	@Override
	public void onTouchYes(final MouseEvent event) {
		try {
			// The checkbox state is inverted into a number: checked sends 0 and unchecked sends 1.
			// Any throwable is logged and swallowed so the click handler never throws.
			mContext.mLayoutPresenterMessages.onYes(mMessageId, (mIsDoNotShowAgainChecked) ? 0 : 1, mName, mDestinationName);
		} catch (final Throwable t) {
			mContext.mLogger.printStackTrace(t);
		}
	}
}
