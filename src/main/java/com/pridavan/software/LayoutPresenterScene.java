/*
 * Handles the scene screens and pushes a stored scene onto connected lights. present picks the
 * empty-scene or has-content presenter from the number of stored scenes. onExport and onImport
 * darken the screen and open file dialogs. Loading a scene by name or by ElConfScene saves it as
 * lastUsedScene. It then reorders the manually sorted units so the scene's units come first.
 * Finally it sends each matched unit's settings one at a time through loadConfiguration's state
 * machine while the module's loading flag is set to 1.
 */
package com.pridavan.software;

import java.util.ArrayList;
import java.util.Map;

import javafx.scene.layout.Pane;

//-------------------------------------------------------------------------
@SuppressWarnings("restriction")
public class LayoutPresenterScene extends LayoutPresenter
//-------------------------------------------------------------------------
{
    // Member variables
    //---------------------------------------------------------------------
    public Pane         mParentView = null;

    //---------------------------------------------------------------------
    // Constructor & Destructor
    //---------------------------------------------------------------------
    public LayoutPresenterScene( Context context )
    //-------------------------------------------------------------------------
    {
        // No view is set here; display is handled by the empty and has-content presenters reached
        // through the context.
        super( context );
    }

    //---------------------------------------------------------------------
    // Regular Methods
    //---------------------------------------------------------------------
    // Sends one setting of the scene unit per call and advances the unit's loading state; -1 means loading is complete
    protected void loadConfiguration( FlashDevice unit, ElConfUnit source )
    {
        // Stays -1 if mLoadingState is outside 0..14, so a finished unit stays finished.
        int nextState = -1;

        //----------- distributor -----
        switch( unit.mLoadingState )
        {
            // Each case sends at most one setting and then breaks. When its condition is false it
            // falls through, so one call can skip several steps. Example: state 0 with standby bit
            // set, audio_mode 3 and lamp_mode 0 skips cases 0 and 1, sends lamp mode 0 in case 2,
            // and leaves the state at 3.
            case 0:
            nextState = 1;
            // A clear standby bit takes the unit out of standby first; a set bit is sent only in
            // case 14, after every other setting.
            if( ( source.standby_mode & 0x01 ) == 0 ) { unit.setUnit_standby(false); break; }
            // unless
            case 1:
            nextState = 2;
            // Audio mode 0 is sent here, while a nonzero audio mode waits for case 6, after flash
            // mode and head on.
            if( source.audio_mode == 0 ) { unit.setAudio_mode(source.audio_mode); break; }
            // unless
            case 2:
            nextState = 3;
            // A lamp mode with bit 0 clear goes out early; with bit 0 set it is handled in case 8
            // or 13.
            if( ( source.lamp_mode & 0x01 ) == 0 ) { unit.setLamp_mode(source.lamp_mode); break; }
            // unless
            case 3:
            nextState = 4;
            if( source.photocell_mode == 0 ) { unit.setPhotocell_mode(source.photocell_mode); break; }
            // unless
            case 4:
            nextState = 5; unit.sendFlashMode(source.flash_mode_values); break;
            case 5:
            // Only plugged heads are switched on: plugged 0x03 and head_on 0x05 give 0x01.
            nextState = 6; unit.setHead_on( (byte)(unit.getHead_plugged()&source.head_on) ); break;
            case 6:
            nextState = 7;
            if( source.audio_mode != 0 ) { unit.setAudio_mode(source.audio_mode); break; }
            // unless
            case 7:
            nextState = 8; unit.setFlash_power_values(source.flash_power); break;
            case 8:
            nextState = 9;
            // On units that support percentage, the lamp power is clamped and sent when bit 0 is
            // set. Other units instead get the lamp mode, when bit 0 is set and the low nibble is
            // not 1. In every other case the code falls through to charge mode.
            if( unit.isCommandSupported(Constants.IOT_INDEX_MOD_PERCENTAGE) )
            {
                if( ( source.lamp_mode & 0x01 ) != 0 ) { byte p = unit.checkPowerBoundsContinuousLightPercent(source.lamp_power_percentage); unit.setLamp_power_percentage(p); break; }
            }
            else if( ( source.lamp_mode & 0x01 ) != 0 && ( source.lamp_mode & 0x0f ) != 1 ) { unit.setLamp_mode(source.lamp_mode); break; }
            // unless
            case 9:
            nextState = 10; unit.setCharge_mode(source.charge_mode); break;
            case 10:
            nextState = 11; unit.setGroup(source.group); break;
            case 11:
            nextState = 12; unit.setFriendlyNameIfChanged(source.friendly_name); break;
            case 12:
            nextState = 13; unit.setPhotocell_mode(source.photocell_mode); break;
            case 13:
            nextState = 14;
            // A low nibble of 1 sends the lamp mode. Otherwise, an enabled lamp on a unit with
            // f-stop support gets its clamped two-byte f-stop power.
            if( ( source.lamp_mode & 0x0f ) == 1 ) { unit.setLamp_mode(source.lamp_mode); break; }
            if( ( source.lamp_mode & 0x01 ) != 0 && unit.isCommandSupported(Constants.IOT_INDEX_MOD_FSTOP) )
            {
                byte[] power = unit.checkPowerBoundsModLamp(source.lamp_power_fstop[0],source.lamp_power_fstop[1]);
                unit.setLamp_power_fstop(power[0],power[1]); break;
            }
            // unless
            case 14:
            // The last step ends loading whether or not standby is sent.
            nextState = -1;
            if( ( source.standby_mode & 0x01 ) == 1 ) { unit.setUnit_standby(true); break; }
            // unless
            default: nextState = -1; break;
        }

        // onLoad(Scene) reads this stored state to decide when the unit is done.
        unit.mLoadingState = nextState;
    }


    // ----------- export & import ---------------
    public void onExport()
    {
        // The dark mask is turned on before the dialog and is not cleared in this method.
        enableDarkMask();
        mContext.mAppMain.showExportDialog( mContext.mStoredPreferences.lastUsedElConfFile);
    }
    
    // ----------- import ---------------
    public void onImport()
    {
        enableDarkMask();
        // The dialog starts from the last used scene file kept in the preferences.
        mContext.mAppMain.showImportDialog(mContext.mStoredPreferences.lastUsedElConfFile);
    }

    public void onLoad( String sceneName )
    {
        // An unknown name does nothing: the preferences stay unchanged and nothing is sent.
        Scene scene = new Scene(mContext, sceneName);

        if(scene.exists())
        {
            // we persist in the preferences the name of
            // the scene we are loading/saving
            mContext.mStoredPreferences.lastUsedScene = scene.getName();
            // The preference file is written before any setting goes to the units.
            mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
            onLoad( scene );
        }
    }
    
    public void onLoad( ElConfScene sceneToLoad )
    {
        // Only the name is used; a fresh Scene is built from it, as in the String overload.
        Scene scene = new Scene(mContext, sceneToLoad.name);

        if(scene.exists())
        {
            // we persist in the preferences the name of
            // the scene we are loading/saving
            mContext.mStoredPreferences.lastUsedScene = scene.getName();
            mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
            onLoad( scene );
        }
    }

    /**
     * Marks the module as loading, reorders the units, then loops until every device matched by
     * the scene has finished its configuration state machine.
     */
    protected void onLoad(Scene scene)
    {
        // set loading flag
        mContext.mModuleManagerSdk.valueSetByte( Constants.IOT_SKYPORT_MODULE_IS_LOADING_CONFIG, (byte)1);
        // sort units from the scene, and update mManuallySortedFlashUnitMap accordingly
            {
                // Holds the scene's skyport ids that exist in the sort map, in scene order.
                ArrayList<String>   sceneSkyportIds = new ArrayList<String> (); // only the ones in the scene
                // sort scene devices first
                // the units not found in the scene will remain at the end in the list
                String[]    previousOrder = new String[mContext.mManuallySortedFlashUnitMap.size()];  // previous order, indexed by position
                // Map values serve as array indexes, so they must be the distinct positions
                // 0..size-1.
                for( Map.Entry<String, Integer> entry : mContext.mManuallySortedFlashUnitMap.entrySet() ) { previousOrder [entry.getValue()] = entry.getKey(); }

                // Example: map {A:0,B:1,C:2} and scene units [C,X,A] give C:0 and A:1, while X is
                // skipped because it is not in the map.
                int     cntr = 0;
                for( ElConfUnit unit : scene.mElConfScene.units )
                {
                    if( mContext.mManuallySortedFlashUnitMap.containsKey(unit.skyport_id) ) // devices matched by skyport_id
                    {
                        sceneSkyportIds.add(unit.skyport_id);
                        mContext.mManuallySortedFlashUnitMap.put(unit.skyport_id, cntr++);
                    }
                }

                for( String skyportId : previousOrder )
                {
                    // Units not in the scene keep their old relative order after the scene units,
                    // so in the example B becomes 2.
                    if( sceneSkyportIds.contains( skyportId ) == false ) mContext.mManuallySortedFlashUnitMap.put(skyportId, cntr++);
                }

                // Called only after the map has been fully rewritten.
                mContext.mFileManager.updateManuallySortedUnits(); // shift the order here
            }

            for( SortedDeviceItem<PridavanDevice> device : mContext.mSortedLightingDevices )
            {
                // Every lighting device is reset to state 0, but only devices matched below are
                // ever advanced.
                device.getPridavanDevice().mComponentLighting.mLoadingState = 0; // we start loading from the first state
            }

            // send one setting per unit per pass, until every matched unit has completed loading
            boolean isDone = false;
            // Each call moves a unit forward at least one state from 0 to 14 and then to -1, so
            // each matched unit finishes within 15 passes. A scene with no matched units ends
            // after one pass.
            while( !isDone )
            {
                isDone = true;
                for( ElConfUnit source : scene.mElConfScene.units )
                {
                    for (SortedDeviceItem<PridavanDevice> d : mContext.mSortedLightingDevices)
                    {
                        if (source.skyport_id != null && source.skyport_id.equals(d.getPridavanDevice().getSkyportId()))
                        {
                            FlashDevice unit = d.getPridavanDevice().mComponentLighting;
                            loadConfiguration(unit, source);
                            // Any matched unit not yet at -1 forces another pass; unmatched
                            // sources and null skyport ids do not count.
                            isDone &= unit.mLoadingState == -1;
                            // Only the first device with the same skyport id is configured for
                            // each source.
                            break;
                        }
                    }
                }
            }


        // clear loading flag
        mContext.mModuleManagerSdk.valueSetByte( Constants.IOT_SKYPORT_MODULE_IS_LOADING_CONFIG, (byte)0);
    }

    //---------------------------------------------------------------------
    // MARK: - User Interactions
    //---------------------------------------------------------------------
    public void onSave()
    {
        // mParentView is set only by present, so onSave depends on present having run first.
        mContext.mLayoutPresenterSceneSave.present( mParentView );
    }

    //---------------------------------------------------------------------
    // MARK: - User Interactions
    //---------------------------------------------------------------------
    @Override
    public void present( Pane parentView )
    {
        mParentView = parentView;

        // This presenter becomes the current one before delegating to the empty or content
        // presenter.
        mContext.mCurrentLayoutPresenter = this;

        // An empty scenes array shows the empty-scene presenter; one or more scenes show the
        // content presenter in the same parent view.
        if( mContext.mStoredPreferences.elConfVersion0x00000014.scenes.length == 0 )
        {
            mContext.mLayoutPresenterSceneEmpty.present( mParentView );
        }
        else
        {
            mContext.mLayoutPresenterSceneHasContent.present( mParentView );
        }
    }



}
