/*
 * Presents the side navigation menu and keeps a dark mask node at index 1 of the parent pane's
 * children. present() stores the parent pane, which the mask methods then use, so they depend on
 * present having run first. Besides forwarding signal, channel, scene and update indicators to its
 * view, it tints the pressed navigation icon and remembers it so the previous one can be reset.
 * Group indent and restore update the view and then drive the four group click listeners in a
 * fixed order.
 */
package com.pridavan.software;

import javafx.scene.layout.Pane;

public class LayoutPresenterSideMenu extends LayoutPresenter {

	/**
	 * Set in present and read by the mask methods.
	 */
	public	Pane						mParentView								=	null;
	public LayoutPresenterSideMenu(Context	pContext)
	{
		super(pContext);
		
		this.mLayoutViewSideMenu	=	new LayoutViewSideMenu(pContext);
		this.setLayoutView(this.mLayoutViewSideMenu);
	}

	@Override
	public void			present(Pane p)
	{
		// Stored before the base present because present ends by enabling the mask, which needs
		// the parent.
		mParentView	=	p;
		super.present(mParentView);
		this.enableDarkMask();
	}
	
	@Override
	public void 		enableDarkMask()
	{
		// Whatever child sits at index 1 is removed first, so repeated enables leave a single mask
		// there.
		disableDarkMask();
		// Inserting at index 1 needs at least one child already in the pane; with none, the list
		// throws IndexOutOfBoundsException.
		mParentView.getChildren().add(1, mLayoutViewSideMenu.getDarkMask());
	}
	
	@Override
	public void 		disableDarkMask()
	{
		// With fewer than two children there is nothing at index 1 to remove.
		if (mParentView.getChildren().size() > 1)
		{
			mParentView.getChildren().remove(1);
		}
	}
	
	public void	refresh()
	{
		
	}
	
	public void		displaySignalStrength(int pSignalStrength)
	{
		this.mLayoutViewSideMenu.displaySignalStrength(pSignalStrength);
	}
	
	public void		displaySkyportChannel(int pSkyportChannel)
	{
		this.mLayoutViewSideMenu.displaySkyportChannel(pSkyportChannel);
	}
	
	public void		displayScenes()
	{
		// Scenes come from the config block kept in stored preferences.
		this.mLayoutViewSideMenu.displayScenes(mContext.mStoredPreferences.elConfVersion0x00000014.scenes);
	}
	
	public void		displayHasUpdates()
	{
		boolean	needsUpdate	=	false;
		
		for (SortedDeviceItem<PridavanDevice>	pSortedFlashUnit : mContext.mSortedUpdates)
		{
			// OR over every device awaiting update: one device not on its latest firmware makes
			// the result true; an empty list gives false.
			needsUpdate	|=	(pSortedFlashUnit.getPridavanDevice().isFirmwareVersionLatest() == false);
		}
		
		mLayoutViewSideMenu.displayHasUpdates(needsUpdate);
	}
	
	// Highlights menu item
	public LayoutWidgetIcon	mHiglightedNavigationButton							=	null;
	
	public void		setHighlighted(LayoutWidgetIcon pIconView)
	{
		this.mHiglightedNavigationButton										=	pIconView;
	}
	
	public void		highlight(LayoutWidgetIcon	pIconViewPressed)
	{
		if (mHiglightedNavigationButton != null)
		{
			// The previously highlighted icon is reset to FFFFFF; on the first highlight there is
			// none.
			mHiglightedNavigationButton.setTint("FFFFFF");
		}
		
		pIconViewPressed.setTint("21b894");
		this.setHighlighted(pIconViewPressed);
	}
	
	public	LayoutViewSideMenu mLayoutViewSideMenu;
	public void onGroupIndent()
	{
		this.mLayoutViewSideMenu.onGroupIndent();
		
		// Every listener is enabled before any is indented.
		mContext.mLayoutClickGroup1Listener.onGroupEnable();
		mContext.mLayoutClickGroup2Listener.onGroupEnable();
		mContext.mLayoutClickGroup3Listener.onGroupEnable();
		mContext.mLayoutClickGroup4Listener.onGroupEnable();
		
		mContext.mLayoutClickGroup1Listener.onGroupIndent();
		mContext.mLayoutClickGroup2Listener.onGroupIndent();
		mContext.mLayoutClickGroup3Listener.onGroupIndent();
		mContext.mLayoutClickGroup4Listener.onGroupIndent();
	}

	public void	setSideSizeBig()
	{
		this.mLayoutViewSideMenu.setSizeBig();
	}
	
	public void	setSideSizeSmall()
	{
		this.mLayoutViewSideMenu.setSizeSmall();
	}
	
	public void onGroupRestore()
	{
		this.mLayoutViewSideMenu.onGroupRestore();
		
		// Mirror of onGroupIndent: all four restore first, then all four are disabled.
		mContext.mLayoutClickGroup1Listener.onGroupRestore();
		mContext.mLayoutClickGroup2Listener.onGroupRestore();
		mContext.mLayoutClickGroup3Listener.onGroupRestore();
		mContext.mLayoutClickGroup4Listener.onGroupRestore();
		
		mContext.mLayoutClickGroup1Listener.onGroupDisable();
		mContext.mLayoutClickGroup2Listener.onGroupDisable();
		mContext.mLayoutClickGroup3Listener.onGroupDisable();
		mContext.mLayoutClickGroup4Listener.onGroupDisable();
	}
}
