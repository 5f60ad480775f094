/*
 * Builds a night-themed JavaFX control panel around a grid of flash units. A header row holds a
 * title, save, auto-refresh and refresh icons, the middle row holds the unit grid, and two bottom
 * panes hold the flash and lamp power controls, lamp mode, standby, sound and trigger. Each
 * handler works out a selection flag from mContext.mUtil.isNothingSelected() once per event, walks
 * the context's device lists with a per-device selection test, and then either forwards the change
 * to mContext.mLayoutPresenterUnits or writes it straight to the device's lighting component and
 * its unit view. Both sliders hold a relative offset in tenths: a unit previews the offset while
 * the slider moves, and the change is sent on release. init must run before the display and size
 * methods, because they use the nodes it creates.
 */
package com.pridavan.software;

import java.util.Arrays;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;

/**
 * Extends GridPane and returns itself from getViewNode, so the panel's own grid is the root node
 * the caller places in the scene.
 */
public class LayoutViewUnits extends GridPane implements LayoutView {

    //---------------------------------------------------------------------------------------
    public Context      mContext;

    //---------------------------------------------------------------------------------------
    public boolean      mIsInitialized          = false;

    public int          mSoundButtonState       = 1;
    public int          mLampModeButtonState    = 1;
    public int          mStandbyButtonState     = 0;

    /**
     * Grid of unit views. After a size call it is hosted either directly as a child of this pane
     * (small) or as the content of mFlashUnitsScrollView (big), never both.
     */
    public GridPane     mFlashUnitsView         = null;
    /**
     * Hosts mFlashUnitsView in big mode. init adds this pane, not the grid, so the layout starts
     * in the scrolling arrangement.
     */
    public ScrollPane   mFlashUnitsScrollView   = null;
    /**
     * Left bottom cell with the flash controls: standby, power arrows, trigger, sound and the
     * flash power slider.
     */
    public GridPane     mBottomLeftPane         = null;
    /**
     * Right bottom cell with the lamp controls: arrows, mode toggle and the lamp power slider.
     */
    public GridPane     mBottomRightPane        = null;

    public Node         mGroupActive            = null;

    public float        mDragX                  = 0;
    public float        mDragY                  = 0;
    public int          mDragState              = 0;
    public boolean      mIsIndented             = false;
    public boolean      mIsDragging             = false;
    /**
     * True from a press on the flash slider until its release. While it is set, onSelectionChange
     * leaves the flash slider's value and range alone so a drag in progress is not reset.
     */
    public boolean      mIsSlidingFlashPower    = false;
    /**
     * Same guard for the lamp slider, set in onMousePressedLamp and cleared in
     * onMouseReleasedLamp.
     */
    public boolean      mIsSlidingLampPower     = false;

    public LayoutWidgetIcon mIconRefresh                = null;
    public LayoutWidgetIcon mIconToggleAutoRefresh      = null;
    public LayoutWidgetIcon mIconSave                   = null;
    public LayoutWidgetIcon mIconStandby                = null;
    public LayoutWidgetIcon mIconSound                  = null;
    public LayoutWidgetIcon mIconTrigger                = null;
    public LayoutWidgetIcon mIconPowerMinus             = null;
    public LayoutWidgetIcon mIconPowerPlus              = null;
    public LayoutWidgetIcon mIconLampMinus              = null;
    public LayoutWidgetIcon mIconLampPlus               = null;

    /**
     * Three-way lamp mode toggle. Its Off, Prop and Free handlers write lamp modes 0, 2 and 3.
     */
    public LayoutWidgetToggleGroup  mLampMode            = null;

    /**
     * Relative flash power offset. Multiplied by 10 and rounded, the value is added to each
     * selected unit's flash power, so an offset of 1.0 means +10 power units.
     */
    public LayoutWidgetSlider       mFlashPowerSlider    = null;
    /**
     * Relative lamp power offset, scaled the same way (value times 10) and sent as an increment.
     */
    public LayoutWidgetSlider       mLampPowerSlider     = null;

    /**
     * Header label. It is created with empty text, which displayTitle later fills.
     */
    public LayoutWidgetIcon         mButtonGroup         = null;

    //---------------------------------------------------------------------------------------
    public LayoutViewUnits(Context context) {
        // Only stores the context; no nodes exist until init is called.
        mContext = context;
    }
    
    //---------------------------------------------------------------------------------------
    @Override
    public Node getViewNode() {
        return this;
    }

    //---------------------------------------------------------------------------------------
    protected void displayRefreshMode(byte refreshMode) {
        // For refreshMode 1, the auto-refresh icon shows image 1, the manual refresh icon shows
        // image 0 and is disabled. For 0 the images swap and refresh is enabled. Any other value
        // gives toggle image 0, refresh image 1, but refresh disabled.
        mIconToggleAutoRefresh.setIndex(refreshMode == 1 ? 1 : 0);
        mIconRefresh.setIndex(refreshMode == 1 ? 0 : 1);
        mIconRefresh.setEnabled(refreshMode == 0);
    }

    //---------------------------------------------------------------------------------------
    protected void displayTitle(String title) {
        // The null check lets a title arrive before init without failing; such a title is dropped,
        // not kept for later.
        if(mButtonGroup != null)
            mButtonGroup.setText(title);
    }

    //---------------------------------------------------------------------------------------
    public void setSizeSmall() {
        if(isInitialized()) {
            // Grid height is rows times (row height + 14) minus one trailing 14, never below 417.
            // Example: 5 rows of 100 give 5*114-14 = 556, while 3 rows give 328, which is raised
            // to 417.
            final int heightMain = Math.max(417, mContext.mRowsCount    * (mContext.mRowHeight + 14) - 14);
            final int heightSeparator = 169;
            // Setting min, pref and max to the same value pins the grid and the whole panel to an
            // exact height, so the middle row cannot stretch or shrink it.
            mFlashUnitsView.setMinHeight(heightMain);
            mFlashUnitsView.setPrefHeight(heightMain);
            mFlashUnitsView.setMaxHeight(heightMain);
            setMinHeight(heightMain + heightSeparator);
            setPrefHeight(heightMain + heightSeparator);
            setMaxHeight(heightMain + heightSeparator);

            // The grid is cleared from the scroll pane and both hosts are removed before the grid
            // is added directly. This keeps the grid from having two hosts and makes repeated
            // calls leave a single child.
            mFlashUnitsScrollView.setContent(null);
            this.getChildren().removeAll(mFlashUnitsScrollView, mFlashUnitsView);
            this.getChildren().add(mFlashUnitsView);
        }
    }

    //---------------------------------------------------------------------------------------
    public void setSizeBig() {
        if(isInitialized()) {
            // USE_COMPUTED_SIZE undoes the fixed heights from setSizeSmall, so the grid takes its
            // content height and the scroll pane scrolls it.
            mFlashUnitsView.setMinHeight(Region.USE_COMPUTED_SIZE);
            mFlashUnitsView.setPrefHeight(Region.USE_COMPUTED_SIZE);
            mFlashUnitsView.setMaxHeight(Region.USE_COMPUTED_SIZE);
            this.setMinHeight(Region.USE_COMPUTED_SIZE);
            this.setPrefHeight(Region.USE_COMPUTED_SIZE);
            this.setMaxHeight(Region.USE_COMPUTED_SIZE);

            // Both hosts are removed first, then the grid goes back into the scroll pane before
            // the scroll pane is re-added. Calling this twice still leaves exactly one scroll pane
            // child.
            this.getChildren().removeAll(mFlashUnitsScrollView, mFlashUnitsView);
            mFlashUnitsScrollView.setContent(mFlashUnitsView);
            this.getChildren().add(mFlashUnitsScrollView);
        }
    }

    //---------------------------------------------------------------------------------------
    @Override
    public void init() {
        // Platform-dependent metrics. padding is the header row height (50 on Windows, 44
        // elsewhere), and gap is a spacer row above the bottom buttons (8 on Windows, 0
        // elsewhere).
        final int padding       = mContext.mUtil.isWindows() ? 50                       : 44;
        final int buttonSize    = mContext.mUtil.isWindows() ? 50                       : 50;
        final int gap           = mContext.mUtil.isWindows() ? 8                        : 0;

        // One column and one row at 100% give the unit grid a single cell that fills the grid.
        ColumnConstraints   oColumn100 = new ColumnConstraints(   Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Priority.NEVER, HPos.LEFT, false);
        oColumn100.setPercentWidth(100.0);

        RowConstraints      oRow100 = new RowConstraints(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Priority.NEVER, VPos.TOP, false);
        oRow100.setPercentHeight(100.0);

        mFlashUnitsView = new GridPane();
        mFlashUnitsView.getColumnConstraints().addAll(oColumn100);
        mFlashUnitsView.getRowConstraints().addAll(oRow100);
        // mDayActivatedColor is used as a hex colour without the leading #, which is added here.
        // The scroll pane uses the same colour.
        mFlashUnitsView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
        // Column 0, row 1, spanning both root columns, so in small mode the grid takes the whole
        // middle row.
        GridPane.setConstraints(mFlashUnitsView, 0, 1, 2, 1);
        GridPane.setFillHeight(mFlashUnitsView, true);
        GridPane.setFillWidth(mFlashUnitsView, true);

        // Four equal 25% columns. The first two align children left and the last two right, which
        // pushes the outer icons toward the pane edges.
        ColumnConstraints column1   = new ColumnConstraints(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Priority.NEVER, HPos.LEFT,   false);
        column1.setPercentWidth(25.0);
        ColumnConstraints column2   = new ColumnConstraints(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Priority.NEVER, HPos.LEFT,   false);
        column2.setPercentWidth(25.0);
        ColumnConstraints column3   = new ColumnConstraints(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Priority.NEVER, HPos.RIGHT,  false);
        column3.setPercentWidth(25.0);
        ColumnConstraints column4   = new ColumnConstraints(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Priority.NEVER, HPos.RIGHT,  false);
        column4.setPercentWidth(25.0);

        // Bottom pane rows: a gap spacer, then two fixed rows of buttonSize for the icons and the
        // slider. These same three objects are added to both bottom panes, so the two panes share
        // row heights.
        RowConstraints row1 = new RowConstraints(gap,               gap,                gap,                Priority.NEVER, VPos.CENTER, false);
        RowConstraints row2 = new RowConstraints(buttonSize,        buttonSize,         buttonSize,         Priority.NEVER, VPos.CENTER, false);
        RowConstraints row3 = new RowConstraints(buttonSize,        buttonSize,         buttonSize,         Priority.NEVER, VPos.CENTER, false);

        mBottomLeftPane  = new GridPane();
        // The left pane takes root column 0 of the bottom row, with 100 px on its outer (left)
        // side and 75 px toward the centre. The right pane mirrors these insets.
        GridPane.setConstraints(mBottomLeftPane,    0, 2, 1, 1, HPos.LEFT,    VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0,  75, 0, 100));
        GridPane.setFillWidth(mBottomLeftPane, true);

        List<String>    oIconTriggerImages  = Arrays.asList("night_icon_trigger.svg");
        mIconTrigger  = mContext.mUtil.factoryIconSet(28, 28, oIconTriggerImages, 0);
        // Fires on mouse press, not click, and onTouchTrigger does not filter the event type.
        mIconTrigger.setOnMousePressed(event -> onTouchTrigger(event));
        // Spans columns 1 and 2 of row 1 and is centred, so it sits between the minus arrow (left
        // in column 1) and the plus arrow (right in column 2).
        GridPane.setConstraints(mIconTrigger,       1, 1, 2, 1, HPos.CENTER, VPos.CENTER);

        List<String>    oIconPowerMinusImages  = Arrays.asList("night_arrow_left_activated.svg");
        mIconPowerMinus  = mContext.mUtil.factoryIconSet(22, 22, oIconPowerMinusImages, 0);
        // The gesture takes a short-touch handler that steps power by 1 and a long-touch handler
        // that steps by 10.
        mIconPowerMinus.setGesture(event -> onTouchFlashPowerMinus(event), event -> onLongTouchFlashPowerMinus(event));
        GridPane.setConstraints(mIconPowerMinus,      1, 1);

        List<String>    oIconPowerPlusImages  = Arrays.asList("night_arrow_right_activated.svg");
        mIconPowerPlus  = mContext.mUtil.factoryIconSet(22, 22, oIconPowerPlusImages, 0);
        mIconPowerPlus.setGesture(event -> onTouchFlashPowerPlus(event), event -> onLongTouchFlashPowerPlus(event));
        GridPane.setConstraints(mIconPowerPlus,      2, 1);

        List<String>    oIconStandbyImages  = Arrays.asList("night_icon_standby_enabled.svg", "night_icon_standby_activated.svg");
        mIconStandby  = mContext.mUtil.factoryIconSet(22, 22, oIconStandbyImages, 0);
        mIconStandby.setOnMouseClicked(event -> onTouchStandby(event));
        // Standby is in the leftmost column and sound in the rightmost column of the same row, at
        // either end of the arrows and trigger.
        GridPane.setConstraints(mIconStandby,       0, 1);

        List<String>    oIconSoundImages    = Arrays.asList("night_icon_sound_enabled.svg", "night_icon_sound_activated.svg");
        // Created with 1 as the last argument, while most icons pass 0. onTouchSound toggles the
        // icon's index and writes it as the audio mode.
        mIconSound  = mContext.mUtil.factoryIconSet(22, 22, oIconSoundImages, 1);
        mIconSound.setOnMouseClicked(event -> onTouchSound(event));
        GridPane.setConstraints(mIconSound,         3, 1);

        // The listener previews each value change. The range given here is replaced by
        // onSelectionChange, which recentres the slider on 0.
        mFlashPowerSlider = new LayoutWidgetSlider(mContext, 0.1, 7.5, (observable, oldValue, newValue) -> onValueChangeFlashPower(observable, oldValue, newValue));
        mFlashPowerSlider.setOnMousePressed(event -> onMousePressedFlash(event));
        mFlashPowerSlider.setOnMouseReleased(event -> onMouseReleasedFlash(event));
        // The slider is in row 2 and spans all four columns, under the icon row.
        GridPane.setConstraints(mFlashPowerSlider,       0, 2, 4, 1);
        GridPane.setFillWidth(mFlashPowerSlider, true);

        mBottomLeftPane.getColumnConstraints().addAll(column1, column2, column3, column4);
        mBottomLeftPane.getRowConstraints().addAll(row1, row2, row3);
        mBottomLeftPane.getChildren().addAll(mIconTrigger, mIconPowerMinus, mIconPowerPlus, mIconStandby, mIconSound, mFlashPowerSlider);

        // The outer columns grow without limit and split the spare width, so the computed-width
        // middle column holding the mode toggle stays centred.
        ColumnConstraints col1 = new ColumnConstraints(     0,                              Region.USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.ALWAYS, HPos.LEFT,   true  );
        ColumnConstraints col2 = new ColumnConstraints(     Region.USE_COMPUTED_SIZE,       Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE, Priority.NEVER, HPos.LEFT,   false  );
        ColumnConstraints col3 = new ColumnConstraints(     0,                              Region.USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.ALWAYS, HPos.LEFT,   true  );

        mBottomRightPane = new GridPane();
        GridPane.setConstraints(mBottomRightPane,     1, 2, 1, 1, HPos.LEFT,    VPos.BOTTOM, Priority.NEVER, Priority.NEVER, new Insets(0,  100, 0, 75));
        GridPane.setFillWidth(mBottomRightPane, true);

        // The lamp arrows reuse the flash arrow image lists and sizes, so they look the same but
        // call the lamp handlers.
        mIconLampMinus    = mContext.mUtil.factoryIconSet(22, 22, oIconPowerMinusImages, 0);
        mIconLampMinus.setGesture(event -> onTouchLampPowerMinus(event), event -> onLongTouchLampPowerMinus(event));
        // The HBox wrappers centre each arrow inside a growing outer column. The insets put 30 px
        // toward the pane edge and 20 px toward the toggle.
        HBox    oBoxButtonMinus = new HBox(0);
        oBoxButtonMinus.setAlignment(Pos.CENTER);
        oBoxButtonMinus.getChildren().add(mIconLampMinus);
        GridPane.setConstraints(oBoxButtonMinus,    0, 1,1,1, HPos.CENTER, VPos.CENTER, Priority.ALWAYS, Priority.NEVER, new Insets(0, 20, 0, 30));

        // A 190x26 toggle. The labels Off, Prop and Free map in order to the handlers that write
        // lamp modes 0, 2 and 3.
        mLampMode = new LayoutWidgetToggleGroup(mContext, 190, 26,"Off", "Prop", "Free", event -> onTouchLampModeOff(event), event -> onTouchLampModeProp(event), event -> onTouchLampModeFree(event));
        GridPane.setConstraints(mLampMode,            1, 1,1,1, HPos.CENTER, VPos.CENTER, Priority.NEVER, Priority.NEVER);

        mIconLampPlus    = mContext.mUtil.factoryIconSet(22, 22, oIconPowerPlusImages, 0);
        mIconLampPlus.setGesture(event -> onTouchLampPowerPlus(event), event -> onLongTouchLampPowerPlus(event));
        HBox    oBoxButtonPlus  = new HBox(0);
        oBoxButtonPlus.setAlignment(Pos.CENTER);
        oBoxButtonPlus.getChildren().add(mIconLampPlus);
        GridPane.setConstraints(oBoxButtonPlus,       2, 1,1,1, HPos.CENTER, VPos.CENTER, Priority.ALWAYS, Priority.NEVER, new Insets(0, 30, 0, 20));

        mLampPowerSlider = new LayoutWidgetSlider(mContext, 0.1, 7.5, (observable, oldValue, newValue) -> onValueChangeLampPower(observable, oldValue, newValue));
        mLampPowerSlider.setOnMousePressed(event -> onMousePressedLamp(event));
        mLampPowerSlider.setOnMouseReleased(event -> onMouseReleasedLamp(event));
        // Spans all three columns of the right pane, matching the flash slider's full-width
        // placement on the left.
        GridPane.setConstraints(mLampPowerSlider,        0, 2, 3, 1);
        GridPane.setFillWidth(mLampPowerSlider, true);

        mBottomRightPane.getColumnConstraints().addAll(col1, col2, col3);
        mBottomRightPane.getRowConstraints().addAll(row1, row2, row3);
        mBottomRightPane.getChildren().addAll(mLampMode, oBoxButtonMinus, oBoxButtonPlus, mLampPowerSlider);

        // Two 50% root columns split the bottom row between the flash pane and the lamp pane.
        ColumnConstraints   oColumnLeft       = new ColumnConstraints(Region.USE_COMPUTED_SIZE,   Region.USE_COMPUTED_SIZE,  Region.USE_COMPUTED_SIZE,  Priority.NEVER,   HPos.LEFT,  false);
        oColumnLeft.setPercentWidth(50.0);

        ColumnConstraints   oColumnRight    = new ColumnConstraints(Region.USE_COMPUTED_SIZE,   Region.USE_COMPUTED_SIZE,  Region.USE_COMPUTED_SIZE,  Priority.NEVER,   HPos.RIGHT,  false);
        oColumnRight.setPercentWidth(50.0);

        RowConstraints      oRowTop            = new RowConstraints(padding,                           padding,                            padding,                             Priority.NEVER,     VPos.TOP,       false);
        // The middle row can shrink to 0 and grow without limit, so it takes all height left after
        // the fixed header and bottom rows.
        RowConstraints      oRowMiddle         = new RowConstraints(0,                                 0,                                  Double.MAX_VALUE,                    Priority.ALWAYS,    VPos.TOP,       true);
        // The bottom row height equals the bottom panes' rows: gap plus two button rows, giving
        // 108 on Windows (8+2*50) and 100 elsewhere.
        RowConstraints      oRowBottom         = new RowConstraints(2*buttonSize + gap,                2*buttonSize + gap,                 2*buttonSize + gap,                  Priority.NEVER,     VPos.BOTTOM,    false);

        mButtonGroup  = new LayoutWidgetIcon(mContext, 47,"", mContext.mFontSemibold, 14, mContext.mNightGraphicsColor);
        GridPane.setConstraints(mButtonGroup,    0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0,0,0,50));

        List<String>    oIconSaveImages     = Arrays.asList("night_save_big_activated.svg");
        mIconSave     = mContext.mUtil.factoryIconSet(22, 22, oIconSaveImages, 0);
        mIconSave.setOnMouseClicked(event -> onTouchSave(event));
        // The three header icons share row 0, span both columns and align right. Their right
        // insets (153, 99, 50) place them side by side from the right edge: save, auto-refresh,
        // refresh.
        GridPane.setConstraints(mIconSave,         0, 0, 2, 1, HPos.RIGHT, VPos.CENTER, Priority.NEVER, Priority.NEVER, new Insets(0,153,0,0));

        List<String>    oIconToggleAutoRefreshImages     = Arrays.asList("night_icon_auto_refresh_enabled.svg", "night_icon_auto_refresh_activated.svg");
        mIconToggleAutoRefresh     = mContext.mUtil.factoryIconSet(26, 24, oIconToggleAutoRefreshImages, 0);
        mIconToggleAutoRefresh.setOnMouseClicked(event -> onTouchToggleAutoRefresh(event));
        GridPane.setConstraints(mIconToggleAutoRefresh,         0, 0, 2, 1, HPos.RIGHT, VPos.CENTER, Priority.NEVER, Priority.NEVER, new Insets(0,99,0,0));

        List<String>    oIconRefreshImages     = Arrays.asList("night_icon_refresh_disabled.svg", "night_icon_refresh_activated.svg");
        mIconRefresh                = mContext.mUtil.factoryIconSet(22, 22, oIconRefreshImages, 1);
        // Unlike the power arrows, this gesture takes only one handler. onTouchRefresh acts only
        // on MOUSE_CLICKED events.
        mIconRefresh.setGesture(event -> onTouchRefresh(event));
        GridPane.setConstraints(mIconRefresh,            0, 0, 2, 1, HPos.RIGHT, VPos.CENTER, Priority.NEVER, Priority.NEVER, new Insets(0,50,0,0));

        mFlashUnitsScrollView = new ScrollPane();
        mFlashUnitsScrollView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
        mFlashUnitsScrollView.setContent(mFlashUnitsView);
        // Horizontal scrolling is turned off, so only vertical overflow of the unit grid scrolls.
        mFlashUnitsScrollView.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        mFlashUnitsScrollView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        GridPane.setConstraints(mFlashUnitsScrollView,    0, 1, 2, 1);
        GridPane.setFillHeight(mFlashUnitsScrollView, true);
        GridPane.setFillWidth(mFlashUnitsScrollView, true);

        this.getStyleClass().add("night-theme");
        this.getColumnConstraints().addAll(oColumnLeft, oColumnRight);
        this.getRowConstraints().addAll(oRowTop, oRowMiddle, oRowBottom);
        // The scroll pane is added in place of the bare grid, so the panel starts in big mode
        // until setSizeSmall is called.
        this.getChildren().addAll(mButtonGroup, mIconSave, mIconToggleAutoRefresh, mIconRefresh, mFlashUnitsScrollView, mBottomLeftPane, mBottomRightPane);
        // This sets an alignment constraint that only takes effect when the panel's parent is a
        // StackPane.
        StackPane.setAlignment(this, Pos.TOP_LEFT);
    }

    //---------------------------------------------------------------------------------------
    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }

    //---------------------------------------------------------------------------------------
    public void onFlashPowerIncrement(int value) {
        // Computed once before the loop so every device is tested against the same selection
        // state.
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for(PridavanDevice pridavanDevice: mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedPower(isNothingSelected)) {
                // Each selected device gets its own target, current power + value. For example 45
                // with a long-press minus (-10) asks the presenter for 35; this method does no
                // range check.
                mContext.mLayoutPresenterUnits.onChangeFlashPower(pridavanDevice, pridavanDevice.mComponentLighting.getFlash_power() + value);
            }
        }
    }

    //---------------------------------------------------------------------------------------
    public void onLampPowerIncrement(int value) {
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for(PridavanDevice pridavanDevice: mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedLamp(isNothingSelected)) {
                // Unlike the flash path, the lamp path passes the step itself and leaves the new
                // value to the presenter.
                mContext.mLayoutPresenterUnits.onChangeLampPowerIncrement(pridavanDevice, value);
            }
        }
    }

    //---------------------------------------------------------------------------------------
    public void onLongTouchFlashPowerMinus(MouseEvent mouseEvent) {
        // A long touch steps by 10, the same change as moving the flash slider by 1.0.
        onFlashPowerIncrement(-10);
    }

    //---------------------------------------------------------------------------------------
    public void onLongTouchFlashPowerPlus(MouseEvent mouseEvent) {
        onFlashPowerIncrement( 10);
    }

    //---------------------------------------------------------------------------------------
    public void onLongTouchLampPowerMinus(MouseEvent mouseEvent) {
        onLampPowerIncrement(-10);
    }

    //---------------------------------------------------------------------------------------
    public void onLongTouchLampPowerPlus(MouseEvent mouseEvent) {
        onLampPowerIncrement( 10);
    }

    //---------------------------------------------------------------------------------------
    public void onTouchFlashPowerMinus(MouseEvent mouseEvent) {
        onFlashPowerIncrement(-1);
    }

    //---------------------------------------------------------------------------------------
    public void onTouchFlashPowerPlus(MouseEvent mouseEvent) {
        onFlashPowerIncrement( 1);
    }

    //---------------------------------------------------------------------------------------
    public void onTouchLampModeFree(MouseEvent mouseEvent) {
        try {
            // Only clicks act; other mouse event types reaching this handler are ignored.
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                boolean isNothingSelected = mContext.mUtil.isNothingSelected();
                // Iterates the sorted device list, whereas the power handlers use
                // mContext.mLightingDevices.
                for(SortedDeviceItem<PridavanDevice> sortedDeviceItem : mContext.mSortedLightingDevices) {
                    if (sortedDeviceItem.getPridavanDevice().mComponentLighting.isSelectedLamp(isNothingSelected)) {
                        LayoutViewUnit oViewUnit = sortedDeviceItem.getPridavanDevice().mComponentLighting.getLayoutViewUnit();
                        // The unit's view is updated before the component gets mode 3. An
                        // exception on one device is logged and stops the loop for the remaining
                        // devices.
                        oViewUnit.displayLampMode(3);
                        sortedDeviceItem.getPridavanDevice().mComponentLighting.setLamp_mode_mode(3);
                    }
                }
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchLampModeOff(MouseEvent mouseEvent) {
        try {
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                boolean isNothingSelected = mContext.mUtil.isNothingSelected();
                for(SortedDeviceItem<PridavanDevice> sortedDeviceItem : mContext.mSortedLightingDevices) {
                    if (sortedDeviceItem.getPridavanDevice().mComponentLighting.isSelectedLamp(isNothingSelected)) {
                        LayoutViewUnit oViewUnit = sortedDeviceItem.getPridavanDevice().mComponentLighting.getLayoutViewUnit();
                        // Mode 0 goes to both the unit view and the lighting component of each
                        // lamp-selected device.
                        oViewUnit.displayLampMode(0);
                        sortedDeviceItem.getPridavanDevice().mComponentLighting.setLamp_mode_mode(0);
                    }
                }
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchLampModeProp(MouseEvent mouseEvent) {
        try {
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                boolean isNothingSelected = mContext.mUtil.isNothingSelected();
                for(SortedDeviceItem<PridavanDevice> sortedDeviceItem : mContext.mSortedLightingDevices) {
                    if (sortedDeviceItem.getPridavanDevice().mComponentLighting.isSelectedLamp(isNothingSelected)) {
                        LayoutViewUnit oViewUnit = sortedDeviceItem.getPridavanDevice().mComponentLighting.getLayoutViewUnit();
                        // Mode 2 goes to both the unit view and the lighting component. As in the
                        // other mode handlers, a failure ends the loop and is only logged.
                        oViewUnit.displayLampMode(2);
                        sortedDeviceItem.getPridavanDevice().mComponentLighting.setLamp_mode_mode(2);
                    }
                }
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchLampPowerMinus(MouseEvent mouseEvent) {
        onLampPowerIncrement(-1);
    }

    //---------------------------------------------------------------------------------------
    public void onTouchLampPowerPlus(MouseEvent mouseEvent) {
        onLampPowerIncrement( 1);
    }

    //---------------------------------------------------------------------------------------
    public void onTouchRefresh(MouseEvent mouseEvent) {
        try {
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                // The refresh itself is delegated to the presenter. This handler only filters for
                // clicks and logs any failure.
                mContext.mLayoutPresenterUnits.onRefresh();
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchSave(MouseEvent mouseEvent) {
        try {
            if (mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                mContext.mLayoutPresenterUnits.onSave();
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchToggleAutoRefresh(MouseEvent mouseEvent) {
        try {
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                mContext.mLayoutPresenterUnits.onToggleAutoRefresh();
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchScreen(MouseEvent mouseEvent) {
        try {
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                // A click on the panel background pulls keyboard focus to the panel.
                requestFocus();
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchSound(MouseEvent mouseEvent) {
        try {
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                // The icon toggles before the loop, even when no device matches. Every device
                // passing isSelected then gets the new index (0 or 1) cast to a byte as its audio
                // mode.
                mIconSound.setIndex(mIconSound.getIndex() == 0 ? 1 : 0);
                boolean isNothingSelected = mContext.mUtil.isNothingSelected();
                for(SortedDeviceItem<PridavanDevice> sortedDeviceItem : mContext.mSortedLightingDevices) {
                    // This uses the general isSelected test, not the power or lamp variants used
                    // by the slider and arrow handlers.
                    if (sortedDeviceItem.getPridavanDevice().mComponentLighting.isSelected(isNothingSelected)) {
                        sortedDeviceItem.getPridavanDevice().mComponentLighting.setAudio_mode((byte)mIconSound.getIndex());
                    }
                }
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchStandby(MouseEvent mouseEvent) {
        try {
            if(mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                // The icon toggles first, then each device is set to standby exactly when the new
                // icon index is non-zero.
                mIconStandby.setIndex(mIconStandby.getIndex() == 0 ? 1 : 0);
                boolean isNothingSelected = mContext.mUtil.isNothingSelected();
                for(SortedDeviceItem<PridavanDevice> sortedDeviceItem : mContext.mSortedLightingDevices) {
                    // feature slot 6 tells whether the unit supports standby
                    if (   (sortedDeviceItem.getPridavanDevice().mComponentLighting.mFeatureList[6] == 1)
                        && (sortedDeviceItem.getPridavanDevice().mComponentLighting.isSelected(isNothingSelected))) {
                        sortedDeviceItem.getPridavanDevice().mComponentLighting.setUnit_standby(mIconStandby.getIndex() != 0);
                    }
                }
            }
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onTouchTrigger(MouseEvent mouseEvent) {
        try {
            // Sends a trigger to the target group stored in the context, with 0 as the second
            // argument. Any failure is only logged.
            mContext.mModuleManagerSdk.trigger(mContext.mGroupTriggerTarget, 0);
        } catch(Throwable thr) {
            mContext.mLogger.printStackTrace(thr);
        }
    }

    //---------------------------------------------------------------------------------------
    public void onSelectionChange() {
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        // Slider ranges cover the widest decrease and increase available among the selected units
        if (!mIsSlidingFlashPower) {
            // Both limits start at 0, so the minus limit is always <= 0 and the plus limit always
            // >= 0, even with no selected device.
            float    flashPowerPlusLimitMax  = 0.0f;
            float    flashPowerMinusLimitMax = 0.0f;
            for (PridavanDevice flashDevice : mContext.mLightingDevices) {
                if (flashDevice.mComponentLighting.isSelectedPower(isNothingSelected)) {
                    // For power 50, minimum 20 and maximum 80: minus = -(50-20)/10 = -3.0 and plus
                    // = (80-50)/10 = 3.0. Across devices, the smallest minus and the largest plus
                    // are kept.
                    float diff = flashDevice.mComponentLighting.getFlash_power() - flashDevice.mComponentLighting.getMinFlashPowerMain();
                    float    value = (-diff) / 10.0f;
                    flashPowerMinusLimitMax = Math.min(value, flashPowerMinusLimitMax);
                    diff    = flashDevice.mComponentLighting.getMaxFlashPowerMain() - flashDevice.mComponentLighting.getFlash_power();
                    value   = diff / 10.0f;
                    flashPowerPlusLimitMax = Math.max(value, flashPowerPlusLimitMax);
                }
            }

            // The value is reset to 0 before the range changes. This also triggers the value
            // listener, which previews each unit at its unchanged power.
            mFlashPowerSlider.setValue(0.0);
            if (mFlashPowerSlider.getMin() != flashPowerMinusLimitMax) {
                // The two limits can only be equal when both are 0 (no room either way or no
                // selection). The range is then widened to -0.1..0.1 so the slider keeps a
                // non-empty range.
                mFlashPowerSlider.setMin(flashPowerMinusLimitMax == flashPowerPlusLimitMax ? (flashPowerMinusLimitMax - 0.1f) : flashPowerMinusLimitMax);
            }
            if (mFlashPowerSlider.getMax() != flashPowerPlusLimitMax) {
                mFlashPowerSlider.setMax(flashPowerMinusLimitMax == flashPowerPlusLimitMax ? (flashPowerPlusLimitMax + 0.1f) : flashPowerPlusLimitMax);
            }
        }

        if (!mIsSlidingLampPower) {
            float    lampPowerPlusLimitMax    = 0.0f;
            float    lampPowerMinusLimitMax    = 0.0f;
            for (PridavanDevice flashDevice : mContext.mLightingDevices) {
                if (flashDevice.mComponentLighting.isSelectedLamp(isNothingSelected)) {
                    // Each selected device adds both lamp channels, A and B. The amounts are
                    // divided by 10 to match the slider scale, and the minus amounts are negated
                    // into the lower bound.
                    lampPowerMinusLimitMax = Math.min(-flashDevice.mComponentLighting.getLampPowerMinusA() / 10.0f, lampPowerMinusLimitMax);
                    lampPowerPlusLimitMax = Math.max( flashDevice.mComponentLighting.getLampPowerPlusA()  / 10.0f, lampPowerPlusLimitMax);
                    lampPowerMinusLimitMax = Math.min(-flashDevice.mComponentLighting.getLampPowerMinusB() / 10.0f, lampPowerMinusLimitMax);
                    lampPowerPlusLimitMax = Math.max( flashDevice.mComponentLighting.getLampPowerPlusB()  / 10.0f, lampPowerPlusLimitMax);
                }
            }

            // The lamp slider always recentres on a zero offset, the same as the flash slider.
            float slideLamp     = 0.0f;

            mLampPowerSlider.setValue(slideLamp);
            if (mLampPowerSlider.getMin() != lampPowerMinusLimitMax) {
                mLampPowerSlider.setMin(lampPowerMinusLimitMax == lampPowerPlusLimitMax ? (lampPowerMinusLimitMax - 0.1f) : lampPowerMinusLimitMax);
            }
            if (mLampPowerSlider.getMax() != lampPowerPlusLimitMax) {
                mLampPowerSlider.setMax(lampPowerMinusLimitMax == lampPowerPlusLimitMax ? (lampPowerPlusLimitMax + 0.1f) : lampPowerPlusLimitMax);
            }
        }
    }

    //---------------------------------------------------------------------------------------
    public void onMousePressedFlash(MouseEvent event) {
        // The flag is set before anything else so a selection change during the drag cannot reset
        // the slider. Each selected unit switches to its dashboard tab to show the preview.
        mIsSlidingFlashPower = true;
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for (PridavanDevice pridavanDevice : mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedPower(isNothingSelected)) {
                pridavanDevice.mComponentLighting.getLayoutViewUnit().showTabDashboard();
            }
        }
    }

    //---------------------------------------------------------------------------------------
    public void onMousePressedLamp(MouseEvent event) {
        mIsSlidingLampPower = true;
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for (PridavanDevice pridavanDevice : mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedLamp(isNothingSelected)) {
                pridavanDevice.mComponentLighting.getLayoutViewUnit().showTabDashboard();
            }
        }
    }

    //---------------------------------------------------------------------------------------
    public void onMouseReleasedFlash(MouseEvent event) {
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for (PridavanDevice pridavanDevice : mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedPower(isNothingSelected)) {
                // The offset is applied as round(value*10). For example a slider value of 1.23
                // gives 12.3, rounded to 12, so power 40 becomes 52. The unit's tab is then
                // restored.
                mContext.mLayoutPresenterUnits.onChangeFlashPower(pridavanDevice, pridavanDevice.mComponentLighting.getFlash_power() + (int) Math.round(mFlashPowerSlider.getValue() * 10));
                pridavanDevice.mComponentLighting.getLayoutViewUnit().tabRestore();
            }
        }
        // Cleared only after all devices are updated. The slider value is not reset here.
        mIsSlidingFlashPower = false;
    }

    //---------------------------------------------------------------------------------------
    public void onMouseReleasedLamp(MouseEvent event) {
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for (PridavanDevice pridavanDevice : mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedLamp(isNothingSelected)) {
                // Sends the rounded offset (value times 10) as an increment for each lamp-selected
                // device, the same path the lamp arrows use.
                mContext.mLayoutPresenterUnits.onChangeLampPowerIncrement(pridavanDevice, (int) Math.round(mLampPowerSlider.getValue() * 10));
                pridavanDevice.mComponentLighting.getLayoutViewUnit().tabRestore();
            }
        }
        mIsSlidingLampPower = false;
    }

    //---------------------------------------------------------------------------------------
    public void onValueChangeFlashPower(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for (PridavanDevice pridavanDevice : mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedPower(isNothingSelected)) {
                // Preview only: shows current power plus the rounded offset on each unit view
                // without changing the device. Math.round of a float yields an int.
                pridavanDevice.mComponentLighting.getLayoutViewUnit().showFlashMain(
                          pridavanDevice.mComponentLighting.getFlash_power()
                        + Math.round(newValue.floatValue() * 10));
            }
        }
    }

    //---------------------------------------------------------------------------------------
    public void onValueChangeLampPower(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
        boolean isNothingSelected = mContext.mUtil.isNothingSelected();
        for (PridavanDevice pridavanDevice : mContext.mLightingDevices) {
            if (pridavanDevice.mComponentLighting.isSelectedLamp(isNothingSelected)) {
                // Lamp preview adds the same rounded offset to both channels: index 0 of the
                // f-stop values for A and index 1 for B.
                pridavanDevice.mComponentLighting.getLayoutViewUnit().showLampA(
                          pridavanDevice.mComponentLighting.getLampPowerValuesFStop()[0]
                        + Math.round(newValue.floatValue() * 10));
                pridavanDevice.mComponentLighting.getLayoutViewUnit().showLampB(
                          pridavanDevice.mComponentLighting.getLampPowerValuesFStop()[1]
                        + Math.round(newValue.floatValue() * 10));
            }
        }
    }

    //---------------------------------------------------------------------------------------
    @Override
    public void setInitialized(boolean value) {
        // This is the only writer of mIsInitialized, and the size methods check it before doing
        // anything.
        mIsInitialized = value;
    }

}
