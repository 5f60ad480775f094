package com.pridavan.software;

import javafx.scene.layout.Pane;

@SuppressWarnings("restriction")
//-------------------------------------------------------------------------
public class LayoutPresenterSceneButtons extends LayoutPresenter
//-------------------------------------------------------------------------
{
    //---------------------------------------------------------------------
    // MARK: - Member variables
    //---------------------------------------------------------------------
    public LayoutViewSceneButtons mLayoutViewSceneButtons = null;

    //---------------------------------------------------------------------
    // MARK: - Constructor & Destructor
    //---------------------------------------------------------------------
    public LayoutPresenterSceneButtons(Context context)
    {
        super(context);

        mLayoutViewSceneButtons = new LayoutViewSceneButtons(mContext);
        setLayoutView( mLayoutViewSceneButtons ); // Now it knows which is its view
    }

    //---------------------------------------------------------------------
    // MARK: - Regular Methods
    //---------------------------------------------------------------------
    public void displayButtons() // enables the scene buttons only if there is at least one stored scene
    {
            //----------------- allow functioning even if there is no connected light --
             boolean     enable = mContext.mStoredPreferences.elConfVersion0x00000014.scenes.length > 0;

            // The buttons are enabled whenever at least one scene is stored, whether or not any
            // light is connected.
            mLayoutViewSceneButtons.enableButtons( enable );
    }

    //---------------------------------------------------------------------
    // MARK: - User Interactions
    //---------------------------------------------------------------------
    @Override
    public void present( Pane parentView )
    {
        mLayoutView.initIfNeeded();

        // init happens only once, displayButtons will be done every time called
        parentView.getChildren().clear();
        // The parent is cleared first, so this view becomes its only child, at index 0.
        parentView.getChildren().add( 0, mLayoutView.getViewNode() );
                          
        // Runs on every present, so the button state follows scenes added or deleted since the
        // last present.
        displayButtons();
    }
}
