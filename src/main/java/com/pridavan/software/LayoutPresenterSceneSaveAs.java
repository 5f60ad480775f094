/*
 * Shows the save-as view, which lists the existing scenes so that the current unit settings can be
 * saved over one of them. present places the view into the given parent and then fills its
 * container with the scene list presenter in save-as mode. On a window size change, this
 * presenter, the side menu, the enclosing save view and the scene list switch together between big
 * and small layouts.
 */
package com.pridavan.software;

import javafx.scene.layout.Pane;

public class LayoutPresenterSceneSaveAs extends LayoutPresenter
{
	// Constructor ******************************************************************
	public LayoutPresenterSceneSaveAs( Context main )
	{
		super( main );
		
		// Create scene save as view
		mLayoutViewSceneSaveAs = new LayoutViewSceneSaveAs( mContext );
		
		// Add to Stack
		setLayoutView( mLayoutViewSceneSaveAs );
	}
	// ******************************************************************************
	
	
	
	// Floating Events **************************************************************
	@Override
	public void onChangeWindowSize( int width, int height )
	{
		// The limits are 1280 wide and 945 high; for example, 1279 by 1000 takes the small branch.
		if ( width >= 1280
		&&   height >= 945 )
		{
			setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			// The save view is resized too, because this view is presented into its container.
			mContext.mLayoutPresenterSceneSave.mLayoutViewSceneSave.setSizeBig();
			mContext.mLayoutPresenterSceneList.mLayoutViewSceneList.setSizeBig();
		}
		else
		{
			// Only the width and one limit of 1265 are passed here, unlike the two-limit call in
			// the detail presenter.
			setSizeSmall( width, 1265 );
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			mContext.mLayoutPresenterSceneSave.mLayoutViewSceneSave.setSizeSmall();
			mContext.mLayoutPresenterSceneList.mLayoutViewSceneList.setSizeSmall();
		}
	}
	// end:Floating Events **********************************************************
	
	
	
	// Local Members ****************************************************************
	@Override
	public void present( Pane parentView )
	{
		// Invoke base class implementation
		super.present( parentView );
		
		// Display content into view node of this element
		mContext.mLayoutPresenterSceneList.present( mLayoutViewSceneSaveAs.mContainerView, true );
	}
	// end:Local Members ************************************************************

	
	
	// Controller Members ***********************************************************
	public LayoutViewSceneSaveAs mLayoutViewSceneSaveAs = null;
	// end:Controller Members *******************************************************
}
// end:public class LayoutPresenterSceneSaveAs
// ************************************************************************************************
