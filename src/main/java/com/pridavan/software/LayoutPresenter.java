/*
 * Base for screen presenters, holding a LayoutView and a translucent dark mask pane. present()
 * marks this presenter as on-screen in Context, initializes the view when needed, makes it the
 * parent's only child and reports the current scene size. The dialog callbacks onYes, onNo and
 * onClose record this presenter as current, forward the dialog id to other presenters held by
 * Context, and always end in close(), which persists the dialog's subId. The setSize methods move
 * the shared display node into and out of the scroll view.
 */
package com.pridavan.software;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

public abstract class LayoutPresenter {

    /**
     * Null until setLayoutView runs; present() dereferences it, so it must be set first.
     */
    protected LayoutView mLayoutView 	= null 				;
    public Pane 		mDarkMask 		= null 	;

    public Context 	mContext 			 				;

    public LayoutPresenter(Context t_context) {
        mContext 			= t_context 					;
        mDarkMask 			= new Pane() 					;
        // Black at 72% opacity, which dims whatever lies beneath the pane.
        mDarkMask.setStyle( "-fx-background-color: rgba(0, 0, 0, 0.72);"	);
        StackPane.setMargin( mDarkMask	, new Insets(0, 0, 0, 0) );
    }

    /// subclasses override to supply their unit view
    public UnitView getUnitView(FlashDevice fd) {
        return null;
    }

    public void onBackPressed() { }

    /**
     * Any exception here is only logged; a failure after the clear leaves the parent without
     * children.
     */
    public void present(Pane t_parentView) {
        try{
            // Set before initialization, so isOnScreen already answers true while initIfNeeded
            // runs.
            mContext.mOnScreenLayoutPresenter = this 	;
            mLayoutView.initIfNeeded() 				;
            t_parentView.getChildren().clear() 		;
            t_parentView.getChildren().add( 0, mLayoutView.getViewNode() ) ;
            // Runs last, so the view is sized only after it is attached; the base hook does
            // nothing.
            onChangeWindowSize( mContext.mSceneWidth, mContext.mSceneHeight ) ;
        } catch (Throwable t){
            mContext.mLogger.printStackTrace(t);
        }
    }

    public boolean isOnScreen() {
        // Compares with equals, which is identity unless a subclass overrides it.
        return  ( this.equals(mContext.mOnScreenLayoutPresenter) ) ;
    }

    public void onChangeWindowSize(int width, int height) {

    }

    public void setLayoutView(LayoutView t_layout_view) {
        mLayoutView = t_layout_view ;
    }

    public LayoutView getLayoutView(){
        return( mLayoutView ) ;
    }

    public void enableDarkMask() {
        /// remove any mask already shown before adding it again
        disableDarkMask() ;
        // Index 1 of the main display node holds the mask, so that node must already have at least
        // one child or add throws IndexOutOfBoundsException; the side menu presenter is masked as
        // well.
        mContext.mLayoutNodeDisplayMain.getChildren().add( 1, mDarkMask) ;
        mContext.mLayoutPresenterSideMenu.enableDarkMask() ;
    }

    public void disableDarkMask() {
        // Removes whatever sits at index 1, relying on that slot holding the mask.
        if ( mContext.mLayoutNodeDisplayMain.getChildren().size() > 1 ) mContext.mLayoutNodeDisplayMain.getChildren().remove( 1) ;
        mContext.mLayoutPresenterSideMenu.disableDarkMask() ;
    }


    public void onPrivacy() {
        mContext.mUtil.openWebpagePrivacy() ;
    }

    public void onFeedback() {
        mContext.mUtil.openWebpageFeedback() ;
    }

    /**
     * Mode 0 shows zero lamp power, mode 2 shows the proportional-mode values, and any other mode,
     * such as 3, shows the free-mode values for argument 0.
     */
    protected void displayLampMode(FlashDevice t_flashDevice, int t_lampMode){
        // The base getUnitView returns null, so this needs a subclass that supplies a unit view.
        getUnitView( t_flashDevice ).displayLampMode( t_lampMode );
        byte[] tt_lampPowerValues;
        switch (t_lampMode){
            default:
                tt_lampPowerValues = t_flashDevice.getCheckedLampPowerValuesForFreeMode( 0 );
                break;
            case 2:
                tt_lampPowerValues = t_flashDevice.getCheckedLampPowerValuesForPropMode();
                break;
            case 0:
                tt_lampPowerValues = new byte[]{0,0};
                break;
        }
        getUnitView( t_flashDevice ).displayLampPower( tt_lampPowerValues );
    }


    // switches the modelling lamp to free mode unless that mode is already active
    public void enableModLampFreeIfNeeded(FlashDevice t_flashDevice){
        // Only the low four bits count: a lamp byte of 0x13 gives 3 and nothing changes, while
        // 0x12 gives 2 and switches to mode 3. The view updates before the device command is sent.
        if ( ( t_flashDevice.getLamp_mode() & 0xf )
                != 3 ) {
            displayLampMode( t_flashDevice, 3 );
            t_flashDevice.setLamp_mode_mode( 3 );
        }
    }

    public void onYes(int id, int subId) {
        // Defaults the name to empty and the image id to 0.
        onYes( id, subId, "", 0 );
    }

    public void disagree() {
        // Turns sharing off, flags it for refresh and stops the agreement prompt; the file is
        // written before initSharing runs.
        mContext.mStoredPreferences.shareData 				= 0 ;
        mContext.mStoredPreferences.needRefreshSharing 		= 1 ;
        mContext.mStoredPreferences.showAgreementMessage 		= 0 ;
        mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
        mContext.mUtil.initSharing() ;
    }

    public void agree() {
        mContext.mStoredPreferences.shareData 				= 1 ;
        mContext.mStoredPreferences.needRefreshSharing 		= 1 ;
        mContext.mStoredPreferences.showAgreementMessage 		= 0 ;
        mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
        mContext.mUtil.initSharing() ;
    }

    /**
     * Dialog ids 1, 3, 7, 11, 12 and 14 trigger an action, but every id still reaches close; id 2,
     * for example, does nothing here and then exits the application.
     */
    public void onYes(int id, int subId, String name, int elConfImageId) {
        mContext.mCurrentLayoutPresenter = this 	;
        switch (id) {
            case 1:
                mContext.mLayoutPresenterMessages.downloadSoftware() ;
                break;
            case 7:
                mContext.mLayoutPresenterScene.onLoad( name ) ;
                break;
            case 11:
                mContext.mLayoutPresenterSceneHasContent.deleteScene( name ) ;
                break;
            case 12:
                mContext.mLayoutPresenterSceneHasContent.onDeletePicture( name, elConfImageId ) ;
                break;
            case 14:
                mContext.mLayoutPresenterUpdate.onFindUnits() ;
                break;
            case 3:
                agree();
                break;
        }
        close(id, subId ) ;
    }

    /**
     * Rename and save dialogs pass both the old and the new name; ids 9 and 10 share one
     * preference in close.
     */
    public void onYes(int id, int subId, String oldName, String newName) {
        mContext.mCurrentLayoutPresenter = this 	;
        switch (id) {
            case 9:
                mContext.mLayoutPresenterSceneDetail.changeName( oldName, newName ) ;
                break;
            case 10:
                mContext.mLayoutPresenterSceneSave.addScene( newName ) ;
                break;
        }
        close(id, subId ) ;
    }

    /**
     * Each preference is written only when subId differs from the stored value. With
     * showDeleteSceneMessage at 0, close(11, 1) stores 1 and writes the file, and a repeat call
     * writes nothing. Ids 9 and 10 share showReplaceSceneMessage, and ids without a case, such as
     * 1 and 3, persist nothing.
     */
    public void close(int id, int subId ) {
        switch (id) {
            case 2:
                Platform.exit() 		;
                break;
            case 7:
                if ( mContext.mStoredPreferences.showLoadSceneMessage!= subId ) {
                    mContext.mStoredPreferences.showLoadSceneMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 9:
            case 10:
                if ( mContext.mStoredPreferences.showReplaceSceneMessage!= subId ) {
                    mContext.mStoredPreferences.showReplaceSceneMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 11:
                if ( mContext.mStoredPreferences.showDeleteSceneMessage != subId ) {
                    mContext.mStoredPreferences.showDeleteSceneMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 12:
                if ( mContext.mStoredPreferences.showRemoveSceneImageMessage != subId ) {
                    mContext.mStoredPreferences.showRemoveSceneImageMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 13:
                if ( mContext.mStoredPreferences.showFirmwareUpdateMessage != subId ) {
                    mContext.mStoredPreferences.showFirmwareUpdateMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 14:
                if ( mContext.mStoredPreferences.showFindUnitsMessage != subId ) {
                    mContext.mStoredPreferences.showFindUnitsMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 5:
                if ( mContext.mStoredPreferences.showAutoRefreshOnMessage != subId ) {
                    mContext.mStoredPreferences.showAutoRefreshOnMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 4:
                if ( mContext.mStoredPreferences.showAutoRefreshOffMessage != subId ) {
                    mContext.mStoredPreferences.showAutoRefreshOffMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;
            case 15:
                if ( mContext.mStoredPreferences.showAccessTransmitterProMessage != subId ) {
                    mContext.mStoredPreferences.showAccessTransmitterProMessage = subId ;
                    mContext.mFileManager.writePreferencesFile( mContext.mStoredPreferences ) ;
                }
                break;

        } // switch

    }

    public void onNo(int id, int subId ) {
        mContext.mCurrentLayoutPresenter = this 	;
        switch (id) {
            case 1:
                // Queues one init task on the UI thread queue and another, with a different first
                // argument, as a medium-priority task on the core queue.
                mContext.mOpThreadUi.enqueueTask(new TaskInit(mContext, 4, 0L, 0L));
                mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(mContext, 3, 0L, 0L));
                break;
            case 3:
                disagree();
                break;
        }
        close(id, subId ) ;
    }

    public void onClose(int id, int subId ) {
        // Only records the current presenter and persists the dialog choice; no action runs.
        mContext.mCurrentLayoutPresenter = this 	;
        close(id, subId ) ;
    }

    /**
     * Example with a minimum of 800: a scene width of 600 shows the horizontal scroll bar as
     * needed, while a width of 800 or 900 hides it.
     */
    public void setSizeSmall(int t_currentSceneSize, int t_editSceneMinSize) {
        mContext.mLayoutNodeDisplay.setMinWidth( t_editSceneMinSize );
        mContext.mLayoutNodeDisplay.setPrefWidth( Region.USE_COMPUTED_SIZE );
        mContext.mLayoutNodeDisplay.setMaxWidth( Double.MAX_VALUE );
        if ( t_currentSceneSize< t_editSceneMinSize ){
            mContext.mScrollView.setHbarPolicy( ScrollPane.ScrollBarPolicy.AS_NEEDED );
        }
        else{
            mContext.mScrollView.setHbarPolicy( ScrollPane.ScrollBarPolicy.NEVER );
        }
        // Both nodes are removed first, so neither is left in the root before the display goes
        // inside the scroll view; the root still needs at least one child for index 1.
        mContext.mLayoutNodeRoot.getChildren().removeAll( new Node[]{ mContext.mScrollView , mContext.mLayoutNodeDisplay } );
        mContext.mScrollView.setContent( mContext.mLayoutNodeDisplay ) ;
        mContext.mLayoutNodeRoot.getChildren().add( 1, mContext.mScrollView );
    }

    public void setSizeSmall(int t_currentSceneSize, int t_editSceneMinSize, int t_editSceneMaxSize) {
        setSizeSmall( t_currentSceneSize, t_editSceneMinSize );
        mContext.mLayoutNodeDisplay.setMaxWidth( t_editSceneMaxSize );
    }

    public void setSizeBig() {
        mContext.mLayoutNodeDisplay.setMinSize( 0, 0 );
        mContext.mLayoutNodeDisplay.setPrefWidth( Region.USE_COMPUTED_SIZE );
        mContext.mLayoutNodeDisplay.setMaxWidth( Double.MAX_VALUE );
        // Clears the scroll view's content, so the display node is held only by the root
        // afterwards.
        mContext.mScrollView.setContent( null );
        mContext.mLayoutNodeRoot.getChildren().removeAll( new Node[]{ mContext.mScrollView , mContext.mLayoutNodeDisplay } );
        mContext.mLayoutNodeRoot.getChildren().add( 1, mContext.mLayoutNodeDisplay );
    }

    public void onCannotOpenTransmitterPro() {

        // The message is offered only when one of these three macOS checks passes; on other
        // systems nothing happens.
        if ( mContext.mUtil.isMacOsCatalina() || mContext.mUtil.isMacOsBigSur() || mContext.mUtil.isMacOsMonterey() ) {

            mContext.mLayoutPresenterMessages.displayAccessTransmitterProMessageIfNeeded( this );
        }
    }
}
