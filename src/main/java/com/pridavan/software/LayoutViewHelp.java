/*
 * The help screen, a grid with two tabs across the top, a stretching content area and a footer.
 * init builds a fixed 136 px top row and a 65 px bottom row, with a middle row that takes the rest
 * of the height. The middle row holds three stacked content panes: one across both columns and one
 * over each column. displayHelpUpdate and displayHelpLinks swap which tab carries the activated
 * tint and empty all three panes. Tab clicks go to the help presenter, while the footer's feedback
 * and privacy buttons go to the settings presenter.
 */
package com.pridavan.software;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class LayoutViewHelp extends GridPane implements LayoutView
{
	public LayoutViewHelp(Context context)
	{
		super();

		mContext = context;
	}

	@Override
	public Node getViewNode()
	{
		return this;
	}

	public void displayHelpUpdate() 
	{
		// The tint string is a key into the tab background map built in init, so swapping "FFFFFF"
		// and "707070" switches which background each tab shows. Clearing the panes leaves the new
		// content to be added afterwards.
		mTabHelpUpdate.setBackgroundTint("FFFFFF");
		mTabHelpLinks.setBackgroundTint("707070");

		mLayoutNodeDisplayMain.getChildren().clear();
		mLayoutNodeDisplayLeft.getChildren().clear();
		mLayoutNodeDisplayRight.getChildren().clear();

	}

	public void displayHelpLinks() 
	{
		mTabHelpUpdate.setBackgroundTint("707070");
		mTabHelpLinks.setBackgroundTint("FFFFFF");

		mLayoutNodeDisplayMain.getChildren().clear();
		mLayoutNodeDisplayLeft.getChildren().clear();
		mLayoutNodeDisplayRight.getChildren().clear();

	}

	@Override
	public void init() 
	{
		// Self.
		GridPane.setFillHeight(this,true);
		// Adds the "night-theme" style class so the night styling applies to this grid.
		this.getStyleClass().add("night-theme");


		// Columns and rows.
		final ColumnConstraints columnLeft = new ColumnConstraints(
				-1.0,
				-1.0,
				-1.0,
				Priority.NEVER,
				HPos.LEFT,
				false);
		columnLeft.setPercentWidth(50.0);

		final ColumnConstraints columnRight = new ColumnConstraints(
				-1.0,
				-1.0,
				-1.0,
				Priority.NEVER,
				HPos.RIGHT,
				false);
		columnRight.setPercentWidth(50.0);

		final RowConstraints rowTop = new RowConstraints(
				136.0,
				136.0,
				136.0,
				Priority.NEVER,
				VPos.TOP,
				false);
		
		// With minimum 0, maximum MAX_VALUE, priority ALWAYS and fill height on, this row takes
		// whatever the fixed rows leave. For example, an 800 px tall view gives it 800 - 136 - 65
		// = 599 px.
		final RowConstraints rowMiddle = new RowConstraints(
				0.0,
				-1.0,
				Double.MAX_VALUE,
				Priority.ALWAYS,
				VPos.TOP,
				true);

		final RowConstraints rowBottom = new RowConstraints(
				65.0,
				65.0,
				65.0,
				Priority.NEVER,
				VPos.BOTTOM,
				false);
		
		// A single map is shared by both tab buttons, so each can switch between the two
		// backgrounds by key.
		Map<String, String> properties = new HashMap<>();

		// Tab backgrounds: 707070 enabled, FFFFFF activated.
		properties.put("707070", "night_background_tab_enabled.svg");
		properties.put("FFFFFF", "night_background_tab_activated.svg");

		// Help update.
		mTabHelpUpdate = mContext.mUtil.factoryButton(
				312,
				50,
				properties,
				"Firmware update",
				mContext.mFontRegular,
				28.0,
				"FFFFFF");
		// Both tabs share cell 0,0 spanning both columns and are centred, and the translations of
		// -181 and +181 pull them apart. Their centres end up 362 px apart, which leaves a 50 px
		// gap between the two 312 px tabs.
		mTabHelpUpdate.setTranslateX(-181.0);
		mTabHelpUpdate.setOnMouseClicked((e) ->{
			onTouchTabHelpUpdate(e);
		});

		GridPane.setConstraints(mTabHelpUpdate,
				0,
				0,
				2,
				1,
				HPos.CENTER,
				VPos.TOP,
				Priority.NEVER,
				Priority.NEVER,
				new Insets(34.0, 0, 0, 0));	

		// Help Links.
		mTabHelpLinks = mContext.mUtil.factoryButton(
				312,
				50,
				properties,
				"Support links",
				mContext.mFontRegular,
				28.0,
				"707070");
		mTabHelpLinks.setTranslateX(181.0);
		mTabHelpLinks.setOnMouseClicked((e) ->{
			onTouchTabHelpLinks(e);
		});

		GridPane.setConstraints(mTabHelpLinks,
				0,
				0,
				2,
				1,
				HPos.CENTER,
				VPos.TOP,
				Priority.NEVER,
				Priority.NEVER,
				new Insets(34.0, 0, 0, 0));	

		// Layout Main.
		mLayoutNodeDisplayMain = new StackPane();

		// The main pane spans both columns, and the left and right panes overlap it, one column
		// each.
		GridPane.setFillWidth(mLayoutNodeDisplayMain, true);
		GridPane.setFillHeight(mLayoutNodeDisplayMain, true);

		GridPane.setConstraints(mLayoutNodeDisplayMain,
				0,
				1,
				2,
				1,
				HPos.CENTER,
				VPos.TOP,
				Priority.ALWAYS,
				Priority.ALWAYS);

		
		// Layout Left.
		mLayoutNodeDisplayLeft = new StackPane();
		// Being mouse transparent lets clicks pass through this pane, which is added after and
		// drawn above the main pane, to the nodes beneath it.
		mLayoutNodeDisplayLeft.setMouseTransparent(true);

		GridPane.setFillWidth(mLayoutNodeDisplayLeft, true);
		GridPane.setFillHeight(mLayoutNodeDisplayLeft, true);

		GridPane.setConstraints(mLayoutNodeDisplayLeft,
				0,
				1,
				1,
				1,
				HPos.LEFT,
				VPos.TOP,
				Priority.ALWAYS,
				Priority.ALWAYS);

		// Layout Right.
		mLayoutNodeDisplayRight = new StackPane();
		mLayoutNodeDisplayRight.setMouseTransparent(true);

		GridPane.setFillWidth(mLayoutNodeDisplayRight, true);
		GridPane.setFillHeight(mLayoutNodeDisplayRight, true);

		// The right pane is aligned LEFT within its own column.
		GridPane.setConstraints(mLayoutNodeDisplayRight,
				1,
				1,
				1,
				1,
				HPos.LEFT,
				VPos.TOP,
				Priority.ALWAYS,
				Priority.ALWAYS);

		// Feedback.
		LayoutWidgetIcon buttonFeedback = new LayoutWidgetIcon(mContext,
				50.0,
				"Feedback",
				mContext.mFontRegular,
				10.5,
				mContext.mNightActivatedColor);
		buttonFeedback.setOnMouseClicked((e) -> {
			onTouchFeedback(e);
		});

		// The feedback button, note and privacy button all span row 2, and they are kept apart by
		// their left, centre and right alignment plus 50 px side insets.
		GridPane.setConstraints(buttonFeedback, 
				0,
				2,
				2,
				1,
				HPos.LEFT,
				VPos.BOTTOM,
				Priority.NEVER,
				Priority.NEVER,
				new Insets(0.0, 0.0, 0.0, 50.0));

		Text textBoxNote = new Text("Pridavan Studio 2.0 build 1317");
		textBoxNote.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
		textBoxNote.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5));
		TextFlow textContainerNote = new TextFlow();
		textContainerNote.setPrefHeight(50.0);
		textContainerNote.getChildren().add(textBoxNote);
		// Places the note's text baseline at 30 px inside its 50 px flow box.
		mContext.mUtil.setTextBaseline(textContainerNote, textBoxNote, 30.0);
		GridPane.setConstraints(textContainerNote,
				0,
				2,
				2,
				1,
				HPos.CENTER,
				VPos.BOTTOM,
				Priority.NEVER,
				Priority.NEVER);

		// Privacy.
		LayoutWidgetIcon buttonPrivacy = new LayoutWidgetIcon(mContext,
				50.0,
				"Privacy",
				mContext.mFontRegular,
				10.5,
				mContext.mNightActivatedColor);
		buttonPrivacy.setOnMouseClicked((e) -> {
			onTouchPrivacy(e);
		});

		GridPane.setConstraints(buttonPrivacy, 
				0,
				2,
				2,
				1,
				HPos.RIGHT,
				VPos.BOTTOM,
				Priority.NEVER,
				Priority.NEVER,
				new Insets(0.0, 50.0, 0.0, 0.0));

		// Add.
		this.getColumnConstraints().addAll(columnLeft, columnRight);
		this.getRowConstraints().addAll(rowTop, rowMiddle, rowBottom);
		// Later children draw on top, so the left and right panes lie above the main pane.
		this.getChildren().addAll(mTabHelpUpdate,
				mTabHelpLinks,
				mLayoutNodeDisplayMain,
				mLayoutNodeDisplayLeft,
				mLayoutNodeDisplayRight,
				buttonFeedback,
				textContainerNote,
				buttonPrivacy);
	}

	@Override
	public boolean isInitialized() 
	{
		return mIsInitialized;
	}

	public void onTouchFeedback(MouseEvent event)
	{
		whole: {
			try
			{
				// Unlike the tab handlers, this does not check the event type before calling the
				// settings presenter. Failures are logged, not thrown.
				mContext.mLayoutPresenterSettings.onFeedback();
			}
			catch (Throwable t)
			{
				mContext.mLogger.printStackTrace(t);
			}
		}
	}

	public void onTouchPrivacy(MouseEvent event)
	{
		whole: {
			try
			{
				mContext.mLayoutPresenterSettings.onPrivacy();
			}
			catch (Throwable t)
			{
				mContext.mLogger.printStackTrace(t);
			}
		}
	}
	
	public void onTouchTabHelpUpdate(MouseEvent event)
	{
		whole: {
			try
			{
				// Only MOUSE_CLICKED events reach the help presenter, and any Throwable is logged
				// so it does not leave the handler.
				if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
					mContext.mLayoutPresenterHelp.onTabHelpUpdate();
				}
			}
			catch (Throwable t)
			{
				mContext.mLogger.printStackTrace(t);
			}
		}
	}
	
	public void onTouchTabHelpLinks(MouseEvent event)
	{
		whole: {
			try
			{
				if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
					mContext.mLayoutPresenterHelp.onTabHelpLinks();
				}
			}
			catch (Throwable t)
			{
				mContext.mLogger.printStackTrace(t);
			}
		}
	}

	@Override
	public void setInitialized(boolean initialized) 
	{
		mIsInitialized = initialized;
	}


	/**
	 * Read and set by LayoutView.initIfNeeded so that init builds the grid only once.
	 */
	public boolean mIsInitialized = false;

	public Context mContext = null;

	public LayoutWidgetIcon mTabHelpUpdate = null;
	public LayoutWidgetIcon mTabHelpLinks = null;

	public StackPane mLayoutNodeDisplayMain = null;
	public StackPane mLayoutNodeDisplayLeft = null;
	public StackPane mLayoutNodeDisplayRight = null;
}
