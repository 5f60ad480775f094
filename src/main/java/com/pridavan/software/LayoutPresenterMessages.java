package com.pridavan.software;

import java.net.MalformedURLException;
import java.net.URL;

import javafx.scene.layout.Pane;

@SuppressWarnings("restriction")
//-------------------------------------------------------------------------
public class LayoutPresenterMessages extends LayoutPresenter
//-------------------------------------------------------------------------
{
    //---------------------------------------------------------------------
    // MARK: - Member variables
    //---------------------------------------------------------------------
    public LayoutPresenter     mParentPresenter = null; // presenter which start the presenting of the message
    public Pane                mParentView = null; // view which is the place where we add message

    // LayoutViewMessageXxYy represent a class, this is the actual instance we chose for displaying
    public LayoutViewMessage                       mLayoutViewMessage = null;

    public LayoutViewMessageAccessTransmitterPro   mLayoutViewMessageAccessTransmitterPro = null;
    public LayoutViewMessageAgreement              mLayoutViewMessageAgreement = null;
    public LayoutViewMessageDownloadSoftware       mLayoutViewMessageDownloadSoftware = null;
    public LayoutViewMessageInstallSoftware        mLayoutViewMessageInstallSoftware = null;
    public LayoutViewMessageUpdateFirmware         mLayoutViewMessageUpdateFirmware = null;
    public LayoutViewMessageRefreshMode            mLayoutViewMessageRefreshMode = null;
    public LayoutViewMessageDeleteScene            mLayoutViewMessageDeleteScene = null;
    public LayoutViewMessageFindUnits              mLayoutViewMessageFindUnits = null;
    public LayoutViewMessageLoadScene              mLayoutViewMessageLoadScene = null;
    public LayoutViewMessageReplaceScene           mLayoutViewMessageReplaceScene = null;
    public LayoutViewMessageRemoveSceneImage       mLayoutViewMessageRemoveSceneImage = null;

    /**
     * Last refresh mode seen: 5 for auto, 4 for manual, 0 before the first call. The refresh
     * message is shown only when the mode changes.
     */
    public int     mLastRefreshModeMessageId = 0;

    //---------------------------------------------------------------------
    // MARK: - Constructor & Destructor
    //---------------------------------------------------------------------
    public LayoutPresenterMessages(Context context)
    {
        super(context);

        // -------- ACCESS TRANSMITTER PRO 1 -----
        mLayoutViewMessageAccessTransmitterPro = new LayoutViewMessageAccessTransmitterPro(mContext);

        // -------- AGREEMENT 1 ------------------
        mLayoutViewMessageAgreement = new LayoutViewMessageAgreement(mContext);

        // -------- DOWNLOAD SOFTWARE 1 ----------
        mLayoutViewMessageDownloadSoftware = new LayoutViewMessageDownloadSoftware(mContext);

        // -------- INSTALL SOFTWARE 1 -----------
        mLayoutViewMessageInstallSoftware = new LayoutViewMessageInstallSoftware(mContext);

        // -------- REFRESH MODE 1 ----------
        mLayoutViewMessageRefreshMode = new LayoutViewMessageRefreshMode(mContext);

        // -------- FIND UNITS 1 ----------
        mLayoutViewMessageFindUnits = new LayoutViewMessageFindUnits(mContext);

        // -------- UPDATE FIRMWARE 1 -----------
        mLayoutViewMessageUpdateFirmware = new LayoutViewMessageUpdateFirmware(mContext);

        // -------- LOAD SCENE 1 -----------
        mLayoutViewMessageLoadScene = new LayoutViewMessageLoadScene(mContext);

        // -------- DELETE SCENE 1 -----------
        mLayoutViewMessageDeleteScene = new LayoutViewMessageDeleteScene(mContext);

        // -------- REPLACE SCENE 1 -----------
        mLayoutViewMessageReplaceScene = new LayoutViewMessageReplaceScene(mContext);

        // -------- REMOVE SCENE IMAGE 1 -----------
        mLayoutViewMessageRemoveSceneImage = new LayoutViewMessageRemoveSceneImage(mContext);
    }

    //---------------------------------------------------------------------
    // MARK: - Regular Methods
    //---------------------------------------------------------------------

    @SuppressWarnings("rawtypes")
    public void detachFromParentView() // detaches message view from main-layoutNode - we assume that we have only 1 message at a time (not 2 on top of each other)
    {
        // check if there are message inside the pane, remove it
        // it won't belong anymore to the hierarchy of nodes
        // and in this way it will be destroyed
        try
        {
            // Only the child at index 2 is treated as the message, so the parent must keep exactly
            // two other children ahead of it. With two or fewer children nothing is removed. Any
            // exception, including a null mParentView before the first present, is logged and
            // swallowed.
            if( mParentView.getChildren().size() > 2) // the message is the child at position 2
            {
                mParentView.getChildren().remove( 2 );
            }
        }
        catch (Throwable t)
        {
            mContext.mLogger.printStackTrace(t);
        }
    }

    /**
     * Each IfNeeded method shows its message only when the matching stored preference equals 1. It
     * returns whether the message was shown.
     */
    public boolean displayAccessTransmitterProMessageIfNeeded( LayoutPresenter parentPresenter )
    {
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageAccessTransmitterPro, null, mContext.mStoredPreferences.showAccessTransmitterProMessage == 1 );
    }

    public boolean displayAgreementMessageIfNeeded( LayoutPresenter parentPresenter )
    {
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageAgreement, null, mContext.mStoredPreferences.showAgreementMessage == 1 );
    }

    public boolean displayDeleteSceneMessageIfNeeded( LayoutPresenter parentPresenter, String sceneName )
    {
        // The scene name is set even when the message is not shown.
        mLayoutViewMessageDeleteScene.setMessageData( sceneName );
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageDeleteScene, null, mContext.mStoredPreferences.showDeleteSceneMessage == 1 );
    }

    public boolean displayDownloadSoftwareMessage( LayoutPresenter parentPresenter ) // always shown, the "don't show again" preference is ignored
    {
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageDownloadSoftware, null, true );
    }

    public boolean displayFindUnitsMessageIfNeeded( LayoutPresenter parentPresenter )
    {
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageFindUnits, null, mContext.mStoredPreferences.showFindUnitsMessage == 1 );
    }

    /**
     * Like the download message, this is shown regardless of any preference.
     */
    public boolean displayInstallSoftwareMessage( LayoutPresenter parentPresenter )
    {
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageInstallSoftware, null, true );
    }

    public boolean displayLoadSceneMessageIfNeeded( LayoutPresenter parentPresenter, String sceneName )
    {
        mLayoutViewMessageLoadScene.setMessageData( sceneName );
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageLoadScene, null, mContext.mStoredPreferences.showLoadSceneMessage == 1 );
    }

    /**
     * When doDisplay is false nothing changes, not even mParentPresenter, and false is returned. A
     * true result does not mean present succeeded, since present logs its own failures.
     */
    public boolean displayMessageIfNeeded( LayoutPresenter parentPresenter, LayoutViewMessage messageInstance, String title, boolean doDisplay )
    {
        // save presenter and instance of message
        // which may use to make appropriate actions
        // when user hit yes/no/close/back-button
        if (doDisplay)
        {
            mParentPresenter = parentPresenter;
            mLayoutViewMessage = messageInstance;

            present(mContext.mLayoutNodeRoot); // display myself, using the mLayoutViewMessage member
            // The title is set after present, which runs initIfNeeded on the view. Null is passed
            // for messages without a title.
            mLayoutViewMessage.setTitle(title);
        }
         
        return doDisplay;
    }

    public void displayRefreshModeMessage( LayoutPresenter parentPresenter )
    {
        if( mContext.mModuleManagerSdk.valueGetByte( Constants.IOT_SKYPORT_MODULE_REFRESH_MODE ) == 1 )
        {
            // Auto refresh mode
            if (mContext.mStoredPreferences.showAutoRefreshOnMessage == 1) // the message is shown only if the correspoding preference is set to 1
            {
                if (mLastRefreshModeMessageId != 5) // display message only once
                {
                    mLayoutViewMessageRefreshMode.setMessageId(5);
                    displayMessageIfNeeded(parentPresenter, mLayoutViewMessageRefreshMode, "Auto-refresh", true);
                } // else we simply update mLastRefreshModeMessageId
            }

            // Updated even when the preference is 0, so turning the preference on later shows
            // nothing until the mode changes.
            mLastRefreshModeMessageId = 5;
        }
        else // Manual refresh mode
        {
            if (mContext.mStoredPreferences.showAutoRefreshOffMessage == 1) // the message is shown only if the correspoding preference is set to 1
            {
                if (mLastRefreshModeMessageId != 4) // display message only once
                {
                    mLayoutViewMessageRefreshMode.setMessageId(4);
                    displayMessageIfNeeded(parentPresenter, mLayoutViewMessageRefreshMode, "Manual-refresh", true);
                } // else we simply update mLastRefreshModeMessageId
            }

            mLastRefreshModeMessageId = 4;
        }

    }

    public void displayFirmwareUpdateMessage(LayoutPresenter parentPresenter)
    {
        displayMessageIfNeeded(parentPresenter, mLayoutViewMessageUpdateFirmware, null, (mContext.mStoredPreferences.showFirmwareUpdateMessage == 1) );
    }

    public boolean displayRemoveSceneImageMessageIfNeeded( LayoutPresenter parentPresenter, String sceneName, int elConfImageId )
    {
        mLayoutViewMessageRemoveSceneImage.setMessageData( sceneName );
        // The scene name and the image id are both stored on the view before it is displayed.
        mLayoutViewMessageRemoveSceneImage.setMessageData( elConfImageId );
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageRemoveSceneImage, null, mContext.mStoredPreferences.showRemoveSceneImageMessage == 1 );
    }

    public boolean displayReplaceSceneMessageIfNeeded( LayoutPresenter parentPresenter, int messageId, String previousScene, String newScene )
    {
        mLayoutViewMessageReplaceScene.setMessageId( messageId );
        mLayoutViewMessageReplaceScene.setMessageData( previousScene, newScene );
        return displayMessageIfNeeded( parentPresenter, mLayoutViewMessageReplaceScene, null, mContext.mStoredPreferences.showReplaceSceneMessage == 1 );
    }

    public void downloadSoftware()
    {
        try
        {
            // A malformed URL is only logged; the install message below is still shown to the same
            // parent presenter.
            URL url = new URL(mContext.mFileDocumentSoftwareNews.mJsonNewsSoftware.download_url);
            mContext.mUtil.openWebpage(url);
        }
        catch( MalformedURLException e )
        {
            mContext.mLogger.printStackTrace(e);
        }

        // hide message (it does by itself)
        // and ask to install software
        displayInstallSoftwareMessage( mParentPresenter );
    }

    //---------------------------------------------------------------------
    // MARK: - Callback handling
    //---------------------------------------------------------------------

    @Override
    public void onBackPressed()  // notify listener that user pressed exit button
    {
        // Every callback detaches the message before forwarding, so the parent's handler runs with
        // the message already removed.
        detachFromParentView();
        // Back is reported to the parent as a close with result 1, using the id of the message
        // currently shown. This needs mLayoutViewMessage to be non-null.
        mParentPresenter.onClose(mLayoutViewMessage.mMessageId, 1); // use the same identifier from mLayoutViewMessage
    }

    @Override
    public void onClose(int messageId, int resultValue) // override of LayoutPresenter
    {
        detachFromParentView();
        mParentPresenter.onClose(messageId, resultValue);
    }

    @Override
    public void onFeedback() // override of LayoutPresenter
    {
        mContext.mUtil.openWebpageFeedback();
    }

    @Override
    public void onNo(int messageId, int resultValue) // override of LayoutPresenter
    {
        detachFromParentView();
        mParentPresenter.onNo(messageId, resultValue);
    }

    @Override
    public void onPrivacy() // override of LayoutPresenter
    {
        mContext.mUtil.openWebpagePrivacy();
    }

    @Override
    public void onYes(int messageId, int resultValue, String name, String value) // override of LayoutPresenter // replace scene message
    {
        detachFromParentView();

        mParentPresenter.onYes(messageId, resultValue, name, value);
    }

    @Override
    public void onYes(int messageId, int resultValue, String fileName, int image) // override of LayoutPresenter // remove scene image message
    {
        detachFromParentView();

        mParentPresenter.onYes(messageId, resultValue, fileName, image);
    }

    //---------------------------------------------------------------------
    // MARK: - User Interactions
    //---------------------------------------------------------------------
    @Override
    public void present( Pane parentView ) // parentView becomes mLayoutNodeRoot
    {
        // mParentView is set before detaching, so the previous message is removed from this
        // parent.
        mParentView = parentView;

        // we remove previous message
        detachFromParentView();

        try
        {
            mLayoutViewMessage.initIfNeeded();
            // The do-not-show-again box is reset every time a message is presented.
            mLayoutViewMessage.setIsDoNotShowAgainChecked( false );
            parentView.getChildren().add( mLayoutViewMessage.getViewNode() );
            // Set only after the view was added. If anything above throws, the current presenter
            // stays as it was.
            mContext.mCurrentLayoutPresenter = this;
        }
        catch (Throwable t)
        {
            mContext.mLogger.printStackTrace( t );
        }
    }

    public void restoreMessages()
    {
        if( mLayoutViewMessage != null )
        {
            // messages are not restored, the current one is simply forgotten
            mLayoutViewMessage = null;
        }
    }
}
