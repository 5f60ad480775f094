/*
 * Builds a card telling the user the Update mode is disabled and offering Cancel or Find units,
 * shown over a tinted backdrop. Every node sits in a single cell of a grid with one fixed 348 px
 * column and one growable row, placed by alignment and insets. The buttons are 134 px wide and
 * built directly with LayoutWidgetIcon instead of the util factory. init runs the inherited setup
 * first and assigns the public fields, which are null before that.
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

public class LayoutViewMessageFindUnits
    extends LayoutViewMessage 
  {
    public LayoutViewMessageFindUnits(Context context) {
      super(context);
      setMessageId(14);
    }
    
    @Override
    public void init()
    {
      super.init();
      
      // Equal min, preferred and max values pin the width at 348 px. The row grows without limit,
      // so bottom-aligned nodes reach the card's lower edge.
      ColumnConstraints col = new ColumnConstraints(348, 348, 348, Priority.NEVER, HPos.LEFT, false); 
      RowConstraints row100 = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
       
      mTextMessageTitle = new Text("Update mode disabled");
      mTextMessageTitle.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
      mTextMessageTitle.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 24.5));
      TextFlow boxMessageTitle = new TextFlow();
      // Gives a 25 px line pitch, taking a line as 1.25 × font size tall. At size 24.5 the spacing
      // is 25 − 30.625 = −5.625.
      boxMessageTitle.setLineSpacing(25.0 - (mTextMessageTitle.getFont().getSize() * 1.25));
      boxMessageTitle.setTextAlignment(TextAlignment.LEFT);
      boxMessageTitle.getChildren().add(mTextMessageTitle);
      
      GridPane.setFillWidth(boxMessageTitle, true);
      // A top inset of 45 minus the baseline offset puts the title's baseline 45 px down. The 35
      // px side insets limit its width.
      GridPane.setConstraints(boxMessageTitle, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(45.0 - mTextMessageTitle.getBaselineOffset(), 35, 0, 35));
      
      mTextMessageBody = new Text("Press the Find units button if you want to refresh the status of the Update mode.");
      mTextMessageBody.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
      mTextMessageBody.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
      TextFlow boxMessageBody = new TextFlow();
      // At size 14 this gives 7.5 px (25 − 17.5) between lines.
      boxMessageBody.setLineSpacing(25.0 - (mTextMessageBody.getFont().getSize() * 1.25));
      boxMessageBody.setTextAlignment(TextAlignment.LEFT);
      boxMessageBody.getChildren().add(mTextMessageBody);

      GridPane.setFillWidth(boxMessageBody, true);
      // Puts the body baseline at 95 px. The 161 px bottom inset keeps long text clear of the
      // checkbox and buttons.
      GridPane.setConstraints(boxMessageBody, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(95.0 - mTextMessageBody.getBaselineOffset(), 35, 161, 35));
      
      // The keys double as tint values. The start tint given below equals the enabled image's key.
      Map<String, String> imagesCheckbox = new HashMap<>();
      imagesCheckbox.put("909090", "day_checkbox_enabled.svg");      
      imagesCheckbox.put("000000", "day_checkbox_activated.svg");      

      mShowAgainButton = mContext.mUtil.factoryButtonTintable(22, 22, imagesCheckbox, 11, "Do not show again", 32, mContext.mFontRegular, 14.0, "909090");
      mShowAgainButton.setOnMouseClicked(event -> { onTouchDoNotShowAgain(event); });
      // Placed 90 px above the bottom edge, so it clears the button row set 35 px up.
      GridPane.setConstraints(mShowAgainButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0, 0, 90, 35));
            
      
      // With 35 px margins on each side, 348 − 70 − 2 × 134 leaves only 10 px between Cancel and
      // Find units.
      mNoButton = new LayoutWidgetIcon(mContext, 134, 32, null, "day_icon_cross_mark_enabled.svg", 24.0, "Cancel", 45, mContext.mFontBold, 14.0, mContext.mNightEnabledColor); 
      // No background image is passed, so this style paints it. A second layer inset 1 px over the
      // outer one forms a 1 px rim, and the 16 and 15 px radii round the 32 px height into a pill.
      mNoButton.setStyle("-fx-background-color: rgb(214,218,220), rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px, 1px 1px 1px 1px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px, 15px 15px 15px 15px / 15px 15px 15px 15px;");
      mNoButton.setOnMouseClicked(event -> { onTouchNo(event); });
      GridPane.setConstraints(mNoButton, 0, 0, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0, 0, 35, 35));
      
      // Passed only a label, with no icon file name, unlike the Cancel button.
      mYesButton = new LayoutWidgetIcon(mContext, 134, 32, null, "Find units", mContext.mFontBold, 14.0, mContext.mNightActivatedColor); 
      mYesButton.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 16px 16px 16px 16px / 16px 16px 16px 16px;");
      mYesButton.setOnMouseClicked(event -> { onTouchYes(event); });
      GridPane.setConstraints(mYesButton, 0, 0, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.ALWAYS, new Insets(0, 35, 35, 0));
     
      GridPane messagePane = new GridPane();
      messagePane.setStyle("-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px 0px 0px 0px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");
      messagePane.getColumnConstraints().addAll(col);
      messagePane.getRowConstraints().addAll(row100);
      messagePane.getChildren().addAll(boxMessageTitle, boxMessageBody, mShowAgainButton, mNoButton, mYesButton);

      GridPane.setConstraints(messagePane, 1, 0);
      
      // The activated colour plus the transparency suffix forms this view's background behind the
      // card.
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
