/*
 * Builds and drives a JavaFX update screen as a three-row grid. The top row holds a status line
 * and a "Find units" button, and the stretching middle row holds three stack panes for content.
 * The bottom row swaps between three control sets: an Update button with a "Show all units"
 * switch, three labelled progress bars, and an OK button. Every widget field stays null until
 * init() runs, so init() must come before any display method or click handler. Clicks are
 * forwarded to mContext.mLayoutPresenterUpdate, and displayProgressValue folds the two per-device
 * bars into an overall units figure.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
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

public class LayoutViewUpdate extends GridPane implements LayoutView
{
    /**
     * Only setInitialized writes this flag; init() never sets it, so the caller must mark the view
     * initialized itself.
     */
    public boolean      mIsInitialized            = false;
    /**
     * Spans both columns of the middle row; it is added to the grid before the left and right
     * panes, so it sits underneath them.
     */
    public StackPane    mLayoutNodeDisplayMain    = null;
    /**
     * Covers the left half of the middle row and is mouse-transparent, so clicks pass through to
     * the main pane below.
     */
    public StackPane    mLayoutNodeDisplayLeft    = null;
    public StackPane    mLayoutNodeDisplayRight   = null;
    /**
     * Sized 120x32 to cover the Update button exactly and stacked above it with 72% black fill; it
     * starts hidden, and showing it dims the button.
     */
    public Pane         mDarkPane                 = null;
    public LayoutWidgetSwitch mSwitchShowAllUnits = null;
    public LayoutWidgetIcon mButtonFindUnits      = null;
    public LayoutWidgetIcon mButtonOk             = null;
    public Text         mLabelUpdateStatus        = null;
    public Text         mLabelShowAllUnits        = null;
    public Text         mLabelProgressUpdate      = null;
    public Text         mValueProgressUpdate      = null;
    public Text         mLabelProgressValidation  = null;
    public Text         mValueProgressValidation  = null;
    public Text         mLabelProgressUnits       = null;
    public Text         mValueProgressUnits       = null;
    public LayoutWidgetProgressBar mProgressBarUpdate = null;
    public LayoutWidgetProgressBar mProgressBarValidation = null;
    public LayoutWidgetProgressBar mProgressBarUnits = null;

    /**
     * Holds the Update button and mDarkPane, so one visibility call shows or hides both.
     */
    public StackPane    mContainerButtonUpdate    = null;

    /**
     * Supplies the colours, fonts, util helpers, presenter and logger used throughout.
     */
    public Context mContext = null;

    /**
     * Stores the context only; no nodes exist until init() is called.
     */
    public LayoutViewUpdate(Context context)
    {
        this.mContext = context;
    }

    @Override
    public Node getViewNode()
    {
        return this;
    }

    public void displayFindUnits(boolean isVisible)
    {
        mButtonFindUnits.setVisible(isVisible);
    }

    /**
     * Order matters in the true branch: displayProgressBars(false) makes the Update container,
     * switch and label visible again, so they must be hidden after it. The true branch leaves the
     * Find units button as it is, while the false branch restores it.
     */
    public void displayOk(boolean isVisible)
    {
        if (isVisible)
        {
            this.displayProgressBars(false);
            mContainerButtonUpdate.setVisible(false);
            mSwitchShowAllUnits.setVisible(false);
            mLabelShowAllUnits.setVisible(false);
            mButtonOk.setVisible(true);
        }
        else
        {
            mButtonOk.setVisible(false);
            mContainerButtonUpdate.setVisible(true);
            mSwitchShowAllUnits.setVisible(true);
            mLabelShowAllUnits.setVisible(true);
            this.displayFindUnits(true);
        }
    }

    /**
     * Extract mode reuses the middle (validation) bar and renames its label to "Extract"; the
     * other two bars and the bottom controls are hidden. The Find units button is not touched.
     */
    public void displayProgressBarForExtract()
    {
        mLabelProgressUpdate.setVisible(false);
        mValueProgressUpdate.setVisible(false);
        mProgressBarUpdate.setVisible(false);
        mLabelProgressValidation.setVisible(true);
        mLabelProgressValidation.setText("Extract");
        mValueProgressValidation.setVisible(true);
        mProgressBarValidation.setVisible(true);
        mLabelProgressUnits.setVisible(false);
        mValueProgressUnits.setVisible(false);
        mProgressBarUnits.setVisible(false);
        mContainerButtonUpdate.setVisible(false);
        mSwitchShowAllUnits.setVisible(false);
        mLabelShowAllUnits.setVisible(false);
    }

    /**
     * Progress bars and the Update controls are always shown opposite each other. The label is
     * reset to "Validation" on every call, which undoes the rename made by
     * displayProgressBarForExtract.
     */
    public void displayProgressBars(boolean isVisible)
    {
        mLabelProgressUpdate.setVisible(isVisible);
        mValueProgressUpdate.setVisible(isVisible);
        mProgressBarUpdate.setVisible(isVisible);
        mLabelProgressValidation.setVisible(isVisible);
        mLabelProgressValidation.setText("Validation");
        mValueProgressValidation.setVisible(isVisible);
        mProgressBarValidation.setVisible(isVisible);
        mLabelProgressUnits.setVisible(isVisible);
        mValueProgressUnits.setVisible(isVisible);
        mProgressBarUnits.setVisible(isVisible);
        mContainerButtonUpdate.setVisible(!isVisible);
        mSwitchShowAllUnits.setVisible(!isVisible);
        mLabelShowAllUnits.setVisible(!isVisible);
    }

    /**
     * The shown percentage is rounded and clamped to 0..100, so this is the one path where the
     * units text can reach 100 %.
     */
    public void displayProgressUnits(int value)
    {
        mProgressBarUnits.setProgress(value);
        mValueProgressUnits.setText(Math.max(0, Math.min(Math.round(mProgressBarUnits.getProgressPercent()), 100)) + " %");
    }

    /**
     * Event 1 feeds the update bar and event 2 the validation bar; any other code changes neither
     * but still recomputes the units bar below.
     */
    public void displayProgressValue(int event, int value, int countUpdatesDone, int countUpdates)
    {
        switch(event)
        {
            // update progress
            case 1 :
                mProgressBarUpdate.setProgress(value);
                mValueProgressUpdate.setText(Math.max(0, Math.min(Math.round(mProgressBarUpdate.getProgressPercent()), 100)) + " %");
                break;
            // validation progress
            case 2 :
                mProgressBarValidation.setProgress(value);
                mValueProgressValidation.setText(Math.max(0, Math.min(Math.round(mProgressBarValidation.getProgressPercent()), 100)) + " %");
                break;
            default :
                break;
        }

        // A countUpdates of zero or less skips the units figure, which avoids dividing by zero.
        if (countUpdates > 0)
        {
            // The cast comes before the division so the ratio is not truncated by integer
            // division; for example, 1 of 4 done gives 25.0 rather than 0.
            float percentDoneOtherDevices  = (float)countUpdatesDone / countUpdates * 100.0f;
            // Each device is worth 100/countUpdates percent, split equally between its update and
            // validation phases. With 4 devices, 1 done, update at 50 and validation at 0, this
            // gives (50+0)/4/2 = 6.25, so the total is 25 + 6.25 = 31.25, which rounds to 31.
            float percentDoneCurrentDevice = (mProgressBarUpdate.getProgressPercent() + mProgressBarValidation.getProgressPercent()) / countUpdates / 2.0f;
            // The cap of 99 keeps the units bar below 100 while devices are still in progress.
            mProgressBarUnits.setProgress(Math.max(0, Math.min(Math.round(percentDoneOtherDevices + percentDoneCurrentDevice), 99)));
            mValueProgressUnits.setText(Math.max(0, Math.min(Math.round(mProgressBarUnits.getProgressPercent()), 99)) + " %");
        }
    }

    public void displayStatusText(String statusText)
    {
        mLabelUpdateStatus.setText(statusText);
    }

    /**
     * Has an empty body here.
     */
    protected void displayUpdates()
    {
    }

    @Override
    public void init()
    {
        // This grid's own fill-height flag, which only applies when it is placed inside a parent
        // GridPane.
        GridPane.setFillHeight(this, true);
        this.getStyleClass().add("night-theme");

        // The -1 values mean computed sizes, and the 50 percent width overrides them, so the grid
        // always splits into two equal halves.
        ColumnConstraints columnLeft  = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.LEFT,  false);
        columnLeft.setPercentWidth(50.0);

        ColumnConstraints columnRight = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.RIGHT, false);
        columnRight.setPercentWidth(50.0);

        // The top row is fixed at 50 and the bottom row at 150. The middle row has min 0, computed
        // pref and unbounded max with ALWAYS grow, so it takes all remaining height.
        RowConstraints rowTop    = new RowConstraints(50,  50,  50, Priority.NEVER,  VPos.TOP   , false);
        RowConstraints rowMiddle = new RowConstraints( 0,  -1,  Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP   , true );
        RowConstraints rowBottom = new RowConstraints(150, 150, 150, Priority.NEVER,  VPos.BOTTOM, false);

        mLabelUpdateStatus = new Text();
        mLabelUpdateStatus.setFill(Color.web(mContext.mNightActivatedColor, 1.0));
        mLabelUpdateStatus.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
        TextFlow boxLabelUpdateStatus = new TextFlow();
        boxLabelUpdateStatus.setMinHeight(50);
        boxLabelUpdateStatus.setPrefHeight(50);
        boxLabelUpdateStatus.getChildren().add(mLabelUpdateStatus);
        mContext.mUtil.setTextBaseline(boxLabelUpdateStatus, mLabelUpdateStatus, 30);
        // Spans both columns so the status text can run across the full width.
        GridPane.setConstraints(boxLabelUpdateStatus, 0, 0, 2, 1, HPos.CENTER, VPos.TOP);

        mButtonFindUnits = new LayoutWidgetIcon(mContext, 50, "Find units", mContext.mFontRegular, 14, mContext.mNightActivatedColor);
        mButtonFindUnits.setOnMouseClicked((mouseEvent) -> onTouchFindUnits(mouseEvent));
        // Shares the top row with the status box but is anchored right in the right column, 50
        // pixels in from the edge.
        GridPane.setConstraints(mButtonFindUnits, 1, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0, 50, 0, 0));

        mLayoutNodeDisplayMain = new StackPane();
        GridPane.setFillWidth(mLayoutNodeDisplayMain, true);
        GridPane.setFillHeight(mLayoutNodeDisplayMain, true);
        // Grows in both directions to fill the middle row; the left and right panes below take one
        // column each over the same row.
        GridPane.setConstraints(mLayoutNodeDisplayMain, 0, 1, 2, 1, HPos.CENTER, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);

        mLayoutNodeDisplayLeft = new StackPane();
        mLayoutNodeDisplayLeft.setMouseTransparent(true);
        GridPane.setFillWidth(mLayoutNodeDisplayLeft, true);
        GridPane.setFillHeight(mLayoutNodeDisplayLeft, true);
        GridPane.setConstraints(mLayoutNodeDisplayLeft, 0, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);

        mLayoutNodeDisplayRight = new StackPane();
        mLayoutNodeDisplayRight.setMouseTransparent(true);
        GridPane.setFillWidth(mLayoutNodeDisplayRight, true);
        GridPane.setFillHeight(mLayoutNodeDisplayRight, true);
        GridPane.setConstraints(mLayoutNodeDisplayRight, 1, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);

        // The 16px radius is half the 32px height, which gives the button fully rounded ends.
        LayoutWidgetIcon buttonUpdate = new LayoutWidgetIcon(mContext, 120, 32, null, "night_icon_refresh_small.svg", 24, "Update", 48, mContext.mFontBold, 14, mContext.mNightActivatedColor);
        buttonUpdate.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px;-fx-background-radius: 16px;");
        buttonUpdate.setOnMouseClicked((mouseEvent) -> onTouchUpdate(mouseEvent));
        mDarkPane = new Pane();
        mDarkPane.setPrefSize(120, 32);
        mDarkPane.setStyle("-fx-background-color:rgba(0,0,0,0.72);");
        mDarkPane.setVisible(false);
        mContainerButtonUpdate = new StackPane();
        mContainerButtonUpdate.getChildren().addAll(buttonUpdate, mDarkPane);
        // Right-aligned in the left column with a right inset of 111, so the Update button sits
        // just left of the grid centre, and the switch and its label sit right of it.
        GridPane.setConstraints(mContainerButtonUpdate, 0, 2, 1, 1, HPos.RIGHT, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 111, 59, 0));

        mButtonOk = new LayoutWidgetIcon(mContext, 134, 32, null, "Find units", mContext.mFontBold, 14, mContext.mNightActivatedColor);
        mButtonOk.setStyle("-fx-background-color: rgb(33,184,148);-fx-background-insets: 0px;-fx-background-radius: 16px;");
        mButtonOk.setOnMouseClicked((mouseEvent) -> onTouchOk(mouseEvent));
        mButtonOk.setVisible(false);
        // Centred across both columns with the same bottom inset of 59 as the Update controls, so
        // it appears in their place when displayOk(true) swaps them.
        GridPane.setConstraints(mButtonOk, 0, 2, 2, 1, HPos.CENTER, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 59, 0));

        mLabelShowAllUnits = new Text("Show all units");
        mLabelShowAllUnits.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mLabelShowAllUnits.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
        TextFlow boxLabelShowAllUnits = new TextFlow();
        boxLabelShowAllUnits.setTextAlignment(TextAlignment.LEFT);
        boxLabelShowAllUnits.setMinHeight(32);
        boxLabelShowAllUnits.setPrefHeight(32);
        boxLabelShowAllUnits.getChildren().add(mLabelShowAllUnits);
        mContext.mUtil.setTextBaseline(boxLabelShowAllUnits, mLabelShowAllUnits, 21);
        GridPane.setConstraints(boxLabelShowAllUnits, 1, 2, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 59, 50));

        mSwitchShowAllUnits = new LayoutWidgetSwitch(mContext, 36, 22);
        // Nudges the switch one pixel right of its laid-out position.
        mSwitchShowAllUnits.setTranslateX(1);
        mSwitchShowAllUnits.setOnMouseClicked((mouseEvent) -> onTouchShowAllUnits(mouseEvent));
        // Shares the label's cell; the bottom inset is 64 against the label's 59, which centres
        // the 22-high switch on the 32-high text box: (32-22)/2 = 5.
        GridPane.setConstraints(mSwitchShowAllUnits, 1, 2, 1, 1, HPos.LEFT, VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 64, 175));

        mLabelProgressUpdate = new Text("Update");
        mLabelProgressUpdate.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mLabelProgressUpdate.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
        mLabelProgressUpdate.setVisible(false);
        TextFlow boxLabelProgressUpdate = new TextFlow();
        boxLabelProgressUpdate.setTextAlignment(TextAlignment.LEFT);
        boxLabelProgressUpdate.setMinWidth(124);
        boxLabelProgressUpdate.setPrefWidth(124);
        boxLabelProgressUpdate.getChildren().add(mLabelProgressUpdate);
        // The three progress rows put their text baselines at 45, 80 and 115 within the bottom
        // row; subtracting getBaselineOffset() gives that. The font is set first because it
        // determines the offset. A right inset of 810 shifts this 124-wide box 405 left of centre,
        // so it spans -467..-343 and ends where the 686-wide bar starts at -343.
        GridPane.setConstraints(boxLabelProgressUpdate, 0, 2, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(45 - mLabelProgressUpdate.getBaselineOffset(), 810, 0, 0));

        mValueProgressUpdate = new Text("0 %");
        mValueProgressUpdate.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mValueProgressUpdate.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
        mValueProgressUpdate.setVisible(false);
        TextFlow boxValueProgressUpdate = new TextFlow();
        boxValueProgressUpdate.setTextAlignment(TextAlignment.RIGHT);
        boxValueProgressUpdate.setMinWidth(58);
        boxValueProgressUpdate.setPrefWidth(58);
        boxValueProgressUpdate.getChildren().add(mValueProgressUpdate);
        // A left inset of 744 shifts this 58-wide box 372 right of centre, so it spans 343..401
        // and begins where the bar ends.
        GridPane.setConstraints(boxValueProgressUpdate, 0, 2, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(45 - mValueProgressUpdate.getBaselineOffset(), 0, 0, 744));

        mProgressBarUpdate = new LayoutWidgetProgressBar(mContext, 0, 100, 686, 4, mContext.mColorGroup[1]);
        mProgressBarUpdate.setVisible(false);
        // A top inset of 38 places the bar 7 pixels above its row's baseline of 45; the other bars
        // use 73 and 108 for the same offset.
        GridPane.setConstraints(mProgressBarUpdate, 0, 2, 2, 1, HPos.CENTER,  VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(38, 0, 0, 0));

        mLabelProgressValidation = new Text("Validation");
        mLabelProgressValidation.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mLabelProgressValidation.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
        mLabelProgressValidation.setVisible(false);
        TextFlow boxLabelProgressValidation = new TextFlow();
        boxLabelProgressValidation.setTextAlignment(TextAlignment.LEFT);
        boxLabelProgressValidation.setMinWidth(124);
        boxLabelProgressValidation.setPrefWidth(124);
        boxLabelProgressValidation.getChildren().add(mLabelProgressValidation);
        GridPane.setConstraints(boxLabelProgressValidation, 0, 2, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(80 - mLabelProgressValidation.getBaselineOffset(), 810, 0, 0));

        mValueProgressValidation = new Text("0 %");
        mValueProgressValidation.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mValueProgressValidation.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
        mValueProgressValidation.setVisible(false);
        TextFlow boxValueProgressValidation = new TextFlow();
        boxValueProgressValidation.setTextAlignment(TextAlignment.RIGHT);
        boxValueProgressValidation.setMinWidth(58);
        boxValueProgressValidation.setPrefWidth(58);
        boxValueProgressValidation.getChildren().add(mValueProgressValidation);
        GridPane.setConstraints(boxValueProgressValidation, 0, 2, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(80 - mValueProgressValidation.getBaselineOffset(), 0, 0, 744));

        mProgressBarValidation = new LayoutWidgetProgressBar(mContext, 0, 100, 686, 4, mContext.mColorGroup[2]);
        mProgressBarValidation.setVisible(false);
        GridPane.setConstraints(mProgressBarValidation, 0, 2, 2, 1, HPos.CENTER,  VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(73, 0, 0, 0));

        mLabelProgressUnits = new Text("Units");
        mLabelProgressUnits.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mLabelProgressUnits.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
        mLabelProgressUnits.setVisible(false);
        TextFlow boxLabelProgressUnits = new TextFlow();
        boxLabelProgressUnits.setTextAlignment(TextAlignment.LEFT);
        boxLabelProgressUnits.setMinWidth(124);
        boxLabelProgressUnits.setPrefWidth(124);
        boxLabelProgressUnits.getChildren().add(mLabelProgressUnits);
        GridPane.setConstraints(boxLabelProgressUnits, 0, 2, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(115 - mLabelProgressUnits.getBaselineOffset(), 810, 0, 0));

        mValueProgressUnits = new Text("0 %");
        mValueProgressUnits.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        mValueProgressUnits.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
        mValueProgressUnits.setVisible(false);
        TextFlow boxValueProgressUnits = new TextFlow();
        boxValueProgressUnits.setTextAlignment(TextAlignment.RIGHT);
        boxValueProgressUnits.setMinWidth(58);
        boxValueProgressUnits.setPrefWidth(58);
        boxValueProgressUnits.getChildren().add(mValueProgressUnits);
        GridPane.setConstraints(boxValueProgressUnits, 0, 2, 2, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(115 - mValueProgressUnits.getBaselineOffset(), 0, 0, 744));

        mProgressBarUnits = new LayoutWidgetProgressBar(mContext, 0, 100, 686, 4, mContext.mColorGroup[3]);
        mProgressBarUnits.setVisible(false);
        GridPane.setConstraints(mProgressBarUnits, 0, 2, 2, 1, HPos.CENTER,  VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(108, 0, 0, 0));

        // Child order sets stacking order: the left and right panes draw over the main pane, and
        // the later progress widgets draw over the earlier ones in the shared bottom-left cell.
        getColumnConstraints().addAll (columnLeft, columnRight);
        getRowConstraints()   .addAll (rowTop, rowMiddle, rowBottom);
        getChildren()         .addAll(
                boxLabelUpdateStatus,         mButtonFindUnits,
                mLayoutNodeDisplayMain,
                mLayoutNodeDisplayLeft,       mLayoutNodeDisplayRight,
                mContainerButtonUpdate,       boxLabelShowAllUnits,     mSwitchShowAllUnits,
                mButtonOk,
                boxLabelProgressUpdate,       boxValueProgressUpdate,   mProgressBarUpdate,
                boxLabelProgressValidation,   boxValueProgressValidation, mProgressBarValidation,
                boxLabelProgressUnits,        boxValueProgressUnits,    mProgressBarUnits
        );
    }

    @Override
    public boolean isInitialized()
    {
        return mIsInitialized;
    }

    /**
     * Every handler catches Throwable and logs it, so a presenter failure never propagates out of
     * the mouse-click handler.
     */
    public void onTouchFindUnits(MouseEvent event)
    {
        try
        {
            mContext.mLayoutPresenterUpdate.onFindUnits();
        }
        catch(Throwable t)
        {
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void onTouchShowAllUnits(MouseEvent event)
    {
        try
        {
            // The presenter receives whatever the switch's onSwitch() returns on each click.
            mContext.mLayoutPresenterUpdate.onShowAllUnits(mSwitchShowAllUnits.onSwitch());
        }
        catch(Throwable t)
        {
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void onTouchOk(MouseEvent event)
    {
        try
        {
            mContext.mLayoutPresenterUpdate.onOk();
        }
        catch(Throwable t)
        {
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void onTouchUpdate(MouseEvent event)
    {
        try
        {
            mContext.mLayoutPresenterUpdate.onUpdate();
        }
        catch(Throwable t)
        {
            mContext.mLogger.printStackTrace(t);
        }
    }

    @Override
    public void setInitialized(boolean isInitialized)
    {
        mIsInitialized = isInitialized;
    }
}
