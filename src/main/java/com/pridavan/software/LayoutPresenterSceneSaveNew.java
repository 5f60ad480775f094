/*
 * Shows the save-new view for storing the current unit settings as a new scene. present places the
 * view into the parent and fills the name field with a suggestion from the utility helper. On a
 * window size change, this presenter, the side menu and the enclosing save view switch between big
 * and small layouts; unlike save-as, the scene list is not resized.
 */
package com.pridavan.software;

import javafx.scene.layout.Pane;

public class LayoutPresenterSceneSaveNew extends LayoutPresenter
{
	// Constructor ******************************************************************
	public LayoutPresenterSceneSaveNew( Context main )
	{
		super( main );
		
		// Create scene save new view
		mLayoutViewSceneSaveNew = new LayoutViewSceneSaveNew( mContext );
		
		// Add to Stack
		setLayoutView( mLayoutViewSceneSaveNew );
	}
	// ******************************************************************************
	
	
	
	// Floating Events **************************************************************
	@Override
	public void onChangeWindowSize( int width, int height )
	{
		// The big layout needs at least 1280 by 945; for example, 1300 by 900 falls to the small
		// branch.
		if ( width >= 1280
		&&   height >= 945 )
		{
			setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			mContext.mLayoutPresenterSceneSave.mLayoutViewSceneSave.setSizeBig();
		}
		else
		{
			setSizeSmall( width, 1265 );
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			mContext.mLayoutPresenterSceneSave.mLayoutViewSceneSave.setSizeSmall();
		}
	}
	// end:Floating Events **********************************************************
	
	
	
	// Local Members ****************************************************************
	@Override
	public void present( Pane parentView )
	{
		// Invoke base class implementation
		super.present( parentView );
		
		// Set the suggested name
		String suggestion = mContext.mUtil.findSceneNameSuggestion();
		// A fresh suggestion is computed each time this view is presented.
		mLayoutViewSceneSaveNew.setSceneNameSuggestion( suggestion );
	}
	// end:Local Members ************************************************************

	
	
	// Controller Members ***********************************************************
	public LayoutViewSceneSaveNew mLayoutViewSceneSaveNew = null;
	// end:Controller Members *******************************************************
}
// end:public class LayoutPresenterSceneSaveNew
// ************************************************************************************************
