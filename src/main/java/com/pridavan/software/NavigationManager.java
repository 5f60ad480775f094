/*
 * Swaps the content of the main display node. Attaching a presenter first empties that node, then
 * resets the multi-column flag, then lets the presenter fill the node. mIsSmall is only stored and
 * read back here.
 */
package com.pridavan.software;

public class NavigationManager {
    // Class properties.
    public Context mContext = null;
    public boolean mIsSmall = false;
    public boolean mIsMultiColumnActive = false;


    public NavigationManager(Context context) {
        mContext = context;
    }

    public void attachPresenterToMain(LayoutPresenter layoutPresenter) {
        clear();
        mIsMultiColumnActive = false;
        layoutPresenter.present(mContext.mLayoutNodeDisplayMain);
    }

    public boolean isMultiColumnActive() {
        return (mIsMultiColumnActive);
    }

    public boolean isSmall() {
        return (mIsSmall);
    }

    public void setIsSmall(boolean isSmall) {
        mIsSmall = isSmall;
    }

    protected void clear() {
        clearMain();
    }

    /**
     * A failure while clearing is logged, and attachPresenterToMain still goes on to present.
     */
    protected void clearMain() {
        try {
            mContext.mLayoutNodeDisplayMain.getChildren().clear();
        }
        catch (Throwable throwable) {
            mContext.mLogger.printStackTrace(throwable);
        }
    }
};
