/*
 * Builds the full-screen data-collection consent message. It lays out a grid with two equal
 * columns and three rows, holding a logo, a title and body text, No and Yes buttons, a waves
 * image, and Feedback and Privacy links. init first runs the inherited setup, then creates every
 * node and gives each its cell and offsets. Only at the end does it attach the column and row
 * constraints and the children to the pane, which is then added to this view. Clicks are forwarded
 * to the inherited onTouchNo, onTouchYes, onTouchFeedback and onTouchPrivacy handlers.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Parent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

public class LayoutViewMessageAgreement
  extends LayoutViewMessage 
{
  public LayoutViewMessageAgreement(Context context) {
    super(context);
    // Set on the inherited field directly, whereas the other message views in this package go
    // through setMessageId.
    mMessageId = 3;
  }

  @Override
  public void init() {
    super.init();
    
    GridPane displayPane = new GridPane();           
    displayPane.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
    // The fill flags and the cell (column 1, row 0) let the pane stretch over the whole cell this
    // view gives it.
    GridPane.setFillWidth(displayPane, true);
    GridPane.setFillHeight(displayPane, true);
    GridPane.setConstraints(displayPane, 1, 0);

    // Two 50 % columns split the width evenly. Content spanning both columns is centred on the
    // midline, and the Feedback and Privacy links each own one half.
    ColumnConstraints columnLeft = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.LEFT, false); 
    columnLeft.setPercentWidth(50);
    ColumnConstraints columnRight = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.RIGHT, false); 
    columnRight.setPercentWidth(50);
    
    // Row heights of 28, 47 and 25 percent add up to 100, so the three rows (logo, message,
    // footer) take the whole pane height.
    RowConstraints rowTop = new RowConstraints(-1, -1, -1, Priority.NEVER, VPos.TOP, false);
    rowTop.setPercentHeight(28);
    RowConstraints rowMiddle = new RowConstraints(-1, -1, -1, Priority.NEVER, VPos.TOP, false);
    rowMiddle.setPercentHeight(47);
    RowConstraints rowBottom = new RowConstraints(-1, -1, -1, Priority.NEVER, VPos.TOP, false);
    rowBottom.setPercentHeight(25);
    
    Parent logo = mContext.mUtil.loadImageNode("night_logo_display.svg");
    // Translation moves the logo 72 px down without changing the space the grid reserves for it.
    logo.setTranslateY(72);
    GridPane.setConstraints(logo, 0, 0, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);
    
    javafx.scene.text.Text textBoxTitle = new javafx.scene.text.Text("Help Lumora build better lighting gears");
    textBoxTitle.setFill(javafx.scene.paint.Color.web(mContext.mNightGraphicsColor, 1.0));
    textBoxTitle.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 28.0));
    javafx.scene.text.TextFlow textContainerTitle = new javafx.scene.text.TextFlow();
    textContainerTitle.setPrefWidth(275);
    textContainerTitle.getChildren().add(textBoxTitle);
    mContext.mUtil.setTextBaselineAndSpacing(textContainerTitle, textBoxTitle, 65.0, 32.0);
    // Title, body and both buttons all sit in the same cell (row 1, both columns) and do not push
    // each other apart. Their vertical order comes only from the values passed to
    // setTextBaselineAndSpacing (65 for the title, 138 for the body) and the buttons' 328 px
    // translation.
    GridPane.setConstraints(textContainerTitle, 0, 1, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);
            
    javafx.scene.text.Text textBoxBody = new javafx.scene.text.Text("We collect the state and usage of the products and services, to improve and propose new lighting products and software services that better fits your needs.\n\nYou can withdraw your consent at any time. See our privacy policy for details.");
    textBoxBody.setFill(javafx.scene.paint.Color.web(mContext.mNightGraphicsColor, 1.0));
    textBoxBody.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
    javafx.scene.text.TextFlow textContainerBody = new javafx.scene.text.TextFlow();
    textContainerBody.setPrefWidth(275);
    textContainerBody.getChildren().add(textBoxBody);
    mContext.mUtil.setTextBaselineAndSpacing(textContainerBody, textBoxBody, 138.0, 21.0);
    GridPane.setConstraints(textContainerBody, 0, 1, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);

    LayoutWidgetIcon buttonNo = mContext.mUtil.factoryButton(90, 32, "night_background_button_enabled_narrow.svg", "night_icon_cross_mark_enabled.svg", 24.0, "No", 45, mContext.mFontBold, 14.0, mContext.mNightEnabledColor);
    // Shifting the buttons 71 px left and right of centre puts the centres of the two 90 px
    // buttons 142 px apart, leaving a 52 px gap between them (142 − 90).
    buttonNo.setTranslateX(-71);
    buttonNo.setTranslateY(328);
    buttonNo.setOnMouseClicked(event -> { onTouchNo(event); });
    GridPane.setConstraints(buttonNo, 0, 1, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);

    LayoutWidgetIcon buttonYes = mContext.mUtil.factoryButton(90, 32, "background_button_green_narrow.svg", "night_icon_check_mark_activated.svg", 24.0, "Yes", 45, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
    buttonYes.setTranslateX(71);
    buttonYes.setTranslateY(328);
    buttonYes.setOnMouseClicked(event -> { onTouchYes(event); });
    GridPane.setConstraints(buttonYes, 0, 1, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);
    
    Parent imageWaves = mContext.mUtil.loadImageNode("waves.svg");
    // The waves span the footer row across both columns. The links share that row and, being added
    // later, are drawn on top.
    GridPane.setConstraints(imageWaves, 0, 2, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);
    
    LayoutWidgetIcon buttonFeedback = new LayoutWidgetIcon(mContext, 50, "Feedback", mContext.mFontRegular, 10.5, mContext.mNightActivatedColor);
    buttonFeedback.setOnMouseClicked(event -> { onTouchFeedback(event); });
    // Places the link at the bottom of the left half, kept 50 px off the left edge. The Privacy
    // link mirrors this on the right with a 50 px right inset.
    GridPane.setConstraints(buttonFeedback, 0, 2, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 0, 50));
    
    LayoutWidgetIcon buttonPrivacy = new LayoutWidgetIcon(mContext, 50, "Privacy", mContext.mFontRegular, 10.5, mContext.mNightActivatedColor);
    buttonPrivacy.setOnMouseClicked(event -> { onTouchPrivacy(event); });
    GridPane.setConstraints(buttonPrivacy, 1, 2, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 50, 0, 0));
    
    // Constraints are attached only after all nodes are built. The child order below is also the
    // drawing order, with later nodes over earlier ones.
    displayPane.getColumnConstraints().addAll(columnLeft, columnRight);
    displayPane.getRowConstraints().addAll(rowTop, rowMiddle, rowBottom);
    displayPane.getChildren().addAll(
      logo, 
      textContainerTitle, 
      textContainerBody, 
      buttonNo, 
      buttonYes, 
      imageWaves, 
      buttonFeedback, 
      buttonPrivacy
    );
    // The finished pane becomes this view's only added child, in the cell set at the start.
    getChildren().addAll(displayPane);
  }
}
