/*
 * Builds a confirmation card for deleting a scene, shown over a tinted backdrop that fills this
 * view. The card is a one-cell grid of fixed 348 px width. The title, body, Do not show again
 * checkbox and No and Yes buttons all share that cell and are placed by alignment and insets
 * rather than by separate rows. init runs the inherited setup first, then fills the public fields,
 * which stay null until init has run. Clicks go to the inherited onTouchDoNotShowAgain, onTouchNo
 * and onTouchYes handlers.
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
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewMessageDeleteScene
    extends LayoutViewMessage 
  {
    public LayoutViewMessageDeleteScene(Context context) {
      super(context);
      setMessageId(11);
    }
    
    @Override
    public void init()
    {
      super.init();
      
      // Equal min, preferred and max values fix the card at 348 px wide. The single row may grow
      // to any height, so bottom-aligned nodes sit at the card's lower edge.
      ColumnConstraints col = new ColumnConstraints(348, 348, 348, Priority.NEVER, HPos.LEFT, false); 
      RowConstraints row100 = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
       
      mTextMessageTitle = new Text("Delete scene");
      mTextMessageTitle.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
      mTextMessageTitle.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 24.5));
      TextFlow boxMessageTitle = new TextFlow();
      // Treating a line as 1.25 × font size tall, this spacing makes each line pitch 25 px. At
      // size 24.5 it is 25 − 30.625 = −5.625.
      boxMessageTitle.setLineSpacing(25.0 - (mTextMessageTitle.getFont().getSize() * 1.25));
      boxMessageTitle.setTextAlignment(TextAlignment.LEFT);
      boxMessageTitle.getChildren().add(mTextMessageTitle);
      
      GridPane.setFillWidth(boxMessageTitle, true);
      // Subtracting the text's baseline offset from 45 makes the top inset place the first
      // baseline, rather than the top of the text, 45 px below the card's top. The 35 px side
      // insets bound the wrap width.
      GridPane.setConstraints(boxMessageTitle, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(45.0 - mTextMessageTitle.getBaselineOffset(), 35, 0, 35));
      
      mTextMessageBody = new Text("Do you really want to delete a scene ?");
      mTextMessageBody.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
      mTextMessageBody.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
      TextFlow boxMessageBody = new TextFlow();
      // The same rule at size 14 gives 25 − 17.5 = 7.5 px added between lines.
      boxMessageBody.setLineSpacing(25.0 - (mTextMessageBody.getFont().getSize() * 1.25));
      boxMessageBody.setTextAlignment(TextAlignment.LEFT);
      boxMessageBody.getChildren().add(mTextMessageBody);

      GridPane.setFillWidth(boxMessageBody, true);
      // Puts the body baseline at 95 px. The 161 px bottom inset keeps wrapped lines above the
      // checkbox and buttons.
      GridPane.setConstraints(boxMessageBody, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(95.0 - mTextMessageBody.getBaselineOffset(), 35, 161, 35));
      
      // The keys are the same strings used as tint values. The start value passed to
      // factoryButtonTintable equals the key of the enabled image.
      Map<String, String> imagesCheckbox = new HashMap<>();
      imagesCheckbox.put("909090", "day_checkbox_enabled.svg");      
      imagesCheckbox.put("000000", "day_checkbox_activated.svg");      

      mShowAgainButton = mContext.mUtil.factoryButtonTintable(22, 22, imagesCheckbox, 11, "Do not show again", 32, mContext.mFontRegular, 14.0, "909090");
      mShowAgainButton.setOnMouseClicked(event -> { onTouchDoNotShowAgain(event); });
      // Sits bottom-left, 90 px up from the card's bottom edge, above the button row.
      GridPane.setConstraints(mShowAgainButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0, 0, 90, 35));
            
      mNoButton = mContext.mUtil.factoryButton(90, 32, null, "day_icon_cross_mark_enabled.svg", 24.0, "No", 45, mContext.mFontBold, 14.0, mContext.mNightEnabledColor); 
      // No background image is given, so the style draws it. A second layer inset 1 px over the
      // outer one leaves a 1 px rim, and radii of 16 and 15 round the 32 px height into a pill.
      mNoButton.setStyle("-fx-background-color: rgb(214,218,220), rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px, 1px 1px 1px 1px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px, 15px 15px 15px 15px / 15px 15px 15px 15px;");
      mNoButton.setOnMouseClicked(event -> { onTouchNo(event); });
      // Both buttons sit 35 px from the bottom and from their own side, so 348 − 2 × 35 − 2 × 90
      // leaves 98 px between them.
      GridPane.setConstraints(mNoButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0, 0, 35, 35));
      
      mYesButton = mContext.mUtil.factoryButton(90, 32, null, "night_icon_check_mark_activated.svg", 24.0, "Yes", 45, mContext.mFontBold, 14.0, mContext.mNightActivatedColor); 
      mYesButton.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;");
      mYesButton.setOnMouseClicked(event -> { onTouchYes(event); });
      GridPane.setConstraints(mYesButton, 0, 0, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0, 35, 35, 0));
     
      GridPane messagePane = new GridPane();
      messagePane.setStyle("-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");
      
      messagePane.getColumnConstraints().addAll(col);
      messagePane.getRowConstraints().addAll(row100);
      messagePane.getChildren().addAll(boxMessageTitle, boxMessageBody, mShowAgainButton, mNoButton, mYesButton);

      GridPane.setConstraints(messagePane, 1, 0);
      
      // The activated colour with the transparency suffix appended forms this view's background
      // behind the card.
      setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + mContext.mOpacityTransparent + ";");
      getChildren().addAll(messagePane);
    }
    
    /**
     * Public, and null until init assigns them.
     */
    public LayoutWidgetIcon mNoButton = null;
    public LayoutWidgetIcon mYesButton = null;
    public javafx.scene.text.Text mTextMessageTitle = null;
    public javafx.scene.text.Text mTextMessageBody = null;
  }
