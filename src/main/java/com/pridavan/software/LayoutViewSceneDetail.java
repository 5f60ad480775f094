/*
 * Builds and fills a scene detail screen: a white card in a fixed 632 px column holds an editable
 * name, a description area, an add-image button and a vertical stack of pictures, with a grid of
 * unit views below it, all wrapped in a scroll pane. init creates these nodes and must run before
 * any display method, because every view field stays null until then. displayElConfScene stores
 * the scene, fills the text fields and rebuilds the image and unit nodes. Edits go to the
 * context's scene detail presenter when a field loses focus. setSizeSmall and setSizeBig move the
 * content in or out of the scroll pane, and they act only after setInitialized(true).
 */
package com.pridavan.software;

import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class LayoutViewSceneDetail extends GridPane implements LayoutView
{
	public Context mContext;

	public boolean mIsInitialized = false;
	/**
	 * Scene currently shown, set by displayElConfScene and passed to the presenter on every edit
	 * and to each picture click listener; it stays null until the first display, so an edit made
	 * earlier reports a null scene.
	 */
	public ElConfScene mElConfScene = null;

	// big landscape node container
	public ScrollPane mScrollContainer = null;

	/**
	 * Holds one LayoutViewSceneUnit per unit, all in the same cell and stacked by top insets.
	 */
	public GridPane mSceneUnits = null;
	/**
	 * Three-column wrapper with 50 px margins; it holds the detail card in row 0 and the units in
	 * row 1, and it is the node that setSizeSmall and setSizeBig move.
	 */
	public GridPane mScrollContent = null;
	public GridPane mSceneDetail = null;

	// both
	public TextField mSceneName = null;
	public TextArea mSceneDescription = null;
	public LayoutWidgetIcon mButtonAddImage = null;
	public VBox mImageContainer = null;

	public LayoutViewSceneDetail (final Context context)
	{
		mContext = context;
	}

	/**
	 * Clears the container, then adds one view for each image whose picture loads; an image that
	 * yields a null Image is skipped, so the container can hold fewer views than the array has
	 * entries.
	 */
	public void displayElConfImages (final ElConfImage [] elConfImages)
	{
		mImageContainer.getChildren().clear();

		for (final ElConfImage elConfImage : elConfImages)
		{
			final FileDocumentPicture fileDocumentPicture = new FileDocumentPicture (mContext).fromElConfImage (elConfImage);
			final Image image = fileDocumentPicture.getImage();

			if (image != null)
			{
				final ImageView sceneImage = new ImageView();

				// With ratio kept, the picture is scaled to fit a 632 x 632 box: an 800 x 1600
				// picture shows at 316 x 632, and a 1264 x 632 picture at 632 x 316.
				sceneImage.setFitWidth (632.0);
				sceneImage.setFitHeight (632.0); // needs fit height
				sceneImage.setPreserveRatio (true);
				sceneImage.setSmooth (true);
				sceneImage.setImage (image);


				VBox.setMargin (sceneImage, new Insets (0, 0, 45, 0));

				mImageContainer.getChildren().add (sceneImage);

				// The listener captures mElConfScene as it is now, which is why displayElConfScene
				// stores the scene before it calls this method.
				sceneImage.setOnMouseClicked (new OnTouchScenePictureListener (mContext, mElConfScene, elConfImage.id));
			}
		}
	}

	/**
	 * The scene is stored first so that the picture listeners built further down refer to it.
	 */
	public void displayElConfScene (final ElConfScene elConfScene)
	{
		mElConfScene = elConfScene;
		
		// test image data
		final int countImages = elConfScene.images.length;
		final int countUnits = elConfScene.units.length;
		
		mSceneName.setText (elConfScene.name);
		mSceneDescription.setText (elConfScene.description);	
		
		// dynamic height
		final Text helper = new Text(); 
		helper.setText (elConfScene.description);
		helper.setFont (mSceneDescription.getFont());
		helper.setWrappingWidth (632.0 - 15);
		mSceneDescription.setPrefHeight (helper.getLayoutBounds().getHeight() + 15);
	
		displayElConfImages (elConfScene.images);
		displayElConfUnits (elConfScene.units);
	}

	/**
	 * Every unit goes into cell 0,0, and its top inset of 86 * index + 14 places it as a row: the
	 * first at 14 px, the second at 100, the third at 186.
	 */
	public void displayElConfUnits (final ElConfUnit [] units)
	{		
		mSceneUnits.getChildren().clear();

		int index = 0;

		for (final ElConfUnit elConfUnit : units)
		{
			final LayoutViewSceneUnit layoutViewSceneUnit = new LayoutViewSceneUnit (mContext);
			layoutViewSceneUnit.displayElConfUnit (elConfUnit);

			GridPane.setConstraints (layoutViewSceneUnit, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets (86.0 * (index++) + 14.0, 0, 0, 0));

			mSceneUnits.getChildren().add (layoutViewSceneUnit);
		}
	}
		
	/**
	 * Compares the device's skyport id with the unit of every unit view and updates each match;
	 * children of any other type are passed over.
	 */
	public void displaySignalStrength (final PridavanDevice pridavanDevice, final int signalStrength)
	{
		for (Node viewNode : mSceneUnits.getChildren())
		{
			if (viewNode instanceof LayoutViewSceneUnit)
			{
				LayoutViewSceneUnit layoutViewSceneUnit = (LayoutViewSceneUnit) viewNode;

				if (layoutViewSceneUnit.mElConfUnit.skyport_id.equals(pridavanDevice.getSkyportId()))
				{
					// there could be more than one unit with the same skyport id
					layoutViewSceneUnit.displaySignalStrength (signalStrength);
				}
			}
		}
	}
	
	@Override
	public Node getViewNode()
	{
		return this;
	}
	
	@Override
	public void init()
	{
		// grid support
		final ColumnConstraints columnPaddinLeft = new ColumnConstraints (0, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.ALWAYS, HPos.LEFT, false);
		final ColumnConstraints columnDetail = new ColumnConstraints (632, 632, 632, Priority.NEVER, HPos.LEFT, false);
		final ColumnConstraints columnPaddinRight = new ColumnConstraints(0, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.ALWAYS, HPos.RIGHT, false);

		// Rows: title fixed at 95, description at least 30 and growing with its content, button
		// fixed at 85, images growing with their content.
		final RowConstraints rowDetailTitle = new RowConstraints(95, 95, 95, Priority.NEVER, VPos.TOP, false);
		final RowConstraints rowDetailDescription = new RowConstraints(30, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.NEVER, VPos.TOP, false);
		final RowConstraints rowDetailButon = new RowConstraints(85, 85, 85, Priority.NEVER, VPos.TOP, false);
		final RowConstraints rowDetailImages = new RowConstraints (0, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.NEVER, VPos.TOP, false);


		//
		// scene detail container
		//

		mSceneDetail = new GridPane();
		mSceneDetail.getStyleClass().add ("day-theme");
		mSceneDetail.setStyle ("-fx-background-color: rgb(255,255,255);" + "-fx-background-insets: 0px 0px 0px 0px;" + "-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");

		GridPane.setConstraints (mSceneDetail, 1, 0);


			//
			// name field
			//

			mSceneName = new TextField();
			mSceneName.setAlignment (Pos.TOP_LEFT);
			mSceneName.setFont (mContext.mUtil.loadFont (mContext.mFontBold, 28.0));
			mSceneName.setPrefWidth (632.0);
			mSceneName.setPromptText ("Enter a name for your scene");

			// A lost focus commits the name; see onFocusChangeSceneName.
			mSceneName.focusedProperty().addListener ((observable, oldValue, newValue) -> onFocusChangeSceneName (observable, oldValue, newValue));
			mSceneName.setOnKeyReleased (keyEvent -> onKeyScene (keyEvent));

			GridPane.setConstraints (mSceneName, 1, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets (25, 0, 0, 0));


			//
			// description field
			//

			mSceneDescription = new TextArea();
			mSceneDescription.setFont (mContext.mUtil.loadFont (mContext.mFontRegular, 14.0));
			mSceneDescription.setPrefWidth (632.0);
			mSceneDescription.setPromptText ("Enter a description for your scene");
			mSceneDescription.setWrapText (true);

			mSceneDescription.focusedProperty().addListener ((observable, oldValue, newValue) -> onFocusChangeSceneDescription (observable, oldValue, newValue));

			GridPane.setConstraints (mSceneDescription, 1, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets (-2.5, 0, 0, 0));


			//
			// button add image
			//

			mButtonAddImage = new LayoutWidgetIcon (mContext, 120, 30, null, "day_icon_plus_activated.svg", 6, "Add image", 24, mContext.mFontRegular, 14, mContext.mDayActivatedColor);
			// The action fires on press rather than on a full click.
			mButtonAddImage.setOnMousePressed (event -> onTouchAddImage (event));
			GridPane.setConstraints (mButtonAddImage, 1, 2, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets (20, 0, 0, 0));


			//
			// image container:
			// Each image alignes in the center, the image height could have variable size
			//

			mImageContainer = new VBox (0);
			mImageContainer.setAlignment (Pos.TOP_CENTER);
			mImageContainer.setMinWidth (632.0);
			mImageContainer.setPrefWidth (632.0);
			mImageContainer.setMaxWidth (632.0);
			mImageContainer.setMinHeight (0.0);
			mImageContainer.setPrefHeight (USE_COMPUTED_SIZE);
			mImageContainer.setMaxHeight (Double.MAX_VALUE);

			GridPane.setConstraints (mImageContainer, 1, 3);

			mSceneDetail.getColumnConstraints().addAll (columnPaddinLeft, columnDetail, columnPaddinRight);

			mSceneDetail.getRowConstraints().addAll (rowDetailTitle, rowDetailDescription, rowDetailButon, rowDetailImages);

			mSceneDetail.getChildren().addAll (mSceneName, mSceneDescription, mButtonAddImage, mImageContainer);

		// end scene detail container


		//
		// units
		//

		final ColumnConstraints column100 = new ColumnConstraints (USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, Priority.NEVER, HPos.LEFT, true);
		column100.setPercentWidth (100);

		// This one row constraint is added both to mSceneUnits and, as row 1, to mScrollContent.
		final RowConstraints rowUnits = new RowConstraints (0, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.NEVER, VPos.TOP, false);

		mSceneUnits = new GridPane();
		GridPane.setConstraints (mSceneUnits, 1, 1);

		mSceneUnits.getColumnConstraints().addAll (column100);

		mSceneUnits.getRowConstraints().addAll (rowUnits);

	
		//
		// scroll content
		//

		final ColumnConstraints columnMarginLeft = new ColumnConstraints (50, 50, 50, Priority.NEVER, HPos.LEFT, false);
		final ColumnConstraints columnCenter = new ColumnConstraints(0, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.ALWAYS, HPos.CENTER, true);
		final ColumnConstraints columnMarginRight = new ColumnConstraints(50, 50, 50, Priority.NEVER, HPos.RIGHT, false);

		final RowConstraints rowDetail = new RowConstraints (0, USE_COMPUTED_SIZE, Double.MAX_VALUE, Priority.NEVER, VPos.TOP, false);

		mScrollContent = new GridPane();
		GridPane.setConstraints (mScrollContent, 0, 0);

		mScrollContent.getColumnConstraints().addAll (columnMarginLeft, columnCenter, columnMarginRight);

		// Row 0 holds the detail card and row 1 holds the units, matching the indices the two
		// children were given.
		mScrollContent.getRowConstraints().addAll (rowDetail, rowUnits);

		mScrollContent.getChildren().addAll (mSceneDetail, mSceneUnits);


		//
		// scroll container: vbar as needed
		//

		mScrollContainer = new ScrollPane();

		mScrollContainer.setStyle ("-fx-background-color:#" + mContext.mDayActivatedColor + ";");	
		mScrollContainer.setVbarPolicy (ScrollPane.ScrollBarPolicy.AS_NEEDED);
		// Fitting to width makes the content follow the viewport width, so the centre column stays
		// centred; the vertical bar appears only when the content is taller than the viewport.
		mScrollContainer.setFitToWidth (true);

		mScrollContainer.setContent (mScrollContent);

		GridPane.setConstraints (mScrollContainer, 0, 0);
		GridPane.setFillHeight (mScrollContainer, true);

		// One row at 100 percent height lets the scroll pane fill this pane.
		final RowConstraints row = new RowConstraints (USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, Priority.NEVER, VPos.TOP, false);
		row.setPercentHeight (100);


		//
		// add to this grid
		//

		getStyleClass().add ("night-theme");
		getColumnConstraints().addAll (column100);
		getRowConstraints().addAll (row);
		getChildren().addAll (mScrollContainer);
	}
	
	@Override
	public boolean isInitialized()
	{
		return mIsInitialized;
	}

	/**
	 * Commits the description when focus leaves the area; any failure from the presenter is logged
	 * and not thrown back into the event loop.
	 */
	public void onFocusChangeSceneDescription (final ObservableValue <? extends Boolean> observable, final Boolean oldValue, final Boolean newValue)
	{
		try
		{
			if (!newValue)
			{
				// focus lost

				mContext.mLayoutPresenterSceneDetail.onSceneDescription (mElConfScene, mSceneDescription.getText().toString());
			}
		}
		catch (Throwable t)
		{
			mContext.mLogger.printStackTrace (t);
		}	
	}

	/**
	 * Only logs when focus is lost; it makes no presenter call.
	 */
	public void onFocusChangeAddImage (final ObservableValue <? extends Boolean> observable, final Boolean oldValue, final Boolean newValue)
	{
		try
		{
			if (!newValue)
			{
				mContext.mLogger.log ("focus lost");
			}
		}
		catch (Throwable t)
		{
			mContext.mLogger.printStackTrace (t);
		}	
	}

	/**
	 * Commits the name when focus leaves the field, and logs failures in the same way as the
	 * description.
	 */
	public void onFocusChangeSceneName (final ObservableValue <? extends Boolean> observable, final Boolean oldValue, final Boolean newValue)
	{
		try
		{
			if (!newValue)
			{
				mContext.mLayoutPresenterSceneDetail.onSceneName (mElConfScene, mSceneName.getText().toString());
			}
		}
		catch (Throwable t)
		{
			mContext.mLogger.printStackTrace (t);
		}	
	}
	
	/**
	 * Moving focus to this pane makes the name field's focused property turn false, which runs
	 * onFocusChangeSceneName.
	 */
	public void onKeyScene (final KeyEvent keyEvent)
	{
		if (keyEvent.getCode() == KeyCode.ENTER)
		{
			// on ENTER commit changes by removing focus from textfield
			requestFocus();
		}
	}

	public void onTouchAddImage (final MouseEvent event)
	{
		try
		{
			mContext.mLayoutPresenterSceneDetail.onAddPicture (mElConfScene);
		}
		catch (Throwable t)
		{	
			mContext.mLogger.printStackTrace (t);
		}
	}
	
	@Override
	public void setInitialized (final boolean isInitialized)
	{
		mIsInitialized = isInitialized;
	}
	
	/**
	 * Shows the content without scrolling. Emptying the scroll pane first frees the content node
	 * so it can be added here. Removing both candidates before adding means repeated calls never
	 * add the same child twice, whatever mode the pane was in.
	 */
	public void setSizeSmall()
	{
		if (isInitialized())
		{
			// move children
			mScrollContainer.setContent (null);
			getChildren().removeAll (mScrollContainer, mScrollContent);
			// The content keeps its constraints of cell 0,0, so it takes the place the scroll pane
			// had.
			getChildren().add (mScrollContent);
		}
	}
	
	/**
	 * Reverses setSizeSmall: the content goes back into the scroll pane, which is placed in cell
	 * 0,0 again.
	 */
	public void setSizeBig()
	{
		if (isInitialized())
		{
			// move children
			getChildren().removeAll (mScrollContainer, mScrollContent);
			mScrollContainer.setContent (mScrollContent);
			getChildren().add (mScrollContainer);
		}
	}
}
