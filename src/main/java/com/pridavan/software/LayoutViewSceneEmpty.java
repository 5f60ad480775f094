/*
 * Builds a static placeholder shown when no scene is saved. The pane has two rows, split 75 and 25
 * percent. The top cell stacks a title, a divider line, a body text and a save icon, placed by top
 * insets. The bottom cell holds a waves image with an empty button container laid over it, which
 * is public so other code can fill it. setSizeSmall fixes the height at 945 px, and setSizeBig
 * lets the pane grow again.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class LayoutViewSceneEmpty extends GridPane implements LayoutView
{	
	public Context mContext = null;
	public boolean mIsInitialized = false;

	public StackPane mContainerButtons = null;

	public LayoutViewSceneEmpty (final Context context)
	{
		mContext = context;
	}

	@Override
	public Node getViewNode()
	{
		return this;
	}
	
	@Override
	public void init()
	{
		getStyleClass().add ("night-theme");
		
		// One centred column at 100 percent width, shared by every child.
		final ColumnConstraints column = new ColumnConstraints (USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, Priority.NEVER, HPos.CENTER, false);
		column.setPercentWidth (100);

		// The row percentages split the height so that the text block takes the top three
		// quarters.
		final RowConstraints rowTop = new RowConstraints (USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, Priority.NEVER, VPos.TOP, false);
		rowTop.setPercentHeight (75);

		final RowConstraints rowBottom = new RowConstraints (USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, USE_COMPUTED_SIZE, Priority.NEVER, VPos.TOP, false);
		rowBottom.setPercentHeight (25);

		
		// title
		final Text textNoSceneTitle = new Text ("No scene saved");
		textNoSceneTitle.setFill (Color.web (mContext.mNightGraphicsColor, 1.0));
		textNoSceneTitle.setFont (mContext.mUtil.loadFont (mContext.mFontBlack, 21.0));
		
		final TextFlow boxNoSceneTitle = new TextFlow();
		boxNoSceneTitle.getChildren().add (textNoSceneTitle);
		// Subtracting the baseline offset puts the title's baseline at 380 px: with an offset of
		// 17, the top inset is 363.
		GridPane.setConstraints (boxNoSceneTitle, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets ((380.0 - textNoSceneTitle.getBaselineOffset()), 0, 0, 0));
		
		final Pane lineSpacer = new Pane();
		lineSpacer.setPrefSize (540, 1);
		lineSpacer.setStyle ("-fx-background-color:rgb(51,54,59);");
		GridPane.setConstraints (lineSpacer, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets (412.0, 0, 0, 0));
		
		// The run of spaces leaves room in the sentence for the save icon, which is drawn over it.
		final Text textNoSceneBody = new Text ("Press the           Save button to save your units settings to a new scene");
		textNoSceneBody.setFill (Color.web (mContext.mNightGraphicsColor, 1.0));
		textNoSceneBody.setFont (mContext.mUtil.loadFont (mContext.mFontRegular, 14.0));
				
		final TextFlow boxNoSceneBody = new TextFlow();
		boxNoSceneBody.getChildren().add (textNoSceneBody);
		GridPane.setConstraints (boxNoSceneBody, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets ((455.0 - textNoSceneBody.getBaselineOffset()), 0, 0, 0));
		
		final Parent iconSave = mContext.mUtil.loadImageNode("night_icon_save_big.svg");

		final Pane iconSavePane = new Pane();
		iconSavePane.getChildren().add (iconSave);
		// Same top inset as the body text; the right inset of 290 narrows the centring area, so
		// the icon's centre sits 145 px left of the cell centre.
		GridPane.setConstraints (iconSavePane, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets ((455.0 - textNoSceneBody.getBaselineOffset()), 290, 0, 0));
		
		
		final Parent imageWaves = mContext.mUtil.loadImageNode ("waves.svg");
		GridPane.setConstraints (imageWaves, 0, 1);
		
		// Added after the waves image in the same bottom cell and filled to its size, so the
		// buttons put here are drawn above the waves.
		mContainerButtons = new StackPane();
		GridPane.setFillWidth (mContainerButtons, true);
		GridPane.setFillHeight (mContainerButtons, true);
		GridPane.setConstraints (mContainerButtons, 0, 1);
		
		getColumnConstraints().addAll (column);
		getRowConstraints().addAll (rowTop, rowBottom);
		getChildren().addAll (boxNoSceneTitle, lineSpacer, boxNoSceneBody, iconSavePane, imageWaves, mContainerButtons);

		// This alignment takes effect only when the pane's parent is a StackPane.
		StackPane.setAlignment (this, Pos.TOP_CENTER);
	}
	
	@Override
	public boolean isInitialized()
	{
		return mIsInitialized;
	}
	
	@Override
	public void setInitialized (final boolean isInitialized)
	{
		mIsInitialized = isInitialized;
	}
	
	public void setSizeSmall()
	{
		setPrefHeight (945.0);
		setMaxHeight (945.0);
	}
	
	public void setSizeBig()
	{
		setPrefHeight (USE_COMPUTED_SIZE);
		setMaxHeight (Double.MAX_VALUE);
	}
}
