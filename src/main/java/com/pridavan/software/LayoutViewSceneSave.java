/*
 * Builds the save screen: two tab buttons in a fixed header, a stack container below it, and a
 * waves graphic in the bottom row that only the create-new tab shows. Tab clicks are forwarded to
 * the save presenter. displaySaveAs and displaySaveNew swap the two tints and toggle the waves, so
 * init must run before them. The state init leaves matches displaySaveAs: save-as tinted FFFFFF,
 * create-new 707070 and the waves hidden. setSizeSmall fixes the height at 945 px, and setSizeBig
 * returns to the computed height.
 */
package com.pridavan.software;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;

public class LayoutViewSceneSave extends GridPane implements LayoutView
{
    //
    // Class data
    //

    public Context mContext = null;

    public boolean mIsInitialized = false;

    // Views
    public LayoutWidgetIcon mTabSaveAs = null;
    public LayoutWidgetIcon mTabSaveNew = null;

    public StackPane mContainerView = null;

    /**
     * Besides the tab tints, this node's visibility is the only state the display methods change.
     */
    public Parent mImageWaves = null;

    //
    // Constructor
    //

    public LayoutViewSceneSave(Context context)
    {
        // Remember parameters
        mContext = context;
    }

    //
    // Class behavior
    //

    public void displaySaveAs()
    {
        // Display "save as"
        mTabSaveAs.setBackgroundTint("FFFFFF");
        mTabSaveNew.setBackgroundTint("707070");

        // Hide waves
        mImageWaves.setVisible(false);
    }

    public void displaySaveNew()
    {
        // Display "save new"
        mTabSaveAs.setBackgroundTint("707070");
        mTabSaveNew.setBackgroundTint("FFFFFF");

        // Show waves
        mImageWaves.setVisible(true);
    }

    //
    // LayoutView implementation
    //

    public Node getViewNode()
    {
        return this;
    }

    public void init()
    {
        // Init styles
        this.getStyleClass().add("night-theme");

        // Init views
        ColumnConstraints column1 = new ColumnConstraints( -1.0, //
                                                           -1.0, //
                                                           -1.0, //
                                                           Priority.NEVER, //
                                                           HPos.CENTER, //
                                                           false); // Do not fill width
        // The single column is full width, with the percentage overriding the computed sizes given
        // as -1.
        column1.setPercentWidth(100.0);

        // The fixed 222 px header row holds both tabs.
        RowConstraints row1 = new RowConstraints( 222.0, //
                                                  222.0, //
                                                  222.0, //
                                                  Priority.NEVER, //
                                                  VPos.TOP, //
                                                  false); // Do not fit height

        // The middle row takes whatever height is left after the fixed header and the 25 percent
        // bottom row.
        RowConstraints row2 = new RowConstraints( 0.0, //
                                                  -1.0, //
                                                  Double.MAX_VALUE, //
                                                  Priority.ALWAYS, //
                                                  VPos.TOP, //
                                                  false); // Do not fit height

        RowConstraints row3 = new RowConstraints( -1.0, //
                                                  -1.0, //
                                                  -1.0, //
                                                  Priority.NEVER, //
                                                  VPos.TOP, //
                                                  false); // Do not fit height
        // The bottom row is a quarter of the grid height, and the waves sit in it.
        row3.setPercentHeight(25.0);

        // Init waves
        mImageWaves = mContext.mUtil.loadImageNode("waves.svg");

        // The waves start hidden to match the save-as tab highlighted at start.
        mImageWaves.setVisible(false);

        GridPane.setConstraints(mImageWaves, 0, 2);

        // Init save as tab
        Map<String, String> imageTabs = new HashMap<>();

        // One map serves both buttons, and its keys are the values later passed to
        // setBackgroundTint.
        imageTabs.put("707070", "night_background_tab_enabled.svg");
        imageTabs.put("FFFFFF", "night_background_tab_activated.svg");

        mTabSaveAs = mContext.mUtil.factoryButton(312, 50, imageTabs, //
                                                  "Save as", mContext.mFontRegular, 28.0, "FFFFFF");

        mTabSaveAs.setOnMouseClicked((mouseEvent) -> onTouchSaveAs(mouseEvent));

        // Both tabs share cell 0,0, centered. The 362 px right margin here and the 362 px left
        // margin on the other tab shift their centers 181 px left and right, so two 312 px buttons
        // leave a 50 px gap between them.
        GridPane.setConstraints(mTabSaveAs, 0, 0, 1, 1, //
                                HPos.CENTER, VPos.TOP, //
                                Priority.NEVER, Priority.NEVER,
                                new Insets(100.0, 362.0, 0.0, 0.0));

        // Init save new tab
        mTabSaveNew = mContext.mUtil.factoryButton(312, 50, imageTabs, //
                                                   "Create a new scene", mContext.mFontRegular, 28.0, "707070");

        mTabSaveNew.setOnMouseClicked((mouseEvent) -> onTouchSaveNew(mouseEvent));

        GridPane.setConstraints(mTabSaveNew, 0, 0, 1, 1, //
                                HPos.CENTER, VPos.TOP, //
                                Priority.NEVER, Priority.NEVER,
                                new Insets(100.0, 0.0, 0.0, 362.0));

        // Init container
        mContainerView = new StackPane();
        // Fill on both axes lets the container take the full area of the rows it spans.
        GridPane.setFillWidth(mContainerView, true); // Fit size to grid
        GridPane.setFillHeight(mContainerView, true); // Fit size to grid

        // The container spans the middle and bottom rows, overlapping the waves cell. Since it is
        // added after the waves, it is drawn above them.
        GridPane.setConstraints(mContainerView, 0, 1, 1, 2, //
                                HPos.CENTER, VPos.TOP, //
                                Priority.NEVER, Priority.ALWAYS);

        // Add constraints
        getColumnConstraints().addAll(column1);
        getRowConstraints().addAll(row1, row2, row3);

        // Add views
        getChildren().addAll(mImageWaves, mTabSaveAs, mTabSaveNew, mContainerView);
    }

    public boolean isInitialized()
    {
        return mIsInitialized;
    }

    public void onTouchSaveNew(MouseEvent event)
    {
        try {
            if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                // Any throwable from the presenter is caught and logged below, so it does not
                // reach event dispatch.
                mContext.mLayoutPresenterSceneSave.onTabSaveNew();
            }
        }
        // Handle exceptions
        catch (Throwable t) {
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void onTouchSaveAs(MouseEvent event)
    {
        try {
            if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                // The registered handler delivers only clicks, so this check matters only for
                // direct calls with other events.
                mContext.mLayoutPresenterSceneSave.onTabSaveAs();
            }
        }
        // Handle exceptions
        catch (Throwable t) {
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void setInitialized(boolean isInitialized)
    {
        // init leaves the flag false, so it changes only here.
        mIsInitialized = isInitialized;
    }

    public void setSizeSmall()
    {
        // This alignment takes effect only when the parent is a StackPane, and setSizeBig does not
        // reset it.
        StackPane.setAlignment(this, Pos.TOP_CENTER);

        // Equal pref and max heights pin the screen at 945 px.
        setPrefHeight(945.0);
        setMaxHeight(945.0);
    }

    public void setSizeBig()
    {
        // A pref of -1 restores the computed height, and the unbounded max lets the grid grow with
        // its parent.
        setPrefHeight(-1.0);
        setMaxHeight(Double.MAX_VALUE);
    }
}
