/*
 * Shows the help links view and resizes it, along with the side menu, when the window size
 * changes.
 */
package com.pridavan.software;

public class LayoutPresenterHelpLinks extends LayoutPresenter
{

    public LayoutViewHelpLinks mLayoutViewHelpLinks = null;
    public LayoutPresenterHelpLinks(Context context)
    {
        super(context);

        mLayoutViewHelpLinks = new LayoutViewHelpLinks(mContext);

        setLayoutView(mLayoutViewHelpLinks);
    }
    public void displayLinks(JsonHelpLinks[] helpLinks)
    {
        // The view may not be built yet, so initIfNeeded runs before the links are shown.
        mLayoutViewHelpLinks.initIfNeeded();
        mLayoutViewHelpLinks.displayLinks(helpLinks);
    }
    @Override
    public void onChangeWindowSize(int width, int height)
    {
        // The big layout needs a width of at least 1280 and a height of at least 945; for example,
        // 1400x900 takes the small branch.
        if(width >= 1280 && height >= 945)
        {
            setSizeBig();
            mContext.mLayoutPresenterSideMenu.setSideSizeBig();
            mLayoutViewHelpLinks.setSizeBig();
        }
        else
        {
            setSizeSmall(width, 1280, 1280);
            mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
            mLayoutViewHelpLinks.setSizeSmall();
        }

    }

}
