/*
 * Presents the grid of lighting units for the selected groups and turns edits on a unit into
 * device commands. displayUnits places each device's own unit view in a GridPane, filtered by the
 * group bitmask in the context. It uses cell sizes and a column count that updateMetrics computes
 * from the scene size and stores in shared context fields. displayUnit refreshes one unit view
 * from device state. Power and flash-mode handlers read the device's current values, replace one
 * field, let the device clip or send them, and update the view. Auto-refresh, manual refresh and
 * window resizing go through the shared module manager, preferences and side menu.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

public class LayoutPresenterUnits extends LayoutPresenter
{
	public	LayoutViewUnits				mLayoutViewUnits										=	null;
	/**
	 * Set in present; onSave reuses it as the parent for the scene save screen.
	 */
	public	Pane						mParentView												=	null;
	
	public	float						mMinFlashPower											=	0.0f;
	public	float						mMaxFlashPower											=	0.0f;
	public	float						mMinLampPower											=	0.0f;
	public	float						mMaxLampPower											=	0.0f;
	
	/**
	 * Group mask last drawn. Starting at 0, the first present with any selected group redraws the
	 * grid.
	 */
	public	int							mNavigationSelected										=	0;
	
	public	int							mMarginLeft												=	22;
	public	int							mMarginRight											=	22;
	
	public LayoutPresenterUnits(Context pContext)
	{
		super(pContext);
		
    	mLayoutViewUnits	=	new LayoutViewUnits(this.mContext);
    	this.setLayoutView(mLayoutViewUnits);
	}

	public void		clear()
	{
		
	}
	
	public void		setMargins(int left, int right)
	{
		mMarginLeft													=	left;
		mMarginRight												=	right;
	}
	
	public void sortUnits()
	{
		// Clears and refills the collection from all lighting devices; the collection sets the
		// order.
		mContext.mSortedLightingDevices.clear();
		mContext.mSortedLightingDevices.addAll(mContext.mLightingDevices);
	}
	
	public void		onDragStop()
	{
		
	}
	
// Flash collection management	
	public void		addUnit(FlashDevice pFlashUnit)
    {
		// The unit view is filled first; the full relayout runs only while this screen is showing
		// and uses the stored scene size.
		this.displayUnit(pFlashUnit);
		
		if (this.isOnScreen())
		{
			this.onChangeWindowSize(mContext.mSceneWidth,mContext.mSceneHeight);
		}
    }
	
	public void		onGroupActivated(int pGroup)
	{
		
	}
	public void		onGroupDeActivated()
	{
	
	}
	public void		onPositionActivated(FlashDevice pFlashUnitSource,FlashDevice	pFlashUnitDestination)
	{
	
	}
	public void		onPositionDeActivated(FlashDevice pFlashUnitSource,FlashDevice	pFlashUnitDestination)
	{
	
	}
	public void		onDragMove(Long	pPosition)
	{
	
	}
	
	public void		onSelectionChange()
	{
		this.mLayoutViewUnits.onSelectionChange();
	}
	
	@Override
	public void		onBackPressed()
	{
	
	}
	
	@Override
	public void present(Pane pParentView)
	{
		this.mParentView	=	pParentView;
		
		super.present(pParentView);
		
		// Registers this presenter as the context's current presenter after the base present.
		mContext.mCurrentLayoutPresenter	=	this;
		
		this.mLayoutViewUnits.displayTitle(mContext.mGroupTitle);
		this.mLayoutViewUnits.displayRefreshMode(mContext.mRefreshMode);
		
		// Redraws only when the selection changed, e.g. a drawn mask 0b0011 against a selected
		// 0b0101.
		if (mNavigationSelected != mContext.mGroupSelected)
		{
			mNavigationSelected	=	mContext.mGroupSelected;
			this.displayUnits();
		}
		
		this.activateRow(null);
    }
	
	@Override
	public UnitView					getUnitView(FlashDevice pFlashUnit)
    {
		// Each device owns its unit view, so the same view object is reused on every redraw.
		return pFlashUnit.getLayoutViewUnit();
    }	
	
	// Events from FlashDevice 
	
	public void		activateRow(FlashDevice	pFlashUnit)
	{
		
	}

	public void		displayLabels()
	{
		
	}

    public void displayUnit(FlashDevice pFlashDevice)
	{
    	// The units view is initialised before any unit view is filled.
    	mLayoutViewUnits.initIfNeeded();		
    	
    	this.getUnitView(pFlashDevice).displayFriendlyName(pFlashDevice.getFriendlyNameString());
    	this.getUnitView(pFlashDevice).displayHeadOn(pFlashDevice.getHead_on(),pFlashDevice.getHead_plugged());
    	this.getUnitView(pFlashDevice).displayInteractionStatus(pFlashDevice.isUnit_standby(),pFlashDevice.getHead_on());
    	this.getUnitView(pFlashDevice).displayStandbyMode(pFlashDevice.isUnit_standby());
    	this.getUnitView(pFlashDevice).displayFlashPower(pFlashDevice.getFlash_power_values());
    	this.displayLampMode(pFlashDevice,pFlashDevice.getLamp_mode_mode());
    	this.getUnitView(pFlashDevice).displayGroup(pFlashDevice.getGroup());
    	
    	pFlashDevice.getLayoutViewUnit().displayAudioMode(pFlashDevice.getAudio_mode());
    	pFlashDevice.getLayoutViewUnit().displayPhotocellMode(pFlashDevice.getPhotocell_mode());
    	pFlashDevice.getLayoutViewUnit().displayRecyclingMode(pFlashDevice.getCharge_mode());
    	pFlashDevice.getLayoutViewUnit().displayPowerRatio(pFlashDevice.getHeads_ratio());
    	pFlashDevice.getLayoutViewUnit().displayFlashMode();

    	pFlashDevice.getLayoutViewUnit().displayFirmwareVersion(pFlashDevice.mPridavanDevice.getFirmwareVersion());
    	pFlashDevice.getLayoutViewUnit().displayFlashCounter(pFlashDevice.getFlash_counter(), pFlashDevice.mFlashSessionCount);
    	pFlashDevice.getLayoutViewUnit().displayFirmwareStatus(pFlashDevice.mPridavanDevice.isFirmwareVersionLatest(),mContext.mIsInternetAvailable);
    	// Selection display is refreshed after every field of the unit is shown.
    	this.onSelectionChange();
	}
	
	@Override
	public void		onChangeWindowSize(int pSceneWidth, int pSceneHeight)
	{
		// Same size limits as the settings screen. Only the small path computes metrics before
		// resizing the view, and displayUnits below computes them again in either case.
		if ((pSceneWidth >= 1280) && (pSceneHeight >= 945))
		{
			this.setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			this.mLayoutViewUnits.setSizeBig();
		}
		else
		{
			this.setSizeSmall(pSceneWidth,1265);
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			this.updateMetrics();
			this.mLayoutViewUnits.setSizeSmall();
		}
		
		this.displayUnits();
	}
	
	public void displayUnits()
	{
		int	columnIndex	=	0;
		int rowIndex	=	0;
		
		// Metrics come first because the column count, row height and column width are read in the
		// loop.
		this.updateMetrics();
		
    	mLayoutViewUnits.initIfNeeded();		
    	// Every cell is removed and then re-added, so views shown before do not pile up.
    	mLayoutViewUnits.mFlashUnitsView.getChildren().clear();
    	
		for (SortedDeviceItem<PridavanDevice> pSortedFlashUnit : mContext.mSortedLightingDevices)
		{
			FlashDevice pFlashDevice	=	pSortedFlashUnit.getPridavanDevice().mComponentLighting;
			{
				// A device is shown when the bit for its group is set, e.g. mask 0b0101 shows
				// groups 0 and 2.
				if ((mContext.mGroupSelected & (1<<pFlashDevice.getGroup())) != 0x00)
				{
					LayoutViewUnit	pLayoutViewUnit		=	pFlashDevice.getLayoutViewUnit();
					
		    		// Equal min, pref and max sizes fix the cell at exactly the computed size.
		    		pLayoutViewUnit.setMinSize(mContext.mColumnWidth,mContext.mRowHeight);
		    		pLayoutViewUnit.setPrefSize(mContext.mColumnWidth,mContext.mRowHeight);
		    		pLayoutViewUnit.setMaxSize(mContext.mColumnWidth,mContext.mRowHeight);
		    		
					// Every cell sits at grid cell 0,0 and is placed by its insets: top
					// row*(rowHeight+14), left col*(colWidth+14)+14. With 417x316 cells, row 2
					// column 1 lands at top 862, left 344.
					GridPane.setConstraints(pLayoutViewUnit,0,0, 1, 1,HPos.LEFT,VPos.TOP,Priority.NEVER,Priority.NEVER,new Insets(rowIndex * (mContext.mRowHeight+14),0,0,columnIndex * (mContext.mColumnWidth+14)+14));
					mLayoutViewUnits.mFlashUnitsView.getChildren().add(pLayoutViewUnit);
					
					// Columns wrap, moving to a new row each time the index returns to 0;
					// updateMetrics keeps the count at least 1.
					columnIndex	=	(columnIndex+1) % mContext.mColumnsCount;
					
					if (columnIndex == 0)
					{
						rowIndex++;
					}
				}
			}
		}
	}
	
	// Keyboard-mouse events
	
	public void			onUnitPhotocell(PridavanDevice pridavanDevice, byte		photocellMode)
	{
		pridavanDevice.mComponentLighting.setPhotocell_mode(photocellMode);
	}
	
	public void			onUnitAudio(PridavanDevice pridavanDevice, boolean audioOn)
	{
		// Audio on sends 0x01; off sends 0x00.
		pridavanDevice.mComponentLighting.setAudio_mode(audioOn ? (byte) 0x01 : (byte) 0x00);
	}
	
	public void			onUnitStandby(PridavanDevice pridavanDevice,boolean	pEnabled)
	{
		pridavanDevice.mComponentLighting.setUnit_standby(pEnabled);
	}
	
	public void onToggleAutoRefresh()
	{
		// 0x01 becomes 0x00; any other value becomes 0x01.
		mContext.mRefreshMode	= (byte) (mContext.mRefreshMode == 0x01 ? 0x00 : 0x01);
		
        this.mLayoutViewUnits.displayRefreshMode(mContext.mRefreshMode);
        mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_REFRESH_MODE,mContext.mRefreshMode);
        // The auto-refresh message is offered only when auto-refresh is switched on, and the new
        // mode is saved either way.
        if (mContext.mRefreshMode == 0x01)
        {
        	this.mContext.mLayoutPresenterMessages.displayRefreshModeMessage(this);
        }
        mContext.mStoredPreferences.lastUsedAutoRefreshMode	=	mContext.mRefreshMode;
        mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
	}
	
	public void onRefresh()
	{
        // Manual refresh applies only with auto-refresh off. It reads the periodic target, adds
        // one and writes it back; the byte cast wraps, e.g. 127 becomes -128.
        if (mContext.mRefreshMode == 0x00)
        {
	        byte periodicTarget = (byte) (mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET) + 0x01);
	        mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET, periodicTarget);
        }
	}
	
	public void onSave()
	{
		this.mContext.mLayoutPresenterSceneSave.present(mParentView,true);
	}
	
	// Flash mode handlers
	
	public void			onChangeFlashModeDefault(PridavanDevice pPridavanDevice)
	{
    	FlashDevice pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	short[] flash_mode_values							=	pFlashDevice.getFlash_mode_values();
    	// Mode 0 goes in slot 0, and slots 1 to 7 keep the device's current values, so the array
    	// needs at least 8 entries.
    	pFlashDevice.sendFlashMode((byte)0,
    								(byte)flash_mode_values[1],
    								(byte)flash_mode_values[2],
    								(byte)flash_mode_values[3],
    								flash_mode_values[4],
    								flash_mode_values[5],
    								(byte)flash_mode_values[6],
    								flash_mode_values[7]);
	}
	
	public void			onChangeFlashModeDelay(PridavanDevice pPridavanDevice,String pText)
	{
    	FlashDevice pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	short[] flash_mode_values							=	pFlashDevice.getFlash_mode_values();
    	short flash_mode_delay_interval						=	1;
    	try
    	{
    		// Text that is not a number or lies outside the short range fails to parse, and the
    		// delay stays 1.
    		flash_mode_delay_interval	= Short.parseShort(pText);
    	}
    	catch (Throwable tr)
    	{
    	}
    	pFlashDevice.sendFlashMode((byte)2,
    								(byte)flash_mode_values[1],
    								(byte)flash_mode_values[2],
    								(byte)flash_mode_values[3],
    								flash_mode_values[4],
    								flash_mode_delay_interval,
    								(byte)flash_mode_values[6],
    								flash_mode_values[7]);
	}
	
	public void			onChangeFlashModeSequence(PridavanDevice pPridavanDevice,String pText,int pAddressIndex,int pTotalIndex)
	{
    	FlashDevice pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	short[] flash_mode_values							=	pFlashDevice.getFlash_mode_values();
    	short flash_mode_seq_timeout						=	100;
    	try
    	{
    		// A failed parse keeps the 100 default.
    		flash_mode_seq_timeout						=	Short.parseShort(pText);
    	}
    	catch (Throwable tr)
    	{
    	}
    	
    	// The indexes select from the device's value tables; an index out of range throws, since
    	// only parsing is caught.
    	byte bySeqAddress									= pFlashDevice.mUnitAddressValues[pAddressIndex];
    	byte bySeqUnits										= pFlashDevice.mTotalUnitsValues[pTotalIndex];
    	
    	// The address is clamped to the unit count, e.g. address 5 with 3 units sends 3; the
    	// comparison uses signed bytes.
    	if(bySeqAddress > bySeqUnits)
    	{
    		bySeqAddress = bySeqUnits;
    	}
    	
    	pFlashDevice.sendFlashMode((byte)1,
    								(byte)flash_mode_values[1],
    								bySeqAddress,
    								bySeqUnits,
    								flash_mode_seq_timeout,
    								flash_mode_values[5],
    								(byte)flash_mode_values[6],
    								flash_mode_values[7]);
	}
	
	public void			onChangeFlashModeStrobo(PridavanDevice pPridavanDevice,String pText,int pFrequencyIndex)
	{
    	FlashDevice pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	short[] flash_mode_values							=	pFlashDevice.getFlash_mode_values();
    	// A failed parse keeps the 500 default; the duration goes in slot 7 and the table
    	// frequency in slot 6.
    	short flash_mode_strobo_duration					=	500;
    	try
    	{
    		flash_mode_strobo_duration						=	Short.parseShort(pText);
    	}
    	catch (Throwable tr)
    	{
    	}
    	
    	byte byStroboFreq									= pFlashDevice.mFlashesPerSecondValues[pFrequencyIndex];
    	
    	pFlashDevice.sendFlashMode((byte)3,
    								(byte)flash_mode_values[1],
    								(byte)flash_mode_values[2],
    								(byte)flash_mode_values[3],
    								flash_mode_values[4],
    								flash_mode_values[5],
    								byStroboFreq,
    								flash_mode_strobo_duration);
	}
	
	public void			onHeadSwitch(PridavanDevice pridavanDevice,boolean pHeadA,boolean pHeadB)
	{
    	FlashDevice pFlashDevice	=	pridavanDevice.mComponentLighting;
		// Head A is bit 0 and head B bit 1, so both heads on gives 3.
		pFlashDevice.setHead_on((byte)((pHeadA ? 0x01 : 0x00) | (pHeadB ? 0x02 : 0x00)));
	}

	public void			onChangeFlashPower(PridavanDevice pPridavanDevice,int pValue)
	{
    	FlashDevice			pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	int[]				pMainPowerPrevious						=	pFlashDevice.getMainPowerValues();
    	
		// Main power is index 0 and heads A and B are indexes 1 and 2; only index 0 changes here,
		// and the clipped result is shown before it is stored on the device.
		byte[]	pCheckedMainPower									=	pFlashDevice.getClippedFlashPowerValues(new int[]{pValue,pMainPowerPrevious[1],pMainPowerPrevious[2]});
		this.getUnitView(pFlashDevice).displayFlashPower(pCheckedMainPower);
		pFlashDevice.setFlash_power_values(pCheckedMainPower);
	}

	public void			onChangeHeadAElStop(PridavanDevice pPridavanDevice,int pValue)
	{
    	FlashDevice			pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	int[]				pMainPowerPrevious						=	pFlashDevice.getMainPowerValues();
    	
		// Only the head A value changes; the device checks bounds before the result is shown and
		// stored.
		byte[]	pCheckedMainPower									=	pFlashDevice.checkPowerBoundsHeadA(new int[]{pMainPowerPrevious[0],pValue,pMainPowerPrevious[2]});
		this.getUnitView(pFlashDevice).displayFlashPower(pCheckedMainPower);
		pFlashDevice.setFlash_power_values(pCheckedMainPower);
	}

	public void			onChangeHeadBElStop(PridavanDevice pPridavanDevice,int pValue)
	{
    	FlashDevice			pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	int[]				pMainPowerPrevious						=	pFlashDevice.getMainPowerValues();
    	
		byte[]	pCheckedMainPower									=	pFlashDevice.checkPowerBoundsHeadB(new int[]{pMainPowerPrevious[0],pMainPowerPrevious[1],pValue});
		this.getUnitView(pFlashDevice).displayFlashPower(pCheckedMainPower);
		pFlashDevice.setFlash_power_values(pCheckedMainPower);
	}
	
	public void	onChangeLampA(PridavanDevice pPridavanDevice,int pByIntensity)
	{
    	FlashDevice			pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	
		// The device clips the intensity first; the view is updated before the device gets the new
		// lamp values.
		byte[]	pCheckedLampPower									=	pFlashDevice.getCheckedLampPowerValuesA(pByIntensity);

		this.getUnitView(pFlashDevice).displayLampPower(pCheckedLampPower);
		this.enableModLampFreeIfNeeded(pFlashDevice);
		pFlashDevice.setLampPowerValues(pCheckedLampPower);
	}

	public void	onChangeLampPowerIncrement(PridavanDevice pPridavanDevice,int pByIncrement)
	{
    	FlashDevice			pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	
		// The increment is applied through the device's free-mode check before the view and device
		// are updated.
		byte[]	pCheckedLampPower									=	pFlashDevice.getCheckedLampPowerValuesForFreeMode(pByIncrement);
		
		this.getUnitView(pFlashDevice).displayLampPower(pCheckedLampPower);
		this.enableModLampFreeIfNeeded(pFlashDevice);
		pFlashDevice.setLampPowerValues(pCheckedLampPower);
	}
	
	public void	onChangeLampB(PridavanDevice pPridavanDevice,int pByIntensity)
	{
    	FlashDevice			pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	
		byte[]	pCheckedLampPower									=	pFlashDevice.getCheckedLampPowerValuesB(pByIntensity);
		
		this.getUnitView(pFlashDevice).displayLampPower(pCheckedLampPower);
		this.enableModLampFreeIfNeeded(pFlashDevice);
		pFlashDevice.setLampPowerValues(pCheckedLampPower);
	}

	public void	onChangeLampMode(PridavanDevice pPridavanDevice,int pMode)
	{
    	FlashDevice			pFlashDevice							=	pPridavanDevice.mComponentLighting;
    	
    	// The view shows the new lamp mode before the device is set.
    	this.getUnitView(pFlashDevice).displayLampMode(pMode);
    	pFlashDevice.setLamp_mode_mode(pMode);
	}
	
	public void onFirmwareStatus(PridavanDevice pPridavanDevice)
	{
        // Opens the updates screen through its click listener, then shows details for this
        // device's update view.
        mContext.mLayoutClickUpdatesListener.onTouch();
        this.mContext.mLayoutPresenterUpdate.displayUpdateWithDetails(pPridavanDevice.mComponentUpdatable.getLayoutViewUpdate());
	}
	
	// Computes grid columns, rows and cell size from the current scene size
	public void updateMetrics()
	{
		int lightingDeviceCount	=	0;
		
		for (SortedDeviceItem<PridavanDevice> pSortedFlashUnit : mContext.mSortedLightingDevices)
		{
			// Counts only devices in selected groups, with the same bit test as displayUnits, so
			// the row count matches the cells drawn.
			if ((mContext.mGroupSelected & (1<<pSortedFlashUnit.getPridavanDevice().mComponentLighting.getGroup())) != 0x00)
			{
				lightingDeviceCount++;
			}
		}
		
		// Usable width is the live scene width minus 285 when the stored scene width is at most
		// 1280, else minus 270.
		int windowWidth		=	(int)Math.floor(mContext.mPrimaryStage.getScene().widthProperty().getValue()) - (mContext.mSceneWidth <= 1280 ? 285 : 270);
		int cellWidthMin	=	330;
		// At least one column, e.g. scene width 1600 gives 1330/330, so 4 columns.
		mContext.mColumnsCount	=	(int)Math.max(1.0, Math.floor((double)windowWidth / cellWidthMin));
		
		// Usable height is the scene height minus 146 on Windows, else minus 133; rows fitting on
		// screen are at least 2, e.g. height 1000 gives 867/431, so 2.
		int windowHeight	=	(int)Math.floor(mContext.mPrimaryStage.getScene().heightProperty().getValue()) - (mContext.mUtil.isWindows() ? 146 : 133);
		int cellHeightMin	=	431;
		int rowsCount		=	(int)Math.max(2.0, Math.floor((double)windowHeight / cellHeightMin));
		
		// Rows needed for the shown devices, e.g. 9 devices in 4 columns give 3; no devices give
		// 0.
		mContext.mRowsCount	=	(int)Math.ceil((double)lightingDeviceCount / mContext.mColumnsCount);
		
		if ((mContext.mSceneWidth >= 1280) && (mContext.mSceneHeight >= 945))
		{
			// Big layout stretches cells but never below the minimums, then subtracts the 14 px
			// gap, e.g. 867/2 is 433, so 419 high, and 1330/4 is 332.5, so 318 wide. With one
			// column the width is still divided by 2.
			mContext.mRowHeight		=	(int)Math.max(cellHeightMin, Math.floor((double)windowHeight / rowsCount)) - 14;
			mContext.mColumnWidth	=	(int)Math.max(cellWidthMin, Math.floor(windowWidth / Math.max(mContext.mColumnsCount, 2.0))) - 14;
		}
		else
		{
			// Small layout uses the fixed 417 x 316 cells.
			mContext.mRowHeight		=	cellHeightMin - 14;
			mContext.mColumnWidth	=	cellWidthMin - 14;
		}
	}
}
