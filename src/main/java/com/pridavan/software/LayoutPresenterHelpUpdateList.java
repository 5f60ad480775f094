/*
 * Builds and manages the scrolling list of help-update entries. addItem makes one item view per
 * firmware entry and puts it in the list view's scroll content pane. Items are stacked by a top
 * margin of 86 pixels times the number of items already added. displayMark highlights a single
 * item by first clearing the mark on every item in the pane. onChangeWindowSize switches the list
 * and the side menu together between big and small layouts, using a 1280x945 threshold.
 */
package com.pridavan.software;

import java.net.URL;

import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

@SuppressWarnings("restriction")
//-------------------------------------------------------------------------
public class LayoutPresenterHelpUpdateList extends LayoutPresenter
//-------------------------------------------------------------------------
{
    //---------------------------------------------------------------------
    // MARK: - Member variables
    //---------------------------------------------------------------------
    public LayoutViewHelpUpdateList  mLayoutViewHelpUpdateList = null;

    /**
     * Nothing in this class lowers or resets the counter, so offsets keep growing for the life of
     * the presenter, even if children are removed from the pane elsewhere.
     */
    public int   mCount = 0; // number of items added so far, used for the vertical offset

    //---------------------------------------------------------------------
    // MARK: - Constructor & Destructor
    //---------------------------------------------------------------------
    public LayoutPresenterHelpUpdateList(Context context)
    {
        super(context);

        mLayoutViewHelpUpdateList = new LayoutViewHelpUpdateList(mContext);
        setLayoutView(mLayoutViewHelpUpdateList);
    }

    //---------------------------------------------------------------------
    // MARK: - Regular Methods
    //---------------------------------------------------------------------
    public void addItem(JsonHelpFirmwareUpdate item, JsonNewsFirmware firmwareNews, JsonHelpContents firmwareHelpContent, int spvHandle, URL imageUrl)
    {
        // A null in any of the four object arguments drops the item silently: nothing is added and
        // mCount is unchanged.
        if(item == null || firmwareNews == null || firmwareHelpContent == null || imageUrl == null)
            return;
        
        // Called on every add, so the list view is set up before its mScrollContentPane is used
        // below.
        mLayoutViewHelpUpdateList.initIfNeeded();
        
        LayoutViewHelpUpdateListItem cell = new LayoutViewHelpUpdateListItem(mContext,item,firmwareNews,firmwareHelpContent,spvHandle,imageUrl);
        // The cell is initialized before it gets layout constraints and is attached to the pane.
        cell.initIfNeeded();

        // In JavaFX parameter order, Priority.ALWAYS is the horizontal grow and Priority.NEVER the
        // vertical grow. Every cell shares grid cell (0,0) and is kept apart only by the top
        // inset, so the third item (mCount 2) sits 172 pixels down.
        GridPane.setConstraints(
                cell,
                0, // col
                0, // row
                1, // cell width (number of columns)
                1, // cell height (number of rows)
                HPos.LEFT, // horizontal alignment
                VPos.TOP, // vertical alignment
                Priority.ALWAYS, // "ROW"
                Priority.NEVER,  // "COL"
                new Insets (mCount*86, 0, 0, 0)  // margins
        );

        // The pane keeps its children in insertion order, and displayMark walks that same order.
        mLayoutViewHelpUpdateList.mScrollContentPane.getChildren().add(cell);

        // The counter goes up only after the add, so the first item gets a margin of 0.
        mCount++;
    }

    public void displayMark(LayoutViewHelpUpdateListItem setMarkOnThisCell) // we remove any mark from all cells, then we set here the mark
    {
        // This is the pane's live children list, holding every item added by addItem.
        ObservableList<Node> cells = mLayoutViewHelpUpdateList.mScrollContentPane.getChildren();

        for ( Node node : cells)
        {
            // Children of other types are skipped rather than cast.
            if( node instanceof LayoutViewHelpUpdateListItem )
            {
                LayoutViewHelpUpdateListItem cell = (LayoutViewHelpUpdateListItem)node;
                cell.displayMark(false);
            }
        }

        // Passing null leaves every item unmarked.
        if(setMarkOnThisCell != null) // defensive check
            setMarkOnThisCell.displayMark(true);
    }
    //---------------------------------------------------------------------
    // MARK: - Callback handling
    //---------------------------------------------------------------------

    @Override
    public void onChangeWindowSize(int width, int height) // override of LayoutPresenter
    {
        final int   BIG_WIDTH = 1280;
        final int   BIG_HEIGHT = 945;

        // This threshold is lower than the detail screen's 1780, so a 1280x945 window puts the
        // list in big size and 1279 wide does not.
        if (width >= BIG_WIDTH && height >= BIG_HEIGHT)
        {
            {
                setSizeBig();
                mContext.mLayoutPresenterSideMenu.setSideSizeBig();
                // Only the list view and the side menu are resized here; the detail view is not
                // touched.
                mLayoutViewHelpUpdateList.setSizeBig();
            }
        }
        else
        {
            final int SMALL_MIN_WIDTH = BIG_WIDTH;
            final int SMALL_MAX_WIDTH = BIG_WIDTH; // the maximum width uses the same value as the minimum

            // Same pattern as the detail presenter: the real width is passed along with 1280 for
            // both bounds.
            setSizeSmall(width,SMALL_MIN_WIDTH,SMALL_MAX_WIDTH);
            mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
            mLayoutViewHelpUpdateList.setSizeSmall();
        }
    }
}
