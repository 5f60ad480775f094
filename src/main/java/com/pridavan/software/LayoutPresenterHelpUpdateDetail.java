/*
 * Runs the help-update detail screen. The constructor builds one detail view and hands it to the
 * base presenter. displayHelpUpdateListItem passes a chosen list item on to that view. On each
 * window resize, this presenter, the side menu, the help-update list view and the detail view all
 * switch together between big and small sizes. The side menu and the list view are reached through
 * the shared mContext, so both must already exist there before the first resize arrives.
 */
package com.pridavan.software;

@SuppressWarnings("restriction")
//-------------------------------------------------------------------------
public class LayoutPresenterHelpUpdateDetail extends LayoutPresenter
//-------------------------------------------------------------------------
{
    //---------------------------------------------------------------------
    // MARK: - Member variables
    //---------------------------------------------------------------------
    public LayoutViewHelpUpdateDetail    mLayoutViewHelpUpdateDetail = null;

    //---------------------------------------------------------------------
    // MARK: - Constructor & Destructor
    //---------------------------------------------------------------------
    public LayoutPresenterHelpUpdateDetail(Context context)
    {
        super(context);

        // The detail view is built once per presenter, after super(context), so it gets the same
        // mContext that the rest of the class uses.
        mLayoutViewHelpUpdateDetail = new LayoutViewHelpUpdateDetail(mContext);
        setLayoutView(mLayoutViewHelpUpdateDetail);
    }

    //---------------------------------------------------------------------
    // MARK: - Regular Methods
    //---------------------------------------------------------------------
    public void displayHelpUpdateListItem(LayoutViewHelpUpdateListItem previousDisplayedListItem)
    {
        // Pure delegation with no null check here, so a null item gets whatever handling the view
        // gives it.
        mLayoutViewHelpUpdateDetail.displayHelpUpdateListItem(previousDisplayedListItem);
    }

    //---------------------------------------------------------------------
    // MARK: - Callback handling
    //---------------------------------------------------------------------

    @Override
    public void onChangeWindowSize(int width, int height) // override of LayoutPresenter
    {
        final int   BIG_WIDTH = 1780;
        final int   BIG_HEIGHT = 945;

        // Both bounds must hold: 1920x1080 takes the big branch, while 1780x944 or 1779x1080 falls
        // to the small one.
        if (width >= BIG_WIDTH && height >= BIG_HEIGHT)
        {
            {
                setSizeBig();
                mContext.mLayoutPresenterSideMenu.setSideSizeBig();
                // The list view is reached through the list presenter held in the context; if that
                // presenter is not yet set, this line throws a NullPointerException.
                mContext.mLayoutPresenterHelpUpdateList.mLayoutViewHelpUpdateList.setSizeBig();
                mLayoutViewHelpUpdateDetail.setSizeBig();
            }
        }
        else
        {
            final int SMALL_MIN_WIDTH = BIG_WIDTH;
            final int SMALL_MAX_WIDTH = BIG_WIDTH; // the maximum width uses the same value as the minimum

            // Any width below 1780 or height below 945 ends up here, so a window 2000 wide but 900
            // high still goes small, with the real width passed along with 1780 for both bounds.
            setSizeSmall(width,SMALL_MIN_WIDTH,SMALL_MAX_WIDTH);
            mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
            mContext.mLayoutPresenterHelpUpdateList.mLayoutViewHelpUpdateList.setSizeSmall();
            mLayoutViewHelpUpdateDetail.setSizeSmall();
        }
    }
}
