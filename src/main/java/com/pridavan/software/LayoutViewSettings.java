/*
 * Builds and drives a settings screen as a GridPane: a fixed 674-pixel middle column holds a stack
 * of labelled rows (help reset, bridge auto-off choice, alphabetical sorting, usage data sharing,
 * install ID) separated by thin rules, and a bottom band holds a waves image plus Feedback and
 * Privacy buttons. init() must run before the display methods and handlers, because it creates the
 * combo box, switches and install ID text they use. User actions go through handlers that forward
 * to mContext.mLayoutPresenterSettings and log any throwable, while state comes back in through
 * displayInstallId and displayShareData. The auto-off combo converts between the stored preference
 * and a list index: the stored value is divided by 60 to pick an entry, and the selected index is
 * multiplied by 60 when sent.
 */
package com.pridavan.software;

import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

/*
  Describes the Settings layout.

  The user can:

  - restore the help messages
  - choose the Bridge auto off by BLE
  - sort units alphabetically
  - enable/disable sharing of usage data
  - query the install ID

  LAYOUT

  - grid pane
  -- static logo night_logo_display.svg
  -- static label    restore messages
  -- button          reset
  -- horizontal rule
  -- static label    bridge auto off
  -- selector        bridge auto off
  -- horizontal rule
  -- static label    sort alphabetically
  -- switch          sort alphabetically
  -- horizontal rule
  -- static label    share usage data
  -- switch          share usage data
  -- horizontal rule
  -- static label    install ID
  -- static text     install ID value
  -- static image    waves.svg
  -- button          feedback
  -- button          privacy
 */

public class LayoutViewSettings extends GridPane implements LayoutView {

    // constructor
    public LayoutViewSettings(Context context) {
        mContext = context;
        // The three arrays are parallel by index: the labels fill the combo box, and
        // mBridgeAutoOffPosition maps the index computed from the stored preference to a combo
        // entry, here one to one.
        mBridgeAutoOffLabels = new String[]{"No auto-off", "1 hour", "2 hours", "3 hours", "4 hours"};
        mBridgeAutoOffValues = new int[]{0, 1, 2, 3, 4};
        mBridgeAutoOffPosition = new int[]{0, 1, 2, 3, 4};
    }

    /**
     * Displays the install ID
     *
     * @param installId The install ID
     *
     */
    public void displayInstallId(String installId) {
        // Calls made before init() has created the text node are ignored. An empty ID shows "Not
        // set", matching the text's initial value. A null ID is not allowed, since isEmpty() is
        // called on it.
        if (mTextValueInstallId != null) {
            mTextValueInstallId.setText(installId.isEmpty() ? "Not set" : installId);
        }
    }


    /**
     * Displays whether the user wants to share data or not.
     *
     * @param isShareData true for activating the switch
     *
     */
    public void displayShareData(boolean isShareData) {
        // Unlike displayInstallId this has no null guard, so it may only be called after init()
        // has created the switch. init() leaves the switch's initial state to this call.
        mSwitchShareData.setActivated(isShareData);
    }


    /**
     * Translates the stored auto off value into an index in the mBridgeAutoOffLabels array.
     *
     * @return The index of the selected entry
     *
     */
    public int getBridgeAutoOffIndex() {
        // Divides the stored preference by 60, clamps the result to 0..4 and truncates it. For
        // example, 150 gives 2.5 and so index 2 ("2 hours"), 300 gives 5 and is clamped to 4, and
        // any negative value gives 0. Values that are not multiples of 60 round down.
        int n = (int)Math.max(0f, Math.min((float)mContext.mStoredPreferences.bridgeAutoOff/60f, 4f));
        // The lookup lets the combo order differ from the numeric order; with the identity array
        // it returns n unchanged.
        return mBridgeAutoOffPosition[n];
    }



    //------------------------------------------------------------------------------------------------------------------
    // implementation of the interface LayoutView
    //------------------------------------------------------------------------------------------------------------------



    /**
     * Returns the main node of the view.
     *
     * @return                The main view node
     */
    @Override
    public Node getViewNode() {
        // The view is itself the GridPane, so the node to insert into the scene is this.
        return this;
    }

    /**
     * This function builds the Settings scene graph. After it has been called the
     * view is ready for use.
     *
     */
    @Override
    public void init() {
        // Every setting row sits in the same cell (column 1, row 0) and is placed vertically only
        // by its top inset. The rows therefore overlap in that cell and are spaced 50 pixels apart
        // by their insets: label baselines at 230, 280, 330, 380 and 430, and rules at 250, 300,
        // 350 and 400.
        getStyleClass().add("night-theme");

        Pane line;



        // -------------------------------------------------------------------------------------------------------------
        // SIZE
        // -------------------------------------------------------------------------------------------------------------

        ColumnConstraints column1 = new ColumnConstraints(-1, -1, -1, Priority.ALWAYS, HPos.LEFT, false);
        // The side columns use computed sizes (-1) and grow with ALWAYS, so they share the spare
        // width and keep the fixed 674-pixel middle column, the same width as the rules, centred.
        ColumnConstraints column2 = new ColumnConstraints(674, 674, 674, Priority.NEVER, HPos.CENTER, false);
        ColumnConstraints column3 = new ColumnConstraints(-1, -1, -1, Priority.ALWAYS, HPos.RIGHT, false);

        // The rows split the height 75/25 by percent. Row 0 holds the logo and the settings stack;
        // row 1 holds the waves image and the two buttons.
        RowConstraints row1 = new RowConstraints(-1, -1, -1, Priority.NEVER, VPos.TOP, false);
        row1.setPercentHeight(75f);

        RowConstraints row2 = new RowConstraints(-1, -1, -1, Priority.NEVER, VPos.BOTTOM, false);
        row2.setPercentHeight(25f);





        // -------------------------------------------------------------------------------------------------------------
        // PRIDAVAN LOGO
        // -------------------------------------------------------------------------------------------------------------

        Parent logo = mContext.mUtil.loadImageNode("night_logo_display.svg");
        // translateY moves the drawn logo 72 pixels down without changing its layout bounds, so it
        // does not push the cell or the rows.
        logo.setTranslateY(72);

        GridPane.setConstraints(logo, 1, 0, 1, 1, HPos.CENTER, VPos.TOP);





        // -------------------------------------------------------------------------------------------------------------
        // RESTORE MESSAGES
        // -------------------------------------------------------------------------------------------------------------

        Text textLabelRestoreMessage = new Text("Restore help messages");

        textLabelRestoreMessage.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        // The font is set before getBaselineOffset() is read for the inset below, since the offset
        // depends on the font.
        textLabelRestoreMessage.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));



        TextFlow boxLabelRestoreMessage = new TextFlow();

        boxLabelRestoreMessage.setTextAlignment(TextAlignment.LEFT);
        boxLabelRestoreMessage.getChildren().add(textLabelRestoreMessage);

        // Top inset = target baseline minus the text's baseline offset, so the text's baseline
        // lands at y=230 whatever the font's ascent. For example, an offset of 11 gives an inset
        // of 219.
        GridPane.setConstraints(boxLabelRestoreMessage, 1, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(230f - textLabelRestoreMessage.getBaselineOffset(), 0, 0, 0));





        LayoutWidgetIcon textButtonRestoreMessage = new LayoutWidgetIcon(mContext, 30, "Reset", mContext.mFontRegular, 14, mContext.mNightActivatedColor);

        textButtonRestoreMessage.setGesture(e->onTouchRestoreMessages(e));

        // The button's top is at 210, above the 230 label baseline, and it is aligned right so it
        // sits opposite its label on the same row.
        GridPane.setConstraints(textButtonRestoreMessage, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(210f, 0, 0, 0));





        // horizontal rule
        line = new Pane();

        // Min, pref and max are all pinned so the rule is exactly 674 by 1 pixels, matching the
        // middle column. The same block is repeated for each rule.
        line.setMinWidth(674);
        line.setPrefWidth(674);
        line.setMaxWidth(674);
        line.setMinHeight(1);
        line.setPrefHeight(1);
        line.setMaxHeight(1);
        // A "#" is prefixed here, so mNightDisabledColor is used as bare hex digits in this CSS
        // string.
        line.setStyle("-fx-background-color:#" + mContext.mNightDisabledColor + ";");

        // An inset of 250 places the rule 20 pixels below this row's baseline and 30 pixels above
        // the next row's baseline.
        GridPane.setConstraints(line, 1, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(250, 0, 0, 0));




        // Each section adds its own nodes once they are built. Children added later paint over
        // earlier ones in the shared cell.
        getChildren().addAll(boxLabelRestoreMessage, textButtonRestoreMessage, line);





        // -------------------------------------------------------------------------------------------------------------
        // CHOICE BRIDGE AUTO OFF
        // -------------------------------------------------------------------------------------------------------------

        Text textLabelBridgeAutoOff = new Text("Pridavan Bridge auto-off by BLE");

        textLabelBridgeAutoOff.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        textLabelBridgeAutoOff.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));



        TextFlow boxLabelBridgeAutoOff = new TextFlow();

        boxLabelBridgeAutoOff.setTextAlignment(TextAlignment.LEFT);
        boxLabelBridgeAutoOff.getChildren().add(textLabelBridgeAutoOff);

        GridPane.setConstraints(boxLabelBridgeAutoOff, 1, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(280f - textLabelBridgeAutoOff.getBaselineOffset(), 0, 0, 0));



        mChoiceBridgeAutoOff = new ComboBox();

        mChoiceBridgeAutoOff.getItems().addAll(mBridgeAutoOffLabels);
        mChoiceBridgeAutoOff.setPrefSize(140, 32);
        mChoiceBridgeAutoOff.getStyleClass().add("rounded");
        // The initial selection is made before the action handler is installed on the next line,
        // so this select does not call onValueChangedBridgeAutoOff and send the stored value back.
        mChoiceBridgeAutoOff.getSelectionModel().select(getBridgeAutoOffIndex());
        mChoiceBridgeAutoOff.setOnAction(e->onValueChangedBridgeAutoOff(e));

        // A top of 259 with the 32-pixel preferred height centres the box around y=275, near the
        // 280 label baseline.
        GridPane.setConstraints(mChoiceBridgeAutoOff, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(259, 0, 0, 0));





        // horizontal rule
        line = new Pane();

        line.setMinWidth(674);
        line.setPrefWidth(674);
        line.setMaxWidth(674);
        line.setMinHeight(1);
        line.setPrefHeight(1);
        line.setMaxHeight(1);
        line.setStyle("-fx-background-color:#" + mContext.mNightDisabledColor + ";");

        GridPane.setConstraints(line, 1, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(300, 0, 0, 0));




        getChildren().addAll(boxLabelBridgeAutoOff, mChoiceBridgeAutoOff, line);





        // -------------------------------------------------------------------------------------------------------------
        // SORT UNITS ALPHABETICALLY
        // -------------------------------------------------------------------------------------------------------------

        Text textLabelSortAlphobetically = new Text("Sort units alphabetically");

        textLabelSortAlphobetically.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        textLabelSortAlphobetically.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));



        TextFlow boxLabelSortAlphobetically = new TextFlow();

        boxLabelSortAlphobetically.setTextAlignment(TextAlignment.LEFT);
        boxLabelSortAlphobetically.getChildren().add(textLabelSortAlphobetically);

        GridPane.setConstraints(boxLabelSortAlphobetically, 1, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(330f - textLabelSortAlphobetically.getBaselineOffset(), 0, 0, 0));




        mSwitchSortAlphobetically = new LayoutWidgetSwitch(mContext, 36, 22);

        // The switch is on when sortManually is 0, so the stored flag reads opposite to the
        // label's wording.
        mSwitchSortAlphobetically.setActivated(mContext.mStoredPreferences.sortManually == 0);
        mSwitchSortAlphobetically.setTranslateX(1);
        mSwitchSortAlphobetically.setOnMouseClicked(e->onTouchSortAlphabetically(e));

        // With HPos.RIGHT the switch sits at the right edge of the 674 column. Its top is at 314,
        // below the 300 rule.
        GridPane.setConstraints(mSwitchSortAlphobetically, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(314, 0, 39, 175));





        // horizontal rule
        line = new Pane();

        line.setMinWidth(674);
        line.setPrefWidth(674);
        line.setMaxWidth(674);
        line.setMinHeight(1);
        line.setPrefHeight(1);
        line.setMaxHeight(1);
        line.setStyle("-fx-background-color:#" + mContext.mNightDisabledColor + ";");

        GridPane.setConstraints(line, 1, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(350, 0, 0, 0));




        getChildren().addAll(boxLabelSortAlphobetically, mSwitchSortAlphobetically, line);





        // -------------------------------------------------------------------------------------------------------------
        // SHARE USAGE DATA
        // -------------------------------------------------------------------------------------------------------------

        Text textLabelShareData = new Text("Share usage data");

        textLabelShareData.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        textLabelShareData.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));



        TextFlow boxLabelShareData = new TextFlow();

        boxLabelShareData.setTextAlignment(TextAlignment.LEFT);
        boxLabelShareData.getChildren().add(textLabelShareData);

        GridPane.setConstraints(boxLabelShareData, 1, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(380f - textLabelShareData.getBaselineOffset(), 0, 0, 0));





        // Unlike the sort switch, no initial state is set here; displayShareData supplies it.
        mSwitchShareData = new LayoutWidgetSwitch(mContext, 36, 22);

        mSwitchShareData.setTranslateX(1);
        mSwitchShareData.setOnMouseClicked(e->onTouchShareData(e));

        GridPane.setConstraints(mSwitchShareData, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(364, 0, 39, 175));





        // horizontal rule
        line = new Pane();

        line.setMinWidth(674);
        line.setPrefWidth(674);
        line.setMaxWidth(674);
        line.setMinHeight(1);
        line.setPrefHeight(1);
        line.setMaxHeight(1);
        line.setStyle("-fx-background-color:#" + mContext.mNightDisabledColor + ";");

        GridPane.setConstraints(line, 1, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(400, 0, 0, 0));




        getChildren().addAll(boxLabelShareData, mSwitchShareData, line);





        // -------------------------------------------------------------------------------------------------------------
        // INSTALLATION ID
        // -------------------------------------------------------------------------------------------------------------

        Text textLabelInstallId = new Text("Install ID");

        textLabelInstallId.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        textLabelInstallId.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));



        TextFlow boxLabelInstallId = new TextFlow();

        boxLabelInstallId.setTextAlignment(TextAlignment.LEFT);
        boxLabelInstallId.getChildren().add(textLabelInstallId);

        GridPane.setConstraints(boxLabelInstallId, 1, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(430f - textLabelInstallId.getBaselineOffset(), 0, 0, 0));





        // Starts as "Not set", the same text displayInstallId shows for an empty ID, until an ID
        // is displayed.
        mTextValueInstallId = new Text("Not set");

        mTextValueInstallId.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mTextValueInstallId.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));



        TextFlow boxValueInstallId = new TextFlow();

        boxValueInstallId.setTextAlignment(TextAlignment.LEFT);
        boxValueInstallId.setMinHeight(30);
        boxValueInstallId.setPrefHeight(30);
        boxValueInstallId.setMaxHeight(30);
        boxValueInstallId.getChildren().add(mTextValueInstallId);
        boxValueInstallId.setOnMouseClicked(e->onTouchRestoreMessages(e));

        // The label and the value each derive their inset from their own Text baseline, so they
        // share the 430 baseline even though one is left-aligned and the other right-aligned.
        GridPane.setConstraints(boxValueInstallId, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(430f - mTextValueInstallId.getBaselineOffset(), 0, 0, 0));




        getChildren().addAll(boxLabelInstallId, boxValueInstallId);





        // -------------------------------------------------------------------------------------------------------------
        // INFO
        // -------------------------------------------------------------------------------------------------------------

        Parent imageWaves = mContext.mUtil.loadImageNode("waves.svg");

        // The waves image spans all three columns of row 1, so it is centred on the full width
        // rather than on the middle column.
        GridPane.setConstraints(imageWaves, 0, 1, 3, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);





        LayoutWidgetIcon buttonFeedback = new LayoutWidgetIcon(mContext, 50, "Feedback", mContext.mFontRegular, 10.5, mContext.mNightActivatedColor);

        buttonFeedback.setOnMouseClicked(e->onTouchFeedback(e));

        // Feedback is anchored bottom-left and Privacy bottom-right, each 50 pixels in from the
        // edge of the full width.
        GridPane.setConstraints(buttonFeedback, 0, 1, 3, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 0, 50));





        LayoutWidgetIcon buttonPrivacy = new LayoutWidgetIcon(mContext, 50, "Privacy", mContext.mFontRegular, 10.5, mContext.mNightActivatedColor);

        buttonPrivacy.setOnMouseClicked(e->onTouchPrivacy(e));

        GridPane.setConstraints(buttonPrivacy, 0, 1, 3, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 50, 0, 0));





        // -------------------------------------------------------------------------------------------------------------
        // LAYOUT INSTALLATION
        // -------------------------------------------------------------------------------------------------------------

        getColumnConstraints().addAll(column1, column2, column3);
        // GridPane reads these constraints at its next layout pass, together with the per-node
        // constraints set above.
        getRowConstraints().addAll(row1, row2);

        // These four nodes are added last, so they paint above the setting rows. The logo shares
        // cell (1,0) with those rows.
        getChildren().addAll(logo, imageWaves, buttonFeedback, buttonPrivacy);
    }

    /**
     * Returns if the view is initialized
     *
     * @return true if the view is initialized
     */
    @Override
    public boolean isInitialized() {
        // Reflects only what setInitialized stored. init() does not change this flag, so the
        // caller records the state.
        return mIsInitialized;
    }

    /**
     * Handler for the bridge auto OFF menu
     *
     * @param event The event
     */
    public void onValueChangedBridgeAutoOff(ActionEvent event) {
        try {
            // Sends the selected index times 60: choosing "3 hours" (index 3) sends 180, which
            // getBridgeAutoOffIndex maps back to index 3.
            mContext.mLayoutPresenterSettings.onChangeBridgeAutoOff(mChoiceBridgeAutoOff.getSelectionModel().getSelectedIndex() * 60);
        }
        catch (Throwable e) {
            // Catching Throwable logs any failure from the presenter instead of letting it escape
            // into event dispatch. Every handler in this class follows the same pattern.
            mContext.mLogger.printStackTrace(e);
        }
    }

    /**
     * Handler for the FEEDBACK button.
     *
     * @param event The event
     */
    public void onTouchFeedback(MouseEvent event) {
        try {
            mContext.mLayoutPresenterSettings.onFeedback();
        }
        catch (Throwable e) {
            mContext.mLogger.printStackTrace(e);
        }
    }

    /**
     * Handler for the PRIVACY button.
     *
     * @param event The event
     */
    public void onTouchPrivacy(MouseEvent event) {
        try {
            mContext.mLayoutPresenterSettings.onPrivacy();
        }
        catch (Throwable e) {
            mContext.mLogger.printStackTrace(e);
        }
    }

    /**
     * Handler for the RESET HELP MESSAGES button.
     *
     * @param event The event
     */
    public void onTouchRestoreMessages(MouseEvent event) {
        try {
            mContext.mLayoutPresenterSettings.onRestoreMessages();
        }
        catch (Throwable e) {
            mContext.mLogger.printStackTrace(e);
        }
    }

    /**
     * Handler for the SHARED USAGE button.
     *
     * @param event The event
     */
    public void onTouchShareData(MouseEvent event) {
        try {
            // onSwitch() is called on each click, and its result is what the presenter receives.
            mContext.mLayoutPresenterSettings.onChangeSharedData(mSwitchShareData.onSwitch());
        }
        catch (Throwable e) {
            mContext.mLogger.printStackTrace(e);
        }
    }

    /**
     * Handler for the SORT UNITS ALPHABETICALLY button.
     *
     * @param event The event
     */
    public void onTouchSortAlphabetically(MouseEvent event) {
        try {
            // The presenter receives the switch's result directly. The stored preference is read,
            // as sortManually == 0, only when init() builds the view.
            mContext.mLayoutPresenterSettings.onChangeSortedAlphabetically(mSwitchSortAlphobetically.onSwitch());
        }
        catch (Throwable e) {
            mContext.mLogger.printStackTrace(e);
        }
    }

    /**
     * This command switch the layout to a smaller version. This usually means a
     * different size and position of some elements.
     */
    public void setSizeSmall() {
        // StackPane.setAlignment takes effect only when this view's parent is a StackPane. It pins
        // the view to the top centre while its height is capped at 945.
        StackPane.setAlignment(this, Pos.TOP_CENTER);
        setPrefHeight(945);
        setMaxHeight(945);
    }

    /**
     * This command switch the layout to a bigger version. This usually means a
     * different size and position of some elements.
     */
    public void setSizeBig() {
        // Restores the computed preferred height and removes the height cap. The top-centre
        // alignment set by setSizeSmall is left in place.
        setPrefHeight(USE_COMPUTED_SIZE);
        setMaxHeight(Double.MAX_VALUE);
    }

    /**
     * Sets the initialized state.
     *
     * @param isInitialized boolean to store.
     */
    @Override
    public void setInitialized(boolean isInitialized)  {
        mIsInitialized = isInitialized;
    }


    //------------------------------------------------------------------------------------------------------------------
    // Properties
    //------------------------------------------------------------------------------------------------------------------

    public Context mContext;
    public boolean mIsInitialized = false;               // the view is initialized
    public Text mTextButtonRestoreMessage = null;
    /**
     * Null until init() creates it; displayInstallId checks for that.
     */
    public Text mTextValueInstallId = null;
    public LayoutWidgetSwitch mSwitchSortAlphobetically = null;
    public LayoutWidgetSwitch mSwitchShareData = null;
    public ComboBox<String> mChoiceBridgeAutoOff = null;

    /**
     * Parallel arrays filled by the constructor; getBridgeAutoOffIndex shows how the position
     * array is used.
     */
    public String[] mBridgeAutoOffLabels = null;
    public int[] mBridgeAutoOffValues = null;
    public int[] mBridgeAutoOffPosition = null;

}
