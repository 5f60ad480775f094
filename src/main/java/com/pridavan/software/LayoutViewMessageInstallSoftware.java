/*
 * Builds the "Thanks for updating" notice: a white card of fixed width that holds a title, a
 * wrapped body sentence and a Close button, laid over a tinted backdrop. init creates the Text
 * fields and calls super.init() first, so the fields stay null until it has run. Every child of
 * the card shares the grid's single cell and gets its position from alignment and margins. A click
 * on Close goes to the inherited onTouchClose handler.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewMessageInstallSoftware extends LayoutViewMessage
{
    public LayoutWidgetIcon mCloseButton = null;
    public Text mTextMessageTitle = null;
    public Text mTextMessageBody = null;

    public LayoutViewMessageInstallSoftware(Context context)
    {
        super(context);
        // Message id 2 is handed to the base class for this view.
        setMessageId(2);
    }

    @Override
    public void init()
    {
        super.init();
        // Gridpane

        ColumnConstraints col = new ColumnConstraints(348, 348, 348, Priority.NEVER, HPos.LEFT, false);
        // The column is pinned at 348 px because min, pref and max are equal. The single row runs
        // from 0 to unbounded height, and its preferred height is computed (-1) from the children
        // plus their margins.
        RowConstraints row100 = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
        // Message Title

        mTextMessageTitle = new Text("Thanks for updating");
        mTextMessageTitle.setFill(Color.web(mContext.mDayGraphicsColor, 1));

        // The font must be set before getBaselineOffset and getFont().getSize() are read below,
        // because both come from this font.
        Font titleFont = mContext.mUtil.loadFont(mContext.mFontRegular, 24.5);
        mTextMessageTitle.setFont(titleFont);

        final TextFlow boxMessageTitle = new TextFlow();
        // This treats 1.25 × size as the natural line height and pads it to a 25 px pitch: 24.5 ×
        // 1.25 = 30.625, so the spacing is 25 − 30.625 = −5.625 and wrapped title lines are pulled
        // closer together.
        double titleLineSpacing = 25.0 - mTextMessageTitle.getFont().getSize() * 1.25;
        boxMessageTitle.setLineSpacing(titleLineSpacing);
        boxMessageTitle.setTextAlignment(TextAlignment.LEFT);

        boxMessageTitle.getChildren().add(mTextMessageTitle);

        GridPane.setFillWidth(boxMessageTitle, true);
        // Subtracting the baseline offset from 45 puts the title's first baseline 45 px below the
        // top of the card. The 35 px side margins leave 348 − 70 = 278 px for wrapping.
        GridPane.setConstraints(boxMessageTitle, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS,
                new Insets(45 - mTextMessageTitle.getBaselineOffset(), 35, 0, 35));
        // Message Body

        mTextMessageBody = new Text(
                "Please follow the instructions in your browser and at the end of the download start the newly downloaded Pridavan Studio.");
        mTextMessageBody.setFill(Color.web(mContext.mDayGraphicsColor, 1));

        Font bodyFont = mContext.mUtil.loadFont(mContext.mFontRegular, 14);
        mTextMessageBody.setFont(bodyFont);

        final TextFlow boxMessageBody = new TextFlow();
        // For 14 px text the spacing is 25 − 14 × 1.25 = 25 − 17.5 = 7.5 px, which gives the same
        // 25 px pitch as the title.
        double bodyLineSpacing = 25.0 - mTextMessageBody.getFont().getSize() * 1.25;
        boxMessageBody.setLineSpacing(bodyLineSpacing);
        boxMessageBody.setTextAlignment(TextAlignment.LEFT);

        boxMessageBody.getChildren().add(mTextMessageBody);

        GridPane.setFillWidth(boxMessageBody, true);
        // The first body baseline lands 95 px down. The 161 px bottom margin keeps the text above
        // the button strip and adds to the row's computed height, so a longer body makes the card
        // taller.
        GridPane.setConstraints(boxMessageBody, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS,
                new Insets(95 - mTextMessageBody.getBaselineOffset(), 35, 161, 35));
        // Close Button (Close)

        mCloseButton = new LayoutWidgetIcon(mContext, 96, 32,
                null,
                "Close", mContext.mFontBold, 14, mContext.mNightActivatedColor);

        // A 16 px radius on a 32 px tall button turns each short end into a full semicircle.
        mCloseButton.setStyle(""
                + "-fx-background-color: rgb(33,184,148);"
                + "-fx-background-insets: 0px 0px 0px 0px;"
                + "-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;");

        mCloseButton.setOnMouseClicked(event -> onTouchClose(event));

        // Right and bottom alignment with 27 px margins holds the button in the card's lower-right
        // corner at any row height.
        GridPane.setConstraints(mCloseButton, 0, 0, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS,
                new Insets(0, 27, 27, 0));
        // Pane
        GridPane messagePane = new GridPane();

        messagePane.setStyle("-fx-background-color: rgb(255,255,255);"
                + "-fx-background-insets: 0px 0px 0px 0px;"
                + "-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");

        messagePane.getColumnConstraints().addAll(col);
        messagePane.getRowConstraints().addAll(row100);
        // All children sit in cell (0, 0) and are drawn in list order, so the button lies above
        // the text boxes wherever they overlap.
        messagePane.getChildren().addAll(
                boxMessageTitle,
                boxMessageBody,
                mCloseButton
                );

        // Column 1, row 0 apply only if this view lays its children out as a GridPane.
        GridPane.setConstraints(messagePane, 1, 0);

        // Two context fields are joined after "#" into a single CSS colour literal, so both must
        // hold bare hex digits.
        setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";");
        getChildren().addAll(messagePane);
    }
}
