package com.pridavan.software;

import java.util.ArrayList;

import javafx.scene.layout.Pane;

/**
 * Presenter for the save dialog with its Save As and Save New tabs. It remembers the presenter and
 * pane it was opened from, so it can return there.
 */
public class LayoutPresenterSceneSave extends LayoutPresenter
{
	// Constructor ******************************************************************
	public LayoutPresenterSceneSave( Context main )
	{
		super( main );
		
		// Create scene save view
		mLayoutViewSceneSave = new LayoutViewSceneSave( mContext );
		
		// Add to Stack
		setLayoutView( mLayoutViewSceneSave );
	}
	// ******************************************************************************
	
	
	
	// Events ***********************************************************************
	public void addScene( String name )
	{
		// Scene with the given name
		Scene newScene = new Scene( mContext, name );
		if ( newScene.exists() )
		{
			// Clear description and images
			newScene.mElConfScene.description = "";
			newScene.deleteImages();
		}
		else
		{
			// Create scene
			newScene.create();
		}
		
		// Save current units
		storeElConfUnits( newScene );
		
		// Re-display scene list
		mContext.mLayoutPresenterSideMenu.displayScenes();
	}
	
	public void displaySaveAs()
	{
		mLayoutViewSceneSave.displaySaveAs();
		mContext.mLayoutPresenterSceneSaveAs.present( mLayoutViewSceneSave.mContainerView );
	}
	
	public void displaySaveNew()
	{
		mLayoutViewSceneSave.displaySaveNew();
		mContext.mLayoutPresenterSceneSaveNew.present( mLayoutViewSceneSave.mContainerView );
	}
	// end:Events *******************************************************************
	
	
	
	// Floating Events **************************************************************
	protected ElConfUnit[] getCurrentElConfUnits( Scene existingScene )
	{
		// The current devices come first. Stored units are added only for skyport ids not already
		// listed, so current values win. For example, connected A, B and stored B, C give A, B
		// (current), C.
		ArrayList<String> listedSkyportIds = new ArrayList<String>();
		ArrayList<ElConfUnit> storedElConfUnits = new ArrayList<ElConfUnit>();
		
		// 1 Add the current units
		for( SortedDeviceItem<PridavanDevice> sortedDeviceItem : mContext.mSortedLightingDevices )
		{
			// For all units:
			// Get pridavan device
			PridavanDevice currentPridavanDevice = sortedDeviceItem.getPridavanDevice();
			
			// Get corresponding lighting component
			FlashDevice component = currentPridavanDevice.mComponentLighting;
			
			// Create unit with settings from both objects
			ElConfUnit elConfUnit = new ElConfUnit();
			
			elConfUnit.skyport_id = currentPridavanDevice.getSkyportId();
			// Only the low byte of the product id is kept.
			elConfUnit.product_id = (byte) ( currentPridavanDevice.getProductId() & 0xFF );
			elConfUnit.group = component.getGroup();
			elConfUnit.friendly_name = component.getFriendlyNameString();
			elConfUnit.flash_power = component.getFlash_power_values();
			elConfUnit.head_on = component.getHead_on();
			elConfUnit.lamp_power_fstop = component.getLamp_power_fstop_values();
			elConfUnit.lamp_mode = component.getLamp_mode();
			elConfUnit.lamp_timer = component.getLamp_timer();
			elConfUnit.lamp_power_percentage = component.getLamp_power_percentage();
			elConfUnit.flash_mode_values = component.getFlash_mode_values();
			elConfUnit.photocell_mode = component.getPhotocell_mode();
			elConfUnit.charge_mode = component.getCharge_mode();
			elConfUnit.audio_mode = component.getAudio_mode();
			// Standby is stored as the byte 1 or 0.
			elConfUnit.standby_mode = ( component.isUnit_standby() ? (byte) 1 : 0 );
			elConfUnit.auto_off = component.getAuto_off();
			
			// Add to list
			storedElConfUnits.add( elConfUnit );
			listedSkyportIds.add( elConfUnit.skyport_id );// Remember
		}
		
		// 2 Amend stored units if any
		if ( existingScene.exists() )
		{ 
			for ( ElConfUnit elConfUnit : existingScene.mElConfScene.units )
			{
				if ( ! listedSkyportIds.contains( elConfUnit.skyport_id ) )
				{
					// Insert to list without overwriting current values
					storedElConfUnits.add( elConfUnit );
					listedSkyportIds.add( elConfUnit.skyport_id );// Remember
				}
			}
		}
		
		// All in one go
		return storedElConfUnits.toArray( new ElConfUnit[ 0 ] );
	}
	
	public void onCancel()
	{
		if ( mIsFromUnits )
		{
			// Display scene, with name
			mParentPresenter.present( mParentView );
		}
		else
		{
			mContext.mLayoutClickSceneListener.onTouch();
		}
	}
	
	/**
	 * An unknown name does nothing. The scene is both source and target, so it keeps its stored
	 * units for devices that are not connected.
	 */
	public void onSaveAs( ElConfScene existingScene )
	{
		Scene editedScene = new Scene( mContext, existingScene.name );
		if( ! editedScene.exists() )
		{
			return;
		}
		else
		{
			// Overwrite existing without checks
			storeElConfUnits( editedScene, editedScene );
		}
	}
	
	/**
	 * A free name is saved at once. A taken name is saved only when replace message 10, called
	 * with an empty source name, returns false.
	 */
	public void onSaveNew( String name )
	{
		Scene scene = new Scene( mContext, name );
		if ( ! scene.exists() )
		{
			// Create scene and store
			addScene( name );
		}
		else
		{
			// 10: replace message on save
			if ( ! mContext.mLayoutPresenterMessages.displayReplaceSceneMessageIfNeeded(
					mContext.mCurrentLayoutPresenter,
					10,
					"",
					name ) )
			{
				// Create scene and store
				addScene( name );
			}
		}
	}
	
	public void onTabSaveAs()
	{
		displaySaveAs();
	}
	
	public void onTabSaveNew()
	{
		displaySaveNew();
	}
	// end:Floating Events **********************************************************
	
	
	
	// Local Members ****************************************************************
	@Override
	public void present( Pane parentView )
	{
		// Present as not coming from units
		present( parentView, false );
	}
	
	/**
	 * The origin presenter and pane are recorded for onCancel and storeElConfUnits. The Save As
	 * tab is shown when any scene exists, otherwise Save New.
	 */
	public void present( Pane parentView, boolean isFromUnits )
	{
		// Retain data
		mIsFromUnits = isFromUnits;
		mParentView = parentView;
		mParentPresenter = mContext.mCurrentLayoutPresenter;
		
		// Invoke base class implementation
		super.present( mParentView );

		// Decide which view to display
		if ( mContext.mStoredPreferences.elConfVersion0x00000014.scenes.length > 0 )
		{
			displaySaveAs();
		}
		else
		{
			displaySaveNew();
		}
	}
	
	protected void storeElConfUnits( Scene targetScene )
	{
		storeElConfUnits( new Scene( mContext ), targetScene );
	}
	/**
	 * The unit list is replaced as a whole. After the write, the view returns to the origin when
	 * opened from units. Otherwise the has-content layout shows the target's detail.
	 */
	protected void storeElConfUnits( Scene sourceScene, Scene targetScene )
	{
		// Replace units by the current ones amended with those of the source scene
		targetScene.mElConfScene.units = getCurrentElConfUnits( sourceScene );
		
		// Store last used scene
		mContext.mStoredPreferences.lastUsedScene = targetScene.getName();
		mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences );
		
		// Redisplay depending on entry route
		if ( mIsFromUnits )
		{
			// Display scene, with name
			mParentPresenter.present( mParentView );
		}
		else
		{
			// Switch presented view
			mContext.mLayoutPresenterSceneHasContent.present( mParentView );
			// Display scene detail
			mContext.mLayoutPresenterSceneHasContent.displayScenesWithDetail( targetScene.mElConfScene );
		}
	}
	// end:Local Members ************************************************************

	
	
	// Controller Members ***********************************************************
	public boolean mIsFromUnits = false;
	public Pane mParentView = null;
	public LayoutPresenter mParentPresenter = null;
	public LayoutViewSceneSave mLayoutViewSceneSave = null;
	// end:Controller Members *******************************************************
}
// end:public class LayoutPresenterSceneSave
// ************************************************************************************************
