package com.pridavan.software;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javafx.scene.image.Image;
import javafx.scene.layout.Pane;

import org.apache.commons.io.IOUtils;

/**
 * Presenter for the scene list. displayScenes shows the list alone in the main field.
 * displayScenesWithDetail shows the list on the left and the selected scene on the right.
 */
public class LayoutPresenterSceneHasContent extends LayoutPresenter 
{
	// Constructor ******************************************************************
	public LayoutPresenterSceneHasContent( Context main )
	{
		super( main );
		
		// Create scene has content view
		mLayoutViewSceneHasContent = new LayoutViewSceneHasContent( mContext );
				
		// Put stack together
		setLayoutView( mLayoutViewSceneHasContent );
	}
	// ******************************************************************************
	
	
	
	// Events ***********************************************************************
	public void deleteScene( String existingScene )
	{
		deleteScene( new Scene( mContext, existingScene ) );
	}
	public void deleteScene( ElConfScene existingScene )
	{
		deleteScene( new Scene( mContext, existingScene.name ) );
	}
	/**
	 * lastUsedScene is reset to empty because no scene is selected after the delete. The root
	 * scene presenter is shown in mParentView, which is set by present, so present must have run
	 * before.
	 */
	public void deleteScene( Scene existingScene )
	{
		existingScene.delete();
		
		// Store last used scene (empty when there is none)
		mContext.mStoredPreferences.lastUsedScene = "";
		mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences );
		
		// Re-display scenes for the side nav
		mContext.mLayoutPresenterSideMenu.displayScenes();
		
		// Display scenes from root
		mContext.mLayoutPresenterScene.present( mParentView );
	}
	public void displayScenes()
	{
		// Clear existing lists
		mLayoutViewSceneHasContent.disableDeleteScene();
		// Both display methods clear all three fields, so switching between them leaves no stale
		// nodes behind.
		mLayoutViewSceneHasContent.mLayoutNodeDisplayMain.getChildren().clear();
		mLayoutViewSceneHasContent.mLayoutNodeDisplayLeft.getChildren().clear();
		mLayoutViewSceneHasContent.mLayoutNodeDisplayRight.getChildren().clear();
		
		// Only the main field receives mouse events
		mLayoutViewSceneHasContent.mLayoutNodeDisplayMain.setMouseTransparent( false );
		mLayoutViewSceneHasContent.mLayoutNodeDisplayLeft.setMouseTransparent( true );
		mLayoutViewSceneHasContent.mLayoutNodeDisplayRight.setMouseTransparent( true );
		
		// Display scene list
		mContext.mLayoutPresenterSceneList.present( mLayoutViewSceneHasContent.mLayoutNodeDisplayMain, false );
		
		// Remove marks
		mContext.mLayoutPresenterSceneList.displayMark( null );
	}
	public void displayScenesWithDetail( ElConfScene selectedScene )
	{
		// Clear existing lists
		mLayoutViewSceneHasContent.enableDeleteScene( selectedScene );
		mLayoutViewSceneHasContent.mLayoutNodeDisplayMain.getChildren().clear();
		mLayoutViewSceneHasContent.mLayoutNodeDisplayLeft.getChildren().clear();
		mLayoutViewSceneHasContent.mLayoutNodeDisplayRight.getChildren().clear();
		
		// Only the left and right fields receive mouse events
		mLayoutViewSceneHasContent.mLayoutNodeDisplayMain.setMouseTransparent( true );
		mLayoutViewSceneHasContent.mLayoutNodeDisplayLeft.setMouseTransparent( false );
		mLayoutViewSceneHasContent.mLayoutNodeDisplayRight.setMouseTransparent( false );
		
		// Display scene list
		mContext.mLayoutPresenterSceneList.present( mLayoutViewSceneHasContent.mLayoutNodeDisplayLeft, false );
		// Display selected scene
		mContext.mLayoutPresenterSceneDetail.present( mLayoutViewSceneHasContent.mLayoutNodeDisplayRight );
		// Display mark
		mContext.mLayoutPresenterSceneList.displayMark( selectedScene );
		// Display scene
		mContext.mLayoutPresenterSceneDetail.displaySceneListItem( selectedScene );
	}
	public void displayButtons()
	{
		// Display buttons
		mContext.mLayoutPresenterSceneButtons.present( mLayoutViewSceneHasContent.mContainerButtons );
	}
	// end:Events *******************************************************************
	
	
	
	// Floating Events **************************************************************
	@Override
	public void onChangeWindowSize( int width, int height )
	{
		if ( width >= 1280
		&&   height >= 945 )
		{
			setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			mContext.mLayoutPresenterSceneList.mLayoutViewSceneList.setSizeBig();
		}
		else
		{
			setSizeSmall( width, 1280, 1280 );
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			mContext.mLayoutPresenterSceneList.mLayoutViewSceneList.setSizeSmall();
		}
	}
	
	public void onDeleteScene( ElConfScene existingScene )
	{
		// Check for invalid input
		// Display message if needed		
		if ( existingScene != null
		&&   ! mContext.mLayoutPresenterMessages.displayDeleteSceneMessageIfNeeded( mContext.mLayoutPresenterScene, existingScene.name ) )
		{
			deleteScene( existingScene );
		}
	}
	
	public void onDeletePicture( String scene, int elConfId )
	{
		Scene targetScene = new Scene( mContext, scene );
		removeSceneImage( targetScene, elConfId );
	}
	
	public void onDeletePicture( ElConfScene selectedScene, int elConfId )
	{
		Scene targetScene = new Scene( mContext, selectedScene.name );
		removeSceneImage( targetScene, elConfId );
	}
	
	public void openPicture( ElConfScene selectedScene, File to_open )
	{
		// The method returns without any change for a null file or scene, a scene that does not
		// exist, or an image that cannot be read.
		if ( to_open == null
		||   selectedScene == null )
		{
			return;
		}
		
		Scene targetScene = new Scene( mContext, selectedScene.name );
		FileDocumentPicture picture = new FileDocumentPicture( mContext ).fromLocalFolder(
				to_open.getAbsolutePath() );
		
		Image jfxImage = picture.getImage();
		
		if ( ! targetScene.exists()
		||   jfxImage == null )
		{
			return;
		}
		
		// Find a media id that is still unused; stored ids are ordered unsigned,
		// so stop at the first gap above the lowest media id
		long lowestUnusedId = 2147483648L;
		long highestUsedId = lowestUnusedId - 1L;
		for ( int id : mContext.mStoredPreferences.elConfIds )
		{
			long idUnsigned = id & 0xFFFFFFFFL;
			
			if ( idUnsigned >= 2147483648L
			&&   idUnsigned >= highestUsedId + 2L )
			{
				break;// gap found
			}
			
			if ( idUnsigned >= 2147483648L )
			{
				highestUsedId = idUnsigned;
				lowestUnusedId = idUnsigned + 1L;
			}
		}

		// If 0xFFFFFFFF is taken, lowestUnusedId becomes 4294967296 and no picture is added.
		if ( lowestUnusedId < -2147483648L 
		||   lowestUnusedId > 4294967295L )
		{
			return;
		}
		
		// Construct an elconf image entry
		ElConfImage addedElConfImage = new ElConfImage();
		// The id is stored as a signed int: 2147483648 becomes -2147483648. It is read back as
		// unsigned through the 0xFFFFFFFFL mask.
		addedElConfImage.id = (int) lowestUnusedId; // the id also names the media file
		addedElConfImage.format = mContext.mUtil.mimeTypeToFileFormat( picture.mMimeType );
		addedElConfImage.name = picture.getFileName();

		// Copy the picture into the scenes folder and register the new id
		InputStream sourceInputStream = null;
		FileOutputStream fileOutputStream = null;
		try
		{
			sourceInputStream = picture.getInputStream();
			// The file name is "id0x", then the id's four bytes in hex with the most significant
			// first, then ".elconf". For id 0x80000002 the bytes are 80 00 00 02.
			File targetElConf = new File( mContext.mFolderScenes + "id0x"
					+ mContext.mUtil.byteArrayToHexString(
							mContext.mUtil.convertIntToByteArrayMSBFirst( (int) lowestUnusedId ) )
					+ ".elconf" );
			// false overwrites any existing file with this name.
			fileOutputStream = new FileOutputStream( targetElConf, false );
			// The image entry and the id are registered only after the copy succeeds. On any
			// failure the error is logged and neither is added.
			IOUtils.copyLarge( sourceInputStream, fileOutputStream );
			
			// Add to scene images
			targetScene.mElConfScene.images = mContext.mUtil.arrayAppend( targetScene.mElConfScene.images, addedElConfImage );
			
			// Add to preferences file
			mContext.mStoredPreferences.elConfIds = mContext.mUtil.arrayAppendUnsignedOrdered( mContext.mStoredPreferences.elConfIds, (int) lowestUnusedId );
	
			// Write preferences to local file system
			mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences );
		}
		catch ( Throwable t )
		{
			mContext.mLogger.printStackTrace( t );
		}
		// Both streams are closed after the copy, whether it succeeded or failed. Either may still
		// be null here.
		IOUtils.closeQuietly( sourceInputStream );
		IOUtils.closeQuietly( fileOutputStream );
		
		// Re-display scene
		displayScenesWithDetail( selectedScene );
	}
	// end:Events *******************************************************************
	
	
	
	// Local Members ****************************************************************
	@Override
	public void present( Pane parentView )
	{
		// Invoke base class implementation for convenience
		super.present( parentView );
		
		// Retain parent view
		mParentView = parentView;
		
		// Display scenes
		displayScenes();
		
		// Display buttons
		displayButtons();
	}
	
	/**
	 * The image is deleted and the scene is stored before it is redisplayed.
	 */
	public void removeSceneImage( Scene existingScene, int elConfId )
	{
		// Delete image
		existingScene.deleteImage( elConfId );
		
		// Store scene
		existingScene.store();
		
		// Display scene list
		displayScenesWithDetail( existingScene.mElConfScene );
	}
	// end:Local Members ************************************************************

	
	
	// Members **********************************************************************
	public Pane mParentView = null;
	public LayoutViewSceneHasContent mLayoutViewSceneHasContent = null;
	// end:Members ******************************************************************
}
// end:public class LayoutPresenterSceneHasContent
// ************************************************************************************************
