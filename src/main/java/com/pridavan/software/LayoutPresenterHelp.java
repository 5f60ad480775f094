/*
 * Shows the help screen by presenting child presenters from the context into its display, which
 * has a main area and a left and right area. Each display method first sets which areas take mouse
 * input. The links and the plain update list use the main area alone. The detail variant puts the
 * update list on the left, with the chosen item marked, and its details on the right. Presenting
 * this screen always opens the update list.
 */
package com.pridavan.software;

import javafx.scene.layout.Pane;

public class LayoutPresenterHelp extends LayoutPresenter
{
    public LayoutViewHelp  mLayoutViewHelp     = null;
    public LayoutPresenterHelp(Context context)
    {
        super(context);

        mLayoutViewHelp = new LayoutViewHelp(mContext);
        setLayoutView(mLayoutViewHelp);
    }
    public void displayHelpLinks()
    {

        mLayoutViewHelp.displayHelpLinks();

        // Only the main area takes clicks; the side areas are made mouse transparent, so clicks
        // pass to whatever lies below them.
        mLayoutViewHelp.mLayoutNodeDisplayMain.setMouseTransparent(false);
        mLayoutViewHelp.mLayoutNodeDisplayLeft.setMouseTransparent(true);
        mLayoutViewHelp.mLayoutNodeDisplayRight.setMouseTransparent(true);

        mContext.mLayoutPresenterHelpLinks.present(mLayoutViewHelp.mLayoutNodeDisplayMain);
    }
    public void displayHelpUpdate()
    {
        mLayoutViewHelp.displayHelpUpdate();

        mLayoutViewHelp.mLayoutNodeDisplayMain.setMouseTransparent(false);
        mLayoutViewHelp.mLayoutNodeDisplayLeft.setMouseTransparent(true);
        mLayoutViewHelp.mLayoutNodeDisplayRight.setMouseTransparent(true);

        mContext.mLayoutPresenterHelpUpdateList.present(mLayoutViewHelp.mLayoutNodeDisplayMain);

        mContext.mLayoutPresenterHelpUpdateList.displayMark(null);
    }
    public void displayHelpUpdateWithDetails(LayoutViewHelpUpdateListItem activeLayoutViewHelpUpdateListItem)
    {
        mLayoutViewHelp.displayHelpUpdate();

        // Here the main area is made transparent and the side areas take clicks.
        mLayoutViewHelp.mLayoutNodeDisplayMain.setMouseTransparent(true);
        mLayoutViewHelp.mLayoutNodeDisplayLeft.setMouseTransparent(false);
        mLayoutViewHelp.mLayoutNodeDisplayRight.setMouseTransparent(false);

        mContext.mLayoutPresenterHelpUpdateList.present(mLayoutViewHelp.mLayoutNodeDisplayLeft);
        mContext.mLayoutPresenterHelpUpdateList.displayMark(activeLayoutViewHelpUpdateListItem);

        mContext.mLayoutPresenterHelpUpdateDetail.present(mLayoutViewHelp.mLayoutNodeDisplayRight);
        mContext.mLayoutPresenterHelpUpdateDetail.displayHelpUpdateListItem(activeLayoutViewHelpUpdateListItem);
    }
    public void onTabHelpLinks()
    {
        displayHelpLinks();
    }
    public void onTabHelpUpdate()
    {
        displayHelpUpdate();
    }
    @Override
    public void present(Pane parentView)
    {
        super.present(parentView);

        displayHelpUpdate();
    }
}
