/*
 * Shows a new-software prompt as a fixed 332 × 300 panel over a tinted mask. Both are placed in
 * column 1, row 0 of this view with the inherited add. Unlike the grid-based messages, the panel
 * is a plain Pane, so its background image, texts and buttons are positioned by fixed coordinates.
 * The Next time and Download buttons forward to the inherited onTouchNo and onTouchYes.
 */
package com.pridavan.software;

import javafx.scene.Parent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

public class LayoutViewMessageDownloadSoftware
  extends LayoutViewMessage 
{
  public LayoutViewMessageDownloadSoftware(Context context) {
    super(context);
    mMessageId = 1;
  }

  @Override
  public void init() {
    super.init();
    
    // Added before the panel so it lies beneath it. The fill flags stretch it over the whole cell.
    StackPane mask = new StackPane(); 
    mask.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";");
    GridPane.setFillWidth(mask, true);
    GridPane.setFillHeight(mask, true);
    add(mask, 1, 0);
    
    // A Pane does no layout of its own, so its children keep the positions set below.
    Pane layoutNodeMessage = new Pane();    
    layoutNodeMessage.setPrefSize(332, 300);
    add(layoutNodeMessage, 1, 0);
    
    Parent background = mContext.mUtil.loadImageNode("night_background_message_download_software.svg");
    // The background is added first so the texts and buttons are drawn over it.
    layoutNodeMessage.getChildren().add(background);

   javafx.scene.text.Text textBoxTitle = new javafx.scene.text.Text("New software available");
    textBoxTitle.setFill(javafx.scene.paint.Color.web(mContext.mDayGraphicsColor, 1.0));
    textBoxTitle.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 24.5));
    javafx.scene.text.TextFlow textContainerTitle = new javafx.scene.text.TextFlow();
    textContainerTitle.setPrefWidth(258);
    textContainerTitle.getChildren().add(textBoxTitle);
    // Title and body get the same first value (37) and last value (25) and differ only in the
    // middle one (40 for the title, 115 for the body), which puts the body below the title.
    mContext.mUtil.setTextBaselineAndSpacing(textContainerTitle, textBoxTitle, 37.0, 40.0, 25.0);
    layoutNodeMessage.getChildren().add(textContainerTitle);
            
    javafx.scene.text.Text textBoxBody = new javafx.scene.text.Text("There is a new version of the software available.\n\nDo you want to download it now?");
    textBoxBody.setFill(javafx.scene.paint.Color.web(mContext.mDayGraphicsColor, 1.0));
    textBoxBody.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
    javafx.scene.text.TextFlow textContainerBody = new javafx.scene.text.TextFlow();
    textContainerBody.setPrefWidth(258);
    textContainerBody.getChildren().add(textBoxBody);
    mContext.mUtil.setTextBaselineAndSpacing(textContainerBody, textBoxBody, 37.0, 115.0, 25.0);
    layoutNodeMessage.getChildren().add(textContainerBody);

    LayoutWidgetIcon buttonNextTime = mContext.mUtil.factoryButton(134, 32, "day_background_button_enabled_wide.svg", "day_icon_cross_mark_enabled.svg", 24.5, "Next time", 47, mContext.mFontBold, 14.0, mContext.mNightEnabledColor);
    // Two 134 px buttons sit at x 22 and 174. The first ends at 156, leaving an 18 px gap, and the
    // second ends at 308, 24 px inside the 332 px panel.
    buttonNextTime.relocate(22, 239);
    buttonNextTime.setOnMouseClicked(event -> { onTouchNo(event); });
    layoutNodeMessage.getChildren().add(buttonNextTime);

    LayoutWidgetIcon buttonDownload = mContext.mUtil.factoryButton(134, 32, "background_button_green_wide.svg", "night_icon_check_mark_activated.svg", 24.0, "Download", 47, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
    buttonDownload.relocate(174, 239);
    buttonDownload.setOnMouseClicked(event -> { onTouchYes(event); });
    layoutNodeMessage.getChildren().add(buttonDownload);
  }
}
