/*
 * Builds the save-as screen. A fixed 832 px center column holds an empty stack container exposed
 * as a public field, with a cancel button and a hint line beneath it in a 150 px footer. Clicking
 * cancel forwards to the save presenter's onCancel, and any throwable from that call is logged.
 * init creates every node once, and the initialized flag changes only through setInitialized.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class LayoutViewSceneSaveAs extends GridPane implements LayoutView
{
    //
    // Class data
    //

    public Context mContext = null;

    public boolean mIsInitialized = false;

    // Views
    public StackPane mContainerView = null;

    public LayoutWidgetIcon mButtonCancel = null;

    //
    // Constructor
    //

    public LayoutViewSceneSaveAs(Context context)
    {
        // Remember parameters
        mContext = context;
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
        ColumnConstraints columnLeft = new ColumnConstraints( 0.0,
                                                              -1.0,
                                                              Double.MAX_VALUE,
                                                              Priority.ALWAYS,
                                                              HPos.LEFT,
                                                              false); // Do not fill width

        // The center column is fixed at 832 px, and the side columns grow ALWAYS and share the
        // rest equally. This keeps the center centered: in a 1232 px wide grid, each side gets 200
        // px.
        ColumnConstraints columnCenter = new ColumnConstraints( 832.0,
                                                                832.0,
                                                                832.0,
                                                                Priority.NEVER,
                                                                HPos.LEFT,
                                                                false); // Do not fill width

        ColumnConstraints columnRight = new ColumnConstraints( 0.0,
                                                               -1.0,
                                                               Double.MAX_VALUE,
                                                               Priority.ALWAYS,
                                                               HPos.LEFT,
                                                               false); // Do not fill width

        // The top row takes all the height above the 150 px footer, and fill is on, so children
        // stretch to its height.
        RowConstraints rowTop = new RowConstraints( 0.0,
                                                    -1.0,
                                                    Double.MAX_VALUE,
                                                    Priority.ALWAYS,
                                                    VPos.TOP,
                                                    true);

        RowConstraints rowBottom = new RowConstraints( 150.0,
                                                       150.0,
                                                       150.0,
                                                       Priority.NEVER,
                                                       VPos.TOP,
                                                       false); // Do not fit height

        // Init container
        mContainerView = new StackPane();
        // Anything stacked in the container is pinned to the top and centered horizontally.
        mContainerView.setAlignment(Pos.TOP_CENTER);
        // The node's fill setting overrides the column's, so the container spans the whole 832 px
        // column.
        GridPane.setFillWidth(mContainerView, true); // Fit size to grid

        // The container sits in cell 1,0 and gets the top row's fill, so it also takes the full
        // top-row height.
        GridPane.setConstraints(mContainerView, 1, 0);

        // Init cancel button
        mButtonCancel = new LayoutWidgetIcon(mContext,
                                             120.0,
                                             32.0,
                                             null,
                                             "night_icon_cross_mark_enabled.svg",
                                             26.0,
                                             "Cancel",
                                             48.0,
                                             mContext.mFontBold,
                                             14.0,
                                             mContext.mNightEnabledColor);

        // There are two backgrounds: gray at inset 0 with radius 16, and black at inset 1 px with
        // radius 15, leaving a 1 px gray ring. On a 32 px tall button, radius 16 gives fully
        // rounded ends.
        mButtonCancel.setStyle("-fx-background-color: rgb(51,54,59), rgb(0,0,0);"+
                               "-fx-background-insets: 0px, 1px;"+
                               "-fx-background-radius: 16px, 15px;");

        mButtonCancel.setOnMouseClicked((mouseEvent) -> onTouchCancel(mouseEvent));

        // The 59 px top margin places the button from 59 to 91 px within the 150 px footer.
        GridPane.setConstraints(mButtonCancel, 1, 1, 1, 1, //
                                HPos.CENTER, VPos.TOP, //
                                Priority.NEVER, Priority.NEVER,
                                new Insets(59.0, 0.0, 0.0, 0.0));

        // Init hint
        Text textHintSaveAs = new Text("Select the scene where to save your current units settings");
        textHintSaveAs.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
        textHintSaveAs.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5));

        TextFlow boxHintSaveAs = new TextFlow();
        boxHintSaveAs.getChildren().add(textHintSaveAs);

        // This shares the button's cell. A top margin of 130 minus the baseline offset puts the
        // hint's baseline 130 px below the footer top, under the button.
        GridPane.setConstraints(boxHintSaveAs, 1, 1, 1, 1, //
                                HPos.CENTER, VPos.TOP, //
                                Priority.NEVER, Priority.NEVER,
                                new Insets(130.0-textHintSaveAs.getBaselineOffset(), 0.0, 0.0, 0.0));

        // Add constraints
        getColumnConstraints().addAll(columnLeft, columnCenter, columnRight);
        getRowConstraints().addAll(rowTop, rowBottom);

        // Add views
        getChildren().addAll(mContainerView, mButtonCancel, boxHintSaveAs);
    }

    public boolean isInitialized()
    {
        return mIsInitialized;
    }

    public void onTouchCancel(MouseEvent event)
    {
        try {
            // The registered handler delivers only clicks, so this check filters other events only
            // on direct calls.
            if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                mContext.mLayoutPresenterSceneSave.onCancel();
            }
        }
        // Handle exceptions
        catch (Throwable t) {
            // The throwable is logged and not rethrown, so a failing cancel does not propagate
            // into event dispatch.
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void setInitialized(boolean isInitialized)
    {
        // init leaves the flag false, so it changes only here.
        mIsInitialized = isInitialized;
    }
}
