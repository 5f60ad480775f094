package com.pridavan.software;

import javafx.scene.layout.Pane;

/**
 * Presenter shown when there is no scene. It hosts the scene buttons in its own container.
 */
public class LayoutPresenterSceneEmpty extends LayoutPresenter
{
	// Constructor ******************************************************************
	public LayoutPresenterSceneEmpty( Context main )
	{
		super( main );
		
		// Create scene empty view
		mLayoutViewSceneEmpty = new LayoutViewSceneEmpty( mContext );
		
		// Put stack together
		setLayoutView( mLayoutViewSceneEmpty );
		
		// Buttons are presented into mContainerButtons in the present method
	}
	// ******************************************************************************
	
	
	
	// Floating Events **************************************************************
	@Override
	public void onChangeWindowSize( int width, int height )
	{
		// The big layout applies from 1280 x 945. Below that, setSizeSmall gets the window width
		// and 1265.
		if ( width >= 1280
		&&   height >= 945 )
		{
			setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			mLayoutViewSceneEmpty.setSizeBig();
		}
		else
		{
			setSizeSmall( width, 1265 );
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			mLayoutViewSceneEmpty.setSizeSmall();
		}
	}
	
	/**
	 * The base presentation runs first. The shared scene buttons presenter is then moved into this
	 * view's button container.
	 */
	@Override
	public void present( Pane parentView )
	{
		// Invoke base class implementation for convenience
		super.present( parentView );
		
		// Present the scene buttons into the buttons container
		mContext.mLayoutPresenterSceneButtons.present( mLayoutViewSceneEmpty.mContainerButtons );		
	}
	// end:Floating Events **********************************************************
	
	
	
	// Members **********************************************************************
	public LayoutViewSceneEmpty mLayoutViewSceneEmpty = null;
	// end:Members ******************************************************************
}
// end:public class LayoutPresenterSceneEmpty
// ************************************************************************************************
