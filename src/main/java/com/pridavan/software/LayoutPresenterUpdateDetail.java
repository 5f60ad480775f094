/*
 * Presenter for the right-hand firmware detail pane: it forwards the chosen list item to its view
 * and, on resize, switches itself, the side menu and the update list between big and small layouts
 * together.
 */
package com.pridavan.software;

public class LayoutPresenterUpdateDetail extends LayoutPresenter {
    public LayoutViewUpdateDetail mLayoutViewUpdateDetail = null;

    public LayoutPresenterUpdateDetail(final Context context)  {
        super(context);
        mLayoutViewUpdateDetail = new LayoutViewUpdateDetail(mContext);
        setLayoutView(mLayoutViewUpdateDetail);
    }

    public void displayUpdateListItem(final LayoutViewUpdateListItem item) {
        mLayoutViewUpdateDetail.displayUpdateListItem(item);
    }

    @Override
    public void onChangeWindowSize(final int windowSizeX, final int windowSizeY) {
        // Both dimensions must meet the threshold: 1920x1080 selects big, while 1780x900 selects
        // small because of its height.
        if (windowSizeX >= 1780 && windowSizeY >= 945) {
            setSizeBig();
            mContext.mLayoutPresenterSideMenu.setSideSizeBig();
            mContext.mLayoutPresenterUpdateList.mLayoutViewUpdateList.setSizeBig();
            mLayoutViewUpdateDetail.setSizeBig();
        }
        // small
        else {
            // Small sizing is applied to all four components, so they never mix big and small
            // layouts.
            setSizeSmall(windowSizeX, 1780, 1780);
            mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
            mContext.mLayoutPresenterUpdateList.mLayoutViewUpdateList.setSizeSmall();
            mLayoutViewUpdateDetail.setSizeSmall();
        }
    }
}
