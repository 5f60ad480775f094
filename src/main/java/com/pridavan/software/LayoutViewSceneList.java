/*
 * Builds a scene-list panel: a one-cell grid holding a scroll pane, whose content is an inner grid
 * that gets no children here. init creates the nodes and constraints once. setSizeBig and
 * setSizeSmall then move the inner grid into the scroll pane or out of it, so the list either
 * scrolls or sits in the cell directly. Both size methods act only after setInitialized(true),
 * because init never sets the flag.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;

public class LayoutViewSceneList extends GridPane implements LayoutView
{
    //
    // Class data
    //

    public Context mContext = null;

    //
    // Constructor
    //

    public LayoutViewSceneList(Context context)
    {
        // Remember parameters
        mContext = context;
    }

    //
    // LayoutView implementation
    //

    public Node getViewNode()
    {
        // The grid itself is the node placed in the scene.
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
                                                           HPos.LEFT, //
                                                           true); // Fill width
        // Setting 100 percent makes the single column take the full width of this grid, overriding
        // the computed sizes given above as -1.
        column1.setPercentWidth(100.0);

        RowConstraints row1 = new RowConstraints( -1.0, //
                                                  -1.0, //
                                                  -1.0, //
                                                  Priority.ALWAYS, //
                                                  VPos.TOP, //
                                                  true); // Fit height
        // Likewise, the single row takes the full height, and its ALWAYS priority lets it grow.
        row1.setPercentHeight(100.0);

        ColumnConstraints column2 = new ColumnConstraints( -1.0, //
                                                           -1.0, //
                                                           -1.0, //
                                                           Priority.NEVER, //
                                                           HPos.LEFT, //
                                                           true); // Fill width
        column2.setPercentWidth(100.0);

        // Min 0, computed preference and an unbounded max let the inner row follow its content,
        // and fill is off so children keep their preferred height.
        RowConstraints row2 = new RowConstraints( 0.0, //
                                                  -1.0, //
                                                  Double.MAX_VALUE, //
                                                  Priority.ALWAYS, //
                                                  VPos.TOP, //
                                                  false); // Do not fit height

        // Init scroll content
        mScrollContentPane = new GridPane();
        mScrollContentPane.getColumnConstraints().addAll(column2);
        mScrollContentPane.getRowConstraints().addAll(row2);

        // This is the same cell 0,0 as the scroll pane, so when setSizeSmall places the inner grid
        // directly in this grid, it takes the spot the scroll pane left.
        GridPane.setConstraints(mScrollContentPane, 0, 0, 1, 1, //
                                HPos.LEFT, VPos.TOP, //
                                Priority.ALWAYS, Priority.ALWAYS);

        // Init scroll view
        mSceneListScrollView = new ScrollPane();
        // The context color is appended after '#', so it must be a hex string given without the
        // sign.
        mSceneListScrollView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");

        mSceneListScrollView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        // Fit-to-width makes the inner grid follow the viewport width, so only the vertical bar
        // can appear, and only once the content is taller than the viewport.
        mSceneListScrollView.setFitToWidth(true);
        mSceneListScrollView.setContent(mScrollContentPane);

        GridPane.setConstraints(mSceneListScrollView, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, //
                                Priority.ALWAYS, Priority.ALWAYS);

        // Add constraints
        getColumnConstraints().addAll(column1);
        getRowConstraints().addAll(row1);

        // Add views
        getChildren().addAll(mSceneListScrollView);
    }

    public boolean isInitialized()
    {
        return mIsInitialized;
    }

    public void onSelectionChange()
    {
    }

    public void setInitialized(boolean isInitialized)
    {
        // The flag is written only here, and init leaves it false, so both size methods do nothing
        // until a caller sets it to true.
        mIsInitialized = isInitialized;
    }

    public void setSizeBig()
    {
        // Add scroll view
        if (isInitialized()) {
            // Both nodes are removed because either may be the current child, depending on the
            // last size call, and removing an absent node changes nothing, so repeated calls are
            // harmless.
            getChildren().removeAll(
                    mSceneListScrollView, //
                    mScrollContentPane);

            mSceneListScrollView.setContent(mScrollContentPane);
            getChildren().add(mSceneListScrollView);
        }
    }

    public void setSizeSmall()
    {
        // Add scroll pane
        if (isInitialized()) {
            // The content is cleared first, so the scroll pane no longer holds the inner grid as
            // content when it becomes a direct child of this grid.
            mSceneListScrollView.setContent(null);

            getChildren().removeAll(
                    mSceneListScrollView, //
                    mScrollContentPane);

            // In this mode no scroll bar exists, so content taller than the cell cannot be
            // scrolled.
            getChildren().add(mScrollContentPane);
        }
    }

    //
    // Class data
    //

    public boolean mIsInitialized = false;

    // Views
    public ScrollPane mSceneListScrollView = null;
    public GridPane mScrollContentPane = null;
}
