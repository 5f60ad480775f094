/*
 * Shows a firmware-update notice with a single Close button, fixed to message id 13 from
 * construction. The panel is one grid cell holding the title, body, a help icon, the "do not show
 * again" checkbox and Close. These are separated purely by alignment and insets, as in the other
 * message dialogs. Close reuses the inherited onTouchYes path, so dismissing this notice is
 * handled like confirming any other message.
 */
package com.pridavan.software;

import java.util.Arrays;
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

public class LayoutViewMessageUpdateFirmware extends LayoutViewMessage {

	public LayoutViewMessageUpdateFirmware(Context context) {
		super(context);
		// Set in the constructor, before init and before any click, so the inherited handlers see
		// id 13.
		setMessageId(13);
	}

	@Override
	public void init() {
		super.init();

		// columns
		final ColumnConstraints col = new ColumnConstraints(332.0, 332.0, 332.0, Priority.NEVER, HPos.LEFT, false);

		// rows
		final RowConstraints row100 = new RowConstraints(0.0, -1.0, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);

		// title
		mTextMessageTitle = new Text("Firmware update");
		mTextMessageTitle.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		final TextFlow boxMessageTitle = new TextFlow();
		mTextMessageTitle.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 24.5));
		boxMessageTitle.setLineSpacing(25.0 - mTextMessageTitle.getFont().getSize() * 1.25);
		boxMessageTitle.setTextAlignment(TextAlignment.LEFT);
		boxMessageTitle.getChildren().add(mTextMessageTitle);
		GridPane.setFillWidth(boxMessageTitle, true);
		// Puts the title baseline 40 px below the panel top, with 37 px side margins.
		GridPane.setConstraints(boxMessageTitle, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(40.0 - mTextMessageTitle.getBaselineOffset(), 37.0, 0.0, 37.0));

		// body
		mTextMessageBody = new Text("Use the        Help screen to see how to update your units.\n\nPress the Find units button to refresh this screen.");
		// The run of spaces after "Use the" leaves a blank gap for the help icon, which is placed
		// by fixed insets. Changing the wording, font or panel width moves the words but not the
		// icon.
		mTextMessageBody.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		final TextFlow boxMessageBody = new TextFlow();
		mTextMessageBody.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
		boxMessageBody.setLineSpacing(25.0 - mTextMessageBody.getFont().getSize() * 1.25);
		boxMessageBody.setTextAlignment(TextAlignment.LEFT);
		boxMessageBody.getChildren().add(mTextMessageBody);
		GridPane.setFillWidth(boxMessageBody, true);
		// Puts the body baseline at 90 px, and the 101 px bottom inset keeps the wrapped text
		// above the checkbox and Close row.
		GridPane.setConstraints(boxMessageBody, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(90.0 - mTextMessageBody.getBaselineOffset(), 37.0, 101.0, 37.0));

		// help icon
		LayoutWidgetIcon iconHelp = mContext.mUtil.factoryIconSet(22, 22, Arrays.asList("day_icon_help.svg"), 0);
		// The icon is 22 px tall and starts 72 px from the top, so it spans 72 to 94 px and
		// straddles the body's first baseline at 90 px. The 89 px left inset places it inside the
		// blank gap in the text.
		GridPane.setConstraints(iconHelp, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(72.0, 0.0, 0.0, 89.0));

		// show again checkbox
		final Map<String, String> imagesCheckbox = new HashMap<String, String>();
		imagesCheckbox.put("909090", "day_checkbox_enabled.svg");
		imagesCheckbox.put("000000", "day_checkbox_activated.svg");
		mShowAgainButton = mContext.mUtil.factoryButtonTintable(22, 22, imagesCheckbox, 11.0, "Do not show again", 32, mContext.mFontRegular, 14.0, "909090");
		mShowAgainButton.setOnMouseClicked(event -> {
			onTouchDoNotShowAgain(event);
		});
		// Sits on the bottom row beside Close (33 px against Close's 27 px from the bottom), so
		// the checkbox and the button share one line.
		GridPane.setConstraints(mShowAgainButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0.0, 0.0, 33.0, 27.0));

		// close button
		mCloseButton = new LayoutWidgetIcon(mContext, 96.0, 32.0, null, "Close", mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		mCloseButton.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;");
		mCloseButton.setOnMouseClicked(event -> {
			// No separate close handler exists; the click goes through the inherited yes action,
			// which carries the message id and checkbox state.
			onTouchYes(event);
		});
		GridPane.setConstraints(mCloseButton, 0, 0, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0.0, 27.0, 27.0, 0.0));

		// message panel
		final GridPane messagePane = new GridPane();
		messagePane.setStyle("-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");
		messagePane.getColumnConstraints().addAll(col);
		messagePane.getRowConstraints().addAll(row100);
		// All five children overlap in one cell, and the later ones are drawn on top.
		messagePane.getChildren().addAll(boxMessageTitle, boxMessageBody, iconHelp, mShowAgainButton, mCloseButton);
		GridPane.setConstraints(messagePane, 1, 0);

		setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";");
		getChildren().addAll(messagePane);
	}

	// elems

	public LayoutWidgetIcon mCloseButton = null;
	public Text mTextMessageTitle = null;
	public Text mTextMessageBody = null;
}
