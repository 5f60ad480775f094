/*
 * Builds the refresh-mode hint: a 332 px white card whose title comes later through setTitle, a
 * body text with a refresh icon set over a gap of spaces, a "Do not show again" checkbox and a
 * Close button, all over a tinted backdrop. init must run before setTitle, because the title Text
 * is created in init; a non-null title passed earlier throws NullPointerException. Clicks go to
 * the inherited onTouchDoNotShowAgain and onTouchClose handlers.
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
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewMessageRefreshMode extends LayoutViewMessage
{
    public LayoutWidgetIcon mCloseButton = null;
    public Text mTextMessageTitle = null;
    public Text mTextMessageBody = null;

    public LayoutViewMessageRefreshMode(Context context)
    {
        super(context);
    }

    @Override
    public void init()
    {
        super.init();
        // Gridpane
        ColumnConstraints col = new ColumnConstraints(332, 332, 332, Priority.NEVER, HPos.LEFT, false);
        // The row has min 0, a computed preferred height (-1), unbounded max and always grows, so
        // the card's height follows its tallest child plus that child's margins.
        RowConstraints row100 = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
        // Message Title

        mTextMessageTitle = new Text("");
        mTextMessageTitle.setFill(Color.web(mContext.mDayGraphicsColor, 1));

        // The font is set before the baseline offset and size are read below.
        Font titleFont = mContext.mUtil.loadFont(mContext.mFontRegular, 24.5);
        mTextMessageTitle.setFont(titleFont);

        final TextFlow boxMessageTitle = new TextFlow();
        // 24.5 × 1.25 = 30.625, so the spacing is 25 − 30.625 = −5.625, which tightens wrapped
        // titles to a 25 px pitch.
        double titleLineSpacing = 25.0 - mTextMessageTitle.getFont().getSize() * 1.25;
        boxMessageTitle.setLineSpacing(titleLineSpacing);
        boxMessageTitle.setTextAlignment(TextAlignment.LEFT);

        boxMessageTitle.getChildren().add(mTextMessageTitle);

        GridPane.setFillWidth(boxMessageTitle, true);
        // The first title baseline sits 40 px below the top of the card. The 37 px sides leave 332
        // − 74 = 258 px of wrapping width.
        GridPane.setConstraints(boxMessageTitle, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS,
                new Insets(40 - mTextMessageTitle.getBaselineOffset(), 37, 0, 37));
        // Message Body

        mTextMessageBody = new Text("Switch to Manual-refresh when using a Transmitter.\n\nPress           to find more units manually.");
        mTextMessageBody.setFill(Color.web(mContext.mDayGraphicsColor, 1));

        Font bodyFont = mContext.mUtil.loadFont(mContext.mFontRegular, 14);
        mTextMessageBody.setFont(bodyFont);

        final TextFlow boxMessageBody = new TextFlow();
        // 25 − 14 × 1.25 = 25 − 17.5 = 7.5 px of extra spacing, which keeps the body on a 25 px
        // pitch.
        double bodyLineSpacing = 25.0 - mTextMessageBody.getFont().getSize() * 1.25;
        boxMessageBody.setLineSpacing(bodyLineSpacing);
        boxMessageBody.setTextAlignment(TextAlignment.LEFT);

        boxMessageBody.getChildren().add(mTextMessageBody);

        GridPane.setFillWidth(boxMessageBody, true);
        // The body's first baseline is at 90 px. The 101 px bottom margin keeps the body above the
        // checkbox and Close row and adds to the row's computed height.
        GridPane.setConstraints(boxMessageBody, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS,
                new Insets(90 - mTextMessageBody.getBaselineOffset(), 37, 101, 37));
        // Refresh Icon (Refresh)

        LayoutWidgetIcon iconRefreshArrow = mContext.mUtil.factoryIconSet(22, 22,
                Arrays.asList("day_icon_refresh.svg"), 0);

        // The icon is placed by fixed margins (149 px down, 80 px in) and not inside the text
        // flow. It lines up with the spaces after "Press" only while the body wraps and measures
        // the same way, so changing the body text, the font or the column width can move the gap
        // away from the icon.
        GridPane.setConstraints(iconRefreshArrow, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS,
                new Insets(149, 0, 0, 80));
        // Button (Show again)

        Map<String, String> imagesCheckbox = new HashMap<>();
        // Colour-keyed checkbox images. "909090" matches the colour passed last to the factory.
        imagesCheckbox.put("909090", "day_checkbox_enabled.svg");
        imagesCheckbox.put("000000", "day_checkbox_activated.svg");

        // This assigns the inherited mShowAgainButton field.
        mShowAgainButton = mContext.mUtil.factoryButtonTintable(22, 22,
                imagesCheckbox,
                11,
                "Do not show again", 32, mContext.mFontRegular, 14, "909090");

        mShowAgainButton.setOnMouseClicked(event -> onTouchDoNotShowAgain(event));

        // The checkbox centre is 33 + 11 = 44 px above the bottom, nearly level with the Close
        // button's centre at 27 + 16 = 43 px.
        GridPane.setConstraints(mShowAgainButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS,
                new Insets(0, 0, 33, 27));

        // Close Button (Close)
        mCloseButton = new LayoutWidgetIcon(mContext, 96, 32, null,
                "Close", mContext.mFontBold, 14, mContext.mNightActivatedColor);

        // A 16 px radius on the 32 px tall button rounds both ends fully.
        mCloseButton.setStyle(""
                + "-fx-background-color: rgb(33,184,148);"
                + "-fx-background-insets: 0px 0px 0px 0px;"
                + "-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;");

        mCloseButton.setOnMouseClicked(event -> onTouchClose(event));

        GridPane.setConstraints(mCloseButton, 0, 0, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS,
                new Insets(0, 27, 27, 0));
        // Pane
        GridPane messagePane = new GridPane();

        messagePane.setStyle("-fx-background-color: rgb(255,255,255);"
                + "-fx-background-insets: 0px 0px 0px 0px;"
                + "-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");

        messagePane.getColumnConstraints().addAll(col);
        messagePane.getRowConstraints().addAll(row100);
        // Every child shares cell (0, 0) and is drawn in this order, so the icon covers the body
        // text and the two controls sit on top.
        messagePane.getChildren().addAll(
                boxMessageTitle,
                boxMessageBody,
                iconRefreshArrow,
                mShowAgainButton,
                mCloseButton
                );

        // Column 1, row 0 affect layout only if this view is itself a GridPane.
        GridPane.setConstraints(messagePane, 1, 0);

        // Two context fields are joined after "#" into one CSS colour, so both must be bare hex
        // digits.
        setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";");
        getChildren().addAll(messagePane);
    }

    @Override
    public void setTitle(String title)
    {
        // A null title is ignored and the previous text stays, which is empty right after init. A
        // long title wraps within the 258 px width.
        if (title != null)
        {
            mTextMessageTitle.setText(title);
        }
    }
}
