/*
 * Presents the settings screen: the constructor builds its view and hands it to the base
 * presenter, and present() fills it with the stored install id and share-data flag. Each change
 * handler first writes the new value into the shared stored preferences and saves the whole
 * preferences file, then applies the side effects. Bridge auto-off is sent to the module manager
 * as a mode byte and a minutes byte. Sort order rebuilds the sorted device collection and redraws
 * the units screen, and window resizing switches this presenter, the side menu and the view
 * between big and small sizes together.
 */
package com.pridavan.software;

import javafx.scene.layout.Pane;

public class LayoutPresenterSettings extends LayoutPresenter
{
	/**
	 * Created in the constructor and also registered through setLayoutView, so the base presenter
	 * and this class use the same view.
	 */
	public	LayoutViewSettings	mLayoutViewSettings	=	null;
	
	public LayoutPresenterSettings(Context	pContext)
	{
		super(pContext);
		
		this.mLayoutViewSettings		=	new LayoutViewSettings(mContext);
		this.setLayoutView(this.mLayoutViewSettings);
	}
	
	@Override
	public void		disagree()
	{
		super.disagree();
		
		// After the base handling, the settings click listener's onTouch is called.
		mContext.mLayoutClickSettingsListener.onTouch();
	}
	
	public void		displayInstallId(String pInstallID)
	{
		this.mLayoutViewSettings.displayInstallId(pInstallID);
	}
	
	@Override
	public void			present(Pane pParentView)
	{
		super.present(pParentView);
		
		// Registers this presenter as the context's current presenter once the base present has
		// run.
		mContext.mCurrentLayoutPresenter	=	this;
		
		this.displayInstallId(mContext.mStoredPreferences.installId);
		// shareData is stored as an int, and only the value 1 shows as shared; any other value
		// shows as not shared.
		this.displayShareData(mContext.mStoredPreferences.shareData == 1);
	}
		
	public void			onChangeBridgeAutoOff(int pBridgeAutoOff)
	{
		mContext.mStoredPreferences.bridgeAutoOff										=	pBridgeAutoOff;
		mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
		
		{
			// Mode byte is 0 only when auto-off is 0; any other minute count, negative included,
			// sends 1.
			mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_AUTO_OFF_MODE,		(byte)(mContext.mStoredPreferences.bridgeAutoOff == 0 ? 0 : 1));
		}
		
		{
			// Only the low 8 bits of the minute count are sent, e.g. 30 sends 30 but 300 sends 300
			// & 0xFF = 44.
			mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_AUTO_OFF_MINUTES,	(byte)(mContext.mStoredPreferences.bridgeAutoOff & 0xFF));
		}
	}
	
	public void			onChangeSortedAlphabetically(boolean sorted_alphabetically)
	{
		// The stored flag is the inverse: alphabetical true stores sortManually 0, false stores 1.
		mContext.mStoredPreferences.sortManually	=	(sorted_alphabetically == false ? 1 : 0);
		mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
		
		// The collection is replaced, not re-sorted, and gets the same inverted flag; sortUnits
		// then refills it from all lighting devices before displayUnits redraws the grid.
		mContext.mSortedLightingDevices	=	new SortedCollection<PridavanDevice>(mContext,!sorted_alphabetically);
		
		mContext.mLayoutPresenterUnits.sortUnits();
		mContext.mLayoutPresenterUnits.displayUnits();
	}
	
	public void			onChangeSharedData(boolean pShare)
	{
		// Enabling does not set shareData here; it only marks the agreement message as due and
		// asks the messages presenter to show it with this presenter as owner.
		if (pShare)
		{
    		mContext.mStoredPreferences.showAgreementMessage 							= 1;
    		mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
    		
	    	mContext.mLayoutPresenterMessages.displayAgreementMessageIfNeeded(this);
		}
		else
		{
    		// Disabling clears shareData, marks sharing for refresh and suppresses the agreement
    		// message in one save, then reinitialises sharing.
    		mContext.mStoredPreferences.shareData				= 0;
    		mContext.mStoredPreferences.needRefreshSharing			= 1;
    		mContext.mStoredPreferences.showAgreementMessage 	= 0;
    		mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
    		
	    	mContext.mUtil.initSharing();
		}
	}
	
	@Override
	public void			onChangeWindowSize(int pSceneWidth, int pSceneHeight)
	{
		// Both limits must hold, e.g. 1280x900 takes the small path; the small size keeps the real
		// width but a fixed height of 1265.
		if ((pSceneWidth >= 1280) && (pSceneHeight >= 945))
		{
			this.setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			this.mLayoutViewSettings.setSizeBig();
		}
		else
		{
			this.setSizeSmall(pSceneWidth,1265);
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			this.mLayoutViewSettings.setSizeSmall();
		}
	}
	
	public void			onRestoreMessages()
	{
		mContext.mLayoutPresenterMessages.restoreMessages();
		
		// All nine show-message flags are set back to 1, and the file is written once at the end.
		mContext.mStoredPreferences.showAutoRefreshOnMessage		= 1;
		mContext.mStoredPreferences.showAutoRefreshOffMessage		= 1;
		mContext.mStoredPreferences.showLoadSceneMessage			= 1;
		mContext.mStoredPreferences.showReplaceSceneMessage			= 1;
		mContext.mStoredPreferences.showDeleteSceneMessage			= 1;
		mContext.mStoredPreferences.showRemoveSceneImageMessage		= 1;
		mContext.mStoredPreferences.showFirmwareUpdateMessage		= 1;
		mContext.mStoredPreferences.showFindUnitsMessage			= 1;
		mContext.mStoredPreferences.showAccessTransmitterProMessage	= 1;
		mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
	}
	
	public void             displayShareData(boolean pShare)
	{
		this.mLayoutViewSettings.displayShareData(pShare);
	}
}
