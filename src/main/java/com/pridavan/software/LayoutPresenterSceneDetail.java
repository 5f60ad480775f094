/*
 * Presents the detail pane for one selected scene and handles the edits made in it: renaming,
 * changing the description, adding pictures and showing signal strength. A rename goes through
 * onSceneName, which stops on an unchanged name or a missing scene and may ask to confirm
 * replacing an existing target. changeName then clears the target's images, moves the scene,
 * stores it as the last used scene in the preferences file, and redisplays the side menu and the
 * has-content view. On a window size change, this presenter, the side menu, the scene list and the
 * detail view all switch together between big and small layouts.
 */
package com.pridavan.software;

public class LayoutPresenterSceneDetail extends LayoutPresenter
{
	// Constructor ******************************************************************
	public LayoutPresenterSceneDetail( Context main )
	{
		super( main );
		
		// Create scene detail view
		mLayoutViewSceneDetail = new LayoutViewSceneDetail( mContext );
		
		// Add to Stack
		setLayoutView( mLayoutViewSceneDetail );
	}
	// ******************************************************************************
	
	
	
	// Floating Events **************************************************************
	public void changeName( String source, String target )
	{
		// Wraps the source name in a Scene so that the overload below does the work.
		changeName( new Scene( mContext, source ), target );
	}
	protected void changeName( Scene source, String target )
	{
		// Delete images of an existing scene with the target name
		Scene existing = new Scene( mContext, target );
		// Any scene already stored under the target name loses its images before the move.
		existing.deleteImages();
		
		// Move scene
		Scene newScene = source.moveTo( target );
		
		// Store last used scene
		mContext.mStoredPreferences.lastUsedScene = newScene.getName();
		// The new name is written to the preferences file straight away, not only kept in memory.
		mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences );		
		
		// Re-display scene list and detail
		mContext.mLayoutPresenterSideMenu.displayScenes();
		// Redisplays using the moved scene's data, so the list mark and the detail show the new
		// name.
		mContext.mLayoutPresenterSceneHasContent.displayScenesWithDetail( newScene.mElConfScene );
	}
	// ******************************************************************************
	
	
	
	// Floating Events **************************************************************
	public void displaySceneListItem( ElConfScene elConfScene )
	{
		mLayoutViewSceneDetail.displayElConfScene( elConfScene );
	}
	
	public void displaySignalStrength( PridavanDevice device, int signalStrength )
	{
		// Signal updates are ignored until the detail view has been initialized.
		if ( ! mLayoutViewSceneDetail.isInitialized() )
		{
			return;
		}
		
		mLayoutViewSceneDetail.displaySignalStrength( device, signalStrength );
	}
	
	@Override
	public void onChangeWindowSize( int width, int height )
	{
		// The big layout needs at least 1780 wide and 945 high; for example, 1780 by 944 takes the
		// small branch.
		if ( width >= 1780
		&&   height >= 945 )
		{
			setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			mContext.mLayoutPresenterSceneList.mLayoutViewSceneList.setSizeBig();
			mLayoutViewSceneDetail.setSizeBig();
		}
		else
		{
			// The small layout passes the current width and 1780 twice to the base class.
			setSizeSmall( width, 1780, 1780 );
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			mContext.mLayoutPresenterSceneList.mLayoutViewSceneList.setSizeSmall();
			mLayoutViewSceneDetail.setSizeSmall();
		}
	}
	
	public void onSceneDescription( ElConfScene source, String value )
	{
		Scene scene = new Scene( mContext, source.name );
		if ( scene.exists() )
		{
			// Stores and redisplays only when the description really changed; a scene that no
			// longer exists is ignored.
			if ( ! scene.mElConfScene.description.equals( value ) )
			{
				scene.mElConfScene.description = value;
				scene.store();// write to file system
				mContext.mLayoutPresenterSceneHasContent.displayScenesWithDetail( source );
			}
		}
	}
	
	public void onSceneName( ElConfScene source, String target )
	{
		// Renaming to the same name does nothing.
		if ( source.name.equals( target ) )
		{
			return;
		}
		
		Scene sourceScene = new Scene( mContext, source.name );
		if ( sourceScene.exists() )
		{
			Scene targetScene = new Scene( mContext, target );
			if ( ! targetScene.exists() )
			{
				changeName( sourceScene, target );
			}
			else
			{
				// 9: replace message on rename
				if ( ! mContext.mLayoutPresenterMessages.displayReplaceSceneMessageIfNeeded(
						mContext.mCurrentLayoutPresenter,
						9,
						sourceScene.mElConfScene.name,
						target ) )
				{
					// Renames at once only when no replace message was displayed; otherwise
					// nothing is renamed here.
					changeName( sourceScene, target );
				}
			}
		}
	}
	
	public void onAddPicture( ElConfScene selectedScene )
	{
		// Darkens the layout before the picture chooser opens for the selected scene.
		enableDarkMask();
		mContext.mAppMain.showChoosePictureDialog( selectedScene );
	}
	// end:Floating Events **********************************************************
	
	
	
	// Members **********************************************************************
	public LayoutViewSceneDetail mLayoutViewSceneDetail = null;
	// end:Members ******************************************************************
}
// end:public class LayoutPresenterSceneDetail
// ************************************************************************************************
