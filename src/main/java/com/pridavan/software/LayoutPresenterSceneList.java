package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

/**
 * Presenter for the scene list. It is hosted by the has-content and save-as layouts, and the
 * saveAs flag is passed on to every list item.
 */
public class LayoutPresenterSceneList extends LayoutPresenter
{
	// Constructor ******************************************************************
	public LayoutPresenterSceneList( Context main )
	{
		// Register
		super( main );
		
		// Create scene list view
		mLayoutViewSceneList = new LayoutViewSceneList( mContext );
		
		// Add to stack
		setLayoutView( mLayoutViewSceneList );
	}
	// ******************************************************************************
	
	
	
	// Events ***********************************************************************
	public void displayMark( ElConfScene scene ) 
	{
		for ( Node node : mLayoutViewSceneList.mScrollContentPane.getChildren() )
		{
			if ( node instanceof LayoutViewSceneListItem )
			{
				// Items are matched by scene name, and children that are not list items are
				// skipped. A null scene unmarks every item.
				boolean value = ( scene == null ) ? false : ((LayoutViewSceneListItem) node).mElConfScene.name.equals( scene.name );
				((LayoutViewSceneListItem) node).displayMark( value );
			}
		}
	}
	
	public void displayScene( LayoutViewSceneListItem item, ElConfScene scene )
	{
		// Initialize list item
		item.initIfNeeded();
		// Call display method
		item.displayScene( scene );
	}
	
	/**
	 * The list is rebuilt from the stored scenes in their stored order. An empty scene array
	 * leaves the list empty.
	 */
	public void displayScenes( boolean saveAs )
	{
		int listIndex = 0;
		
		// Necessary to initialize scroll content nodes before adding children
		mLayoutViewSceneList.initIfNeeded();
		mLayoutViewSceneList.mScrollContentPane.getChildren().clear();

		// Display existing scenes
		for( ElConfScene existingScene : mContext.mStoredPreferences.elConfVersion0x00000014.scenes )
		{
			// Create container
			LayoutViewSceneListItem listItem = new LayoutViewSceneListItem( mContext, saveAs );

			// Set size
			listItem.setMinHeight( 72 );
			listItem.setPrefHeight( 72 );
			listItem.setMaxHeight( 72 );

			// All items share one grid cell, each placed by its top margin
			GridPane.setConstraints( listItem,// child
					0,// column
					0,// row
					1,// colspan
					1,// rowspan
					HPos.LEFT,// halignment 
					VPos.TOP,// valignment 
					Priority.ALWAYS,// grow horizontally
					Priority.NEVER,// grow vertically
					new Insets( 0 + listIndex * 86, 0, 0, 0 ) );// margin
			GridPane.setFillWidth( listItem, true );// fill horizontally from margins

			// Display existing scene
			listItem.initIfNeeded();
			displayScene( listItem, existingScene );

			// Add to scroll content pane
			mLayoutViewSceneList.mScrollContentPane.getChildren().add( listItem );

			// Increase list index
			listIndex++;
		}
	}
	
	// Overrides ********************************************************************
	@Override
	public void present( Pane parentView )
	{
		super.present( parentView );
	}
	
	/**
	 * The parent's children are replaced by this view. Errors are logged and not thrown, so a
	 * failure can leave the parent cleared.
	 */
	public void present( Pane parentView, boolean saveAs )
	{
		try
		{
			// Initialize view
			mLayoutView.initIfNeeded();
			
			// Present view onto the parent
			parentView.getChildren().clear();
			parentView.getChildren().add( 0, mLayoutView.getViewNode() );
			
			// Display views with information
			displayScenes( saveAs );
		}
		catch ( Throwable t )
		{
			mContext.mLogger.printStackTrace( t );
		}
	}
	// end:Overrides ****************************************************************
	// end:Events *******************************************************************
	
	
	
	// Members **********************************************************************
	public LayoutViewSceneList mLayoutViewSceneList = null;
	// end:Members ******************************************************************
	
	
} // end:public class LayoutPresenterSceneList
// ************************************************************************************************
