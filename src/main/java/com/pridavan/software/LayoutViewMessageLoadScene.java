/*
 * Builds the "Load scene" confirmation: a 348 px white card with a title, a question, a "Do not
 * show again" checkbox and No/Yes buttons, over a tinted backdrop. init creates every widget and
 * sends clicks to the inherited onTouchDoNotShowAgain, onTouchNo and onTouchYes handlers. All
 * widgets share one grid cell and are placed by alignment and margins. The widget fields stay null
 * until init has run after construction.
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
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewMessageLoadScene extends LayoutViewMessage
{
    public LayoutWidgetIcon mNoButton = null;
    public LayoutWidgetIcon mYesButton = null;
    public Text mTextMessageTitle = null;
    public Text mTextMessageBody = null;

    public LayoutViewMessageLoadScene(Context context)
    {
        super(context);
        // Message id 7 is passed to the base class for this view.
        setMessageId(7);
    }

    @Override
    public void init()
    {
        super.init();
        // Gridpane
        ColumnConstraints col = new ColumnConstraints(348, 348, 348, Priority.NEVER, HPos.LEFT, false);
        // The row has a min of 0, a computed preferred height (-1) and an unbounded max, and it
        // always grows. Its height therefore follows the largest child plus that child's margins.
        RowConstraints row100 = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
        // Message Title

        mTextMessageTitle = new Text("Load scene");
        mTextMessageTitle.setFill(Color.web(mContext.mDayGraphicsColor, 1));

        // The font is set first so that the size and baseline offset read below reflect 24.5 px
        // metrics.
        Font titleFont = mContext.mUtil.loadFont(mContext.mFontRegular, 24.5);
        mTextMessageTitle.setFont(titleFont);

        final TextFlow boxMessageTitle = new TextFlow();
        // 25 − 24.5 × 1.25 = 25 − 30.625 = −5.625, which pulls wrapped title lines to a 25 px
        // pitch.
        double titleLineSpacing = 25.0 - mTextMessageTitle.getFont().getSize() * 1.25;
        boxMessageTitle.setLineSpacing(titleLineSpacing);
        boxMessageTitle.setTextAlignment(TextAlignment.LEFT);

        boxMessageTitle.getChildren().add(mTextMessageTitle);

        GridPane.setFillWidth(boxMessageTitle, true);
        // 45 minus the baseline offset places the first title baseline 45 px below the card's top
        // edge. The 35 px side margins leave 278 px of wrapping width.
        GridPane.setConstraints(boxMessageTitle, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS,
                new Insets(45 - mTextMessageTitle.getBaselineOffset(), 35, 0, 35));
        // Message Body

        mTextMessageBody = new Text("Do you really want to load a scene ?");
        mTextMessageBody.setFill(Color.web(mContext.mDayGraphicsColor, 1));

        Font bodyFont = mContext.mUtil.loadFont(mContext.mFontRegular, 14);
        mTextMessageBody.setFont(bodyFont);

        final TextFlow boxMessageBody = new TextFlow();
        // 25 − 14 × 1.25 = 7.5 px of added spacing, the same 25 px pitch as the title.
        double bodyLineSpacing = 25.0 - mTextMessageBody.getFont().getSize() * 1.25;
        boxMessageBody.setLineSpacing(bodyLineSpacing);
        boxMessageBody.setTextAlignment(TextAlignment.LEFT);

        boxMessageBody.getChildren().add(mTextMessageBody);

        GridPane.setFillWidth(boxMessageBody, true);
        // The 161 px bottom margin reserves the strip where the checkbox (90 px up) and the
        // buttons (35 px up) sit. It also adds to the row's computed height.
        GridPane.setConstraints(boxMessageBody, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS,
                new Insets(95 - mTextMessageBody.getBaselineOffset(), 35, 161, 35));
        // Button (Show again)

        Map<String, String> imagesCheckbox = new HashMap<>();
        // The keys are colour hex strings paired with checkbox images. "909090" matches the colour
        // passed as the factory's last argument.
        imagesCheckbox.put("909090", "day_checkbox_enabled.svg");
        imagesCheckbox.put("000000", "day_checkbox_activated.svg");

        // mShowAgainButton is an inherited field, so the base class shares this widget.
        mShowAgainButton = mContext.mUtil.factoryButtonTintable(22, 22,
                imagesCheckbox,
                11,
                "Do not show again", 32, mContext.mFontRegular, 14, "909090");

        mShowAgainButton.setOnMouseClicked(event -> onTouchDoNotShowAgain(event));

        // Left/bottom alignment 90 px above the card's bottom edge keeps the checkbox above the No
        // button, whose top is 35 + 32 = 67 px up.
        GridPane.setConstraints(mShowAgainButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS,
                new Insets(0, 0, 90, 35));
        // No Button

        mNoButton = mContext.mUtil.factoryButton(90, 32,
                null,
                "day_icon_cross_mark_enabled.svg", 24, "No", 45, mContext.mFontBold, 14, mContext.mNightEnabledColor);

        // There are two layered backgrounds: grey at full size, then white inset 1 px with radius
        // 15. Together they leave a 1 px grey ring around the 32 px pill.
        mNoButton.setStyle("-fx-background-color: rgb(214,218,220), rgb(255,255,255);"
                + "-fx-background-insets: 0px 0px 0px 0px, 1px 1px 1px 1px;"
                + "-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px, 15px 15px 15px 15px / 15px 15px 15px 15px;");
        // The No handler is inherited, like the Yes and checkbox handlers.
        mNoButton.setOnMouseClicked(event -> onTouchNo(event));

        GridPane.setConstraints(mNoButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS,
                new Insets(0, 0, 35, 35));
        // Yes Button

        mYesButton = mContext.mUtil.factoryButton(90, 32,
                null,
                "night_icon_check_mark_activated.svg", 24, "Yes", 45, mContext.mFontBold, 14, mContext.mNightActivatedColor);

        mYesButton.setStyle("-fx-background-color: rgb(33,184,148);"
                + "-fx-background-insets: 0px 0px 0px 0px;"
                + "-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;");
        mYesButton.setOnMouseClicked(event -> onTouchYes(event));

        // Yes mirrors No on the right side. With both 35 px from their side and 90 px wide, 348 −
        // 70 − 2 × 90 = 98 px separate them.
        GridPane.setConstraints(mYesButton, 0, 0, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS,
                new Insets(0, 35, 35, 0));
        // Pane
        GridPane messagePane = new GridPane();

        messagePane.setStyle("-fx-background-color: rgb(255,255,255);"
                + "-fx-background-insets: 0px 0px 0px 0px;"
                + "-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");

        messagePane.getColumnConstraints().addAll(col);
        messagePane.getRowConstraints().addAll(row100);
        // List order is drawing order. The three buttons come last, so they lie above the body box
        // that shares their cell.
        messagePane.getChildren().addAll(
                boxMessageTitle,
                boxMessageBody,
                mShowAgainButton,
                mNoButton,
                mYesButton
                );

        // These constraints only take effect if this view itself lays out as a GridPane.
        GridPane.setConstraints(messagePane, 1, 0);

        // The colour and opacity fields are concatenated after "#", so both must be bare hex
        // digits for the CSS to parse.
        setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";");
        getChildren().addAll(messagePane);
    }
}
