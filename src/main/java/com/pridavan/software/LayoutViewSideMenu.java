/*
 * Builds a fixed 256px-wide dark sidebar as a two-row GridPane. The 750px first row holds a Pane
 * whose children are placed by translation: a logo, five menu buttons, a Groups label, and four
 * group buttons, each covered by a drop area. The second row holds the scene list. init creates
 * every node and stores each click or gesture listener in the shared Context, so the display and
 * group methods need init to have run first: they dereference fields that only init assigns. Later
 * calls change button icon indices and text, rebuild the scene buttons from an array, switch the
 * drop areas on or off for dragging, and move the scene grid between a scroll pane and a direct
 * grid cell.
 */
package com.pridavan.software;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

///////////////////////////////////////////////////////////////////////////////////////////////////
// left sidebar menu view
///////////////////////////////////////////////////////////////////////////////////////////////////
public class LayoutViewSideMenu extends GridPane implements LayoutView {

	//-----------------------------------------------------------------------------------------------
	// variables
	//-----------------------------------------------------------------------------------------------

	public Context 	mContext;
	/**
	 * init never sets this flag; it changes only through setInitialized, and setSizeBig and
	 * setSizeSmall do nothing while it is false.
	 */
	public boolean mIsInitialized = false;

	/**
	 * Holds every fixed item in grid cell (0,0); children are positioned with setTranslateX/Y, not
	 * by layout.
	 */
	public Pane mSideMenuTopView;
	/**
	 * Sits in grid cell (0,1) and shows mScenesPane as scrollable content while the menu is in big
	 * mode.
	 */
	public ScrollPane mSideMenuCenterView;
	/**
	 * A node has only one parent, so this grid lives either inside mSideMenuCenterView or directly
	 * in row 1 of this view.
	 */
	public GridPane mScenesPane;

	/**
	 * init builds this pane but does not add it to this view; getDarkMask hands it to callers.
	 */
	public Pane mDarkMask = null; // dark overlay pane

	/**
	 * Kept as fields, unlike the other buttons, because displayHasUpdates and the signal and
	 * channel methods change their icon index or text after init.
	 */
	public LayoutWidgetIcon mButtonUpdates;
	public LayoutWidgetIcon mButtonChannel;
	
	/**
	 * Each area starts mouse transparent; onGroupIndent and onGroupRestore toggle all four
	 * together.
	 */
	public Pane mGroup1DropArea;
	public Pane mGroup2DropArea;
	public Pane mGroup3DropArea;
	public Pane mGroup4DropArea;

	//-----------------------------------------------------------------------------------------------
	// construct
	//-----------------------------------------------------------------------------------------------

	public LayoutViewSideMenu(Context context) {
		// Only stores the context; no node is created until init runs.
		mContext = context;
	}

	//-----------------------------------------------------------------------------------------------
	// methods
	//-----------------------------------------------------------------------------------------------

	/**
	 * code that creates side menu and its content
	 */
	@Override
	public void init() {

		getStyleClass().add("night-theme"); // apply dark theme

		// The two hex strings are map keys linking a tint colour to an icon file, and the same
		// string is passed as the starting fill, so white starts a button on its enabled icon.
		String fillUnitsHex		= "FFFFFF";
		String fillActivatedHex	= "21b894";

		// add column - 256px side menu
		
		final int leftMargin = 21; // icon pos
		// The nth menu button gets Y = 109 + n*50, so Units, Scenes, Updates, Channel, Settings
		// and Help land at 109, 159, 209, 259, 309 and 359.
		final int initialTopMargin = 109;	// icon pos
		final int topSeparation = 50; 		// icon pos

		// Min, pref and max are all 256 with Priority.NEVER, so the column never stretches or
		// shrinks.
		ColumnConstraints col0 = new ColumnConstraints(256, 256, 256, Priority.NEVER, HPos.LEFT, false);
		getColumnConstraints().addAll(col0);

		// add rows - row0: 750 for all menu items except scenes, row1: rest of screen for scenes
		RowConstraints row0 = new RowConstraints(750, 750, 750, Priority.NEVER, VPos.TOP, false);
		// The computed min and pref sizes, an unbounded max, and Priority.ALWAYS let row 1 absorb
		// all height left over after the fixed 750px row.
		RowConstraints row1 = new RowConstraints(-1, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, true);
		getRowConstraints().addAll(row0, row1);

		// --------------------------------------------------------------------------------------------
		// top part of main menu - static list of menu items
		// --------------------------------------------------------------------------------------------

		int tempTopMargin = initialTopMargin;
		// Each button reads counter with a post-increment, so it takes the current slot and
		// advances it for the next button.
		int counter = 0;

		// pane that will contain top part of the menu
		mSideMenuTopView = new Pane();
		// Column 0, row 0, the fixed 750px row.
		add(mSideMenuTopView, 0, 0);

		// logo
		Parent logoPridavan = mContext.mUtil.loadImageNode("night_logo_side.svg");
		logoPridavan.setTranslateX(32);
		logoPridavan.setTranslateY(44);
		mSideMenuTopView.getChildren().add(logoPridavan);

		// button Units
		Map<String, String> imageMapUnits = new HashMap<>();
		imageMapUnits.put(fillUnitsHex, "night_icon_unit_enabled.svg");
		imageMapUnits.put(fillActivatedHex, "night_icon_unit_activated.svg");
		// Builds a 214x32 button from the two-icon map, labelled "Units", with its fill starting
		// at the white key.
		LayoutWidgetIcon buttonUnits = mContext.mUtil.factoryButtonTintable (  
				214, 32, 
				imageMapUnits, 
				24, 
				"Units", 
				72, mContext.mFontBold, 14.0, fillUnitsHex);
		buttonUnits.setTranslateX(leftMargin);
		buttonUnits.setTranslateY(tempTopMargin + (counter++)*topSeparation);
		mSideMenuTopView.getChildren().add(buttonUnits);
		
		// Units uses the group listener type with no group button and the label "All groups"; the
		// four group listeners below also receive buttonUnits and the units presenter.
		mContext.mLayoutClickUnitsListener = new OnTouchSideMenuListenerGroup(mContext, buttonUnits, mContext.mLayoutPresenterUnits, null, "All groups", (byte) 0, 31, 255);
		// The listener is stored in Context before being attached, so other code can reach the
		// same instance.
		buttonUnits.setOnMouseClicked(mContext.mLayoutClickUnitsListener);
		
		// button Scenes
		Map<String, String> imageMapScene = new HashMap<>();
		imageMapScene.put(fillUnitsHex, "night_icon_scene_enabled.svg");
		imageMapScene.put(fillActivatedHex, "night_icon_scene_activated.svg");
		LayoutWidgetIcon buttonScenes = mContext.mUtil.factoryButtonTintable (  
				214, 32, 
				imageMapScene, 
				24, 
				"Scenes", 
				72, mContext.mFontBold, 14.0, fillUnitsHex);
		buttonScenes.setTranslateX(leftMargin);
		buttonScenes.setTranslateY(tempTopMargin + (counter++)*topSeparation);
		mSideMenuTopView.getChildren().add(buttonScenes);

		mContext.mLayoutClickSceneListener = new OnTouchSideMenuListener(mContext, buttonScenes, mContext.mLayoutPresenterScene);
		buttonScenes.setOnMouseClicked(mContext.mLayoutClickSceneListener);
		
		// button Updates
		Map<String, List<String>> imageMapUpdates = new HashMap<>();
		// Each colour key maps to a list, and the button's index picks the entry:
		// displayHasUpdates switches between index 0 and 1.
		imageMapUpdates.put(fillUnitsHex, Arrays.asList("night_icon_update_0_enabled.svg", "night_icon_update_1_enabled.svg"));
		imageMapUpdates.put(fillActivatedHex, Arrays.asList("night_icon_update_0_activated.svg", "night_icon_update_1_activated.svg"));
		// The final argument 0 makes the first entry of each list the starting icon.
		mButtonUpdates = mContext.mUtil.factoryButtonSet (  
				214, 32, 
				imageMapUpdates, 
				24, 
				"Updates", 
				72, mContext.mFontBold, 14.0, fillUnitsHex, 0);
		mButtonUpdates.setTranslateX(leftMargin);
		mButtonUpdates.setTranslateY(tempTopMargin + (counter++)*topSeparation);
		mSideMenuTopView.getChildren().add(mButtonUpdates);

		mContext.mLayoutClickUpdatesListener = new OnTouchSideMenuListener(mContext, mButtonUpdates, mContext.mLayoutPresenterUpdate);
		mButtonUpdates.setOnMouseClicked(mContext.mLayoutClickUpdatesListener);
		
		// button Channel
		Map<String, List<String>> imageMapChannel = new HashMap<>();
		// Six entries per colour: indices 0 to 3 are the levels chosen by displaySignalStrength,
		// and 4 and 5 are the USB and BLE icons, 4 being what displaySkyportChannel(0) restores.
		imageMapChannel.put(fillUnitsHex, Arrays.asList(
												"night_signal_0_enabled.svg", 	"night_signal_1_enabled.svg", 	"night_signal_2_enabled.svg", 	"night_signal_3_enabled.svg", 
												"night_connection_usb_enabled.svg", 	"night_connection_ble_enabled.svg"));
		imageMapChannel.put(fillActivatedHex, Arrays.asList(
												"night_signal_0_activated.svg", 	"night_signal_1_activated.svg", 	"night_signal_2_activated.svg", 	"night_signal_3_activated.svg", 
												"night_connection_usb_activated.svg", 	"night_connection_ble_activated.svg"));
		// Unlike the other menu buttons, Channel starts on the activated colour key and on index
		// 4.
		mButtonChannel = mContext.mUtil.factoryButtonSet (  
				214, 32, 
				imageMapChannel, 
				24, 
				"Channel", 
				72, mContext.mFontBold, 14.0, fillActivatedHex, 4);
		mButtonChannel.setTranslateX(leftMargin);
		mButtonChannel.setTranslateY(tempTopMargin + (counter++)*topSeparation);
		mSideMenuTopView.getChildren().add(mButtonChannel);
		
		mContext.mLayoutClickChannelListener = new OnTouchSideMenuListener(mContext, mButtonChannel, mContext.mLayoutPresenterChannel);
		mButtonChannel.setOnMouseClicked(mContext.mLayoutClickChannelListener);
		
		// button Settings
		Map<String, String> imageMapSettings = new HashMap<>();
		imageMapSettings.put(fillUnitsHex, "night_icon_settings_enabled.svg");
		imageMapSettings.put(fillActivatedHex, "night_icon_settings_activated.svg");
		LayoutWidgetIcon buttonSettings = mContext.mUtil.factoryButtonTintable (  
				214, 32, 
				imageMapSettings, 
				24, 
				"Settings", 
				72, mContext.mFontBold, 14.0, fillUnitsHex);
		buttonSettings.setTranslateX(leftMargin);
		buttonSettings.setTranslateY(tempTopMargin + (counter++)*topSeparation);
		mSideMenuTopView.getChildren().add(buttonSettings);

		mContext.mLayoutClickSettingsListener = new OnTouchSideMenuListener(mContext, buttonSettings, mContext.mLayoutPresenterSettings);
		buttonSettings.setOnMouseClicked(mContext.mLayoutClickSettingsListener);
		
		// button help
		Map<String, String> imageMapHelp = new HashMap<>();
		imageMapHelp.put(fillUnitsHex, "night_icon_help_enabled.svg");
		imageMapHelp.put(fillActivatedHex, "night_icon_help_activated.svg");
		LayoutWidgetIcon buttonHelp = mContext.mUtil.factoryButtonTintable (  
				214, 32, 
				imageMapHelp, 
				24, 
				"Help", 
				72, mContext.mFontBold, 14.0, fillUnitsHex);
		buttonHelp.setTranslateX(leftMargin);
		buttonHelp.setTranslateY(tempTopMargin + (counter++)*topSeparation);
		mSideMenuTopView.getChildren().add(buttonHelp);

		mContext.mLayoutClickHelpListener = new OnTouchSideMenuListener(mContext, buttonHelp, mContext.mLayoutPresenterHelp);
		buttonHelp.setOnMouseClicked(mContext.mLayoutClickHelpListener);

		// --------------------------------------------------------------------------------------------
		// Groups
		// --------------------------------------------------------------------------------------------

		tempTopMargin = 477;
		// Group rows restart at Y 477 with the same 50px step, giving 477, 527, 577 and 627. All
		// of them fit above the 750px row edge and below the Groups label baseline at 455.
		counter = 0;
		
		// group label
		Text groupsLabelText = new Text("Groups");
		groupsLabelText.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
		groupsLabelText.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14.0));
		TextFlow groupsLabelBox = new TextFlow();
		groupsLabelBox.getChildren().add(groupsLabelText);
		mContext.mUtil.setTextBaseline(groupsLabelBox, groupsLabelText, 18, 455.0);
		mSideMenuTopView.getChildren().add(groupsLabelBox);
		
		// group button 1
		LayoutWidgetIcon buttonGroup1 = mContext.mUtil.factoryButton ( 
				254, 46, 
				null, 
				null, 
				0, 
				"Group 1", 
				94, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		buttonGroup1.getStyleClass().add("side-group-1");
		// This line reads counter without incrementing it, and the drop area's line below
		// post-increments it, so a button and its drop area share the same Y.
		buttonGroup1.setTranslateY(tempTopMargin + counter*topSeparation);
		
		// One listener serves both the button gesture and the drop area's four drag handlers. It
		// receives the Units button and units presenter alongside its own button.
		mContext.mLayoutClickGroup1Listener = new OnTouchSideMenuListenerGroup(mContext, buttonUnits, mContext.mLayoutPresenterUnits, buttonGroup1, "Group 1", (byte) 1, 2, 1);
		buttonGroup1.setGesture(mContext.mLayoutClickGroup1Listener);
		
		mGroup1DropArea = new Pane();
		// Mouse transparency lets clicks pass through to the group button underneath until
		// onGroupIndent turns it off.
		mGroup1DropArea.setMouseTransparent(true);
		mGroup1DropArea.setOnDragDropped(mContext.mLayoutClickGroup1Listener::onDragDropped);
		mGroup1DropArea.setOnDragEntered(mContext.mLayoutClickGroup1Listener::onDragEntered);
		mGroup1DropArea.setOnDragExited(mContext.mLayoutClickGroup1Listener::onDragExited);
		mGroup1DropArea.setOnDragOver(mContext.mLayoutClickGroup1Listener::onDragOver);
		// 254x46 matches the button size, so the area covers the button exactly.
		mGroup1DropArea.setPrefSize(254.0, 46.0);
		mGroup1DropArea.setTranslateY(tempTopMargin + (counter++)*topSeparation);

		// The drop area is added after its button, so it lies above the button in z-order and gets
		// drag events first once it is no longer transparent.
		mSideMenuTopView.getChildren().addAll(buttonGroup1,mGroup1DropArea);
		
		// group button 2
		LayoutWidgetIcon buttonGroup2 = mContext.mUtil.factoryButton ( 
				254, 46, 
				null, 
				null, 
				0, 
				"Group 2", 
				94, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		buttonGroup2.getStyleClass().add("side-group-2");
		buttonGroup2.setTranslateY(tempTopMargin + counter*topSeparation);
		
		// Same wiring as group 1; only the label, style class, byte and the two int arguments
		// differ.
		mContext.mLayoutClickGroup2Listener = new OnTouchSideMenuListenerGroup(mContext, buttonUnits, mContext.mLayoutPresenterUnits, buttonGroup2, "Group 2", (byte) 2, 4, 2);
		buttonGroup2.setGesture(mContext.mLayoutClickGroup2Listener);

		mGroup2DropArea = new Pane();
		mGroup2DropArea.setMouseTransparent(true);
		mGroup2DropArea.setOnDragDropped(mContext.mLayoutClickGroup2Listener::onDragDropped);
		mGroup2DropArea.setOnDragEntered(mContext.mLayoutClickGroup2Listener::onDragEntered);
		mGroup2DropArea.setOnDragExited(mContext.mLayoutClickGroup2Listener::onDragExited);
		mGroup2DropArea.setOnDragOver(mContext.mLayoutClickGroup2Listener::onDragOver);
		mGroup2DropArea.setPrefSize(254.0, 46.0);
		mGroup2DropArea.setTranslateY(tempTopMargin + (counter++)*topSeparation);

		mSideMenuTopView.getChildren().addAll(buttonGroup2,mGroup2DropArea);

		// group button 3
		LayoutWidgetIcon buttonGroup3 = mContext.mUtil.factoryButton ( 
				254, 46, 
				null, 
				null, 
				0, 
				"Group 3", 
				94, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		buttonGroup3.getStyleClass().add("side-group-3");
		buttonGroup3.setTranslateY(tempTopMargin + counter*topSeparation);
		
		mContext.mLayoutClickGroup3Listener = new OnTouchSideMenuListenerGroup(mContext, buttonUnits, mContext.mLayoutPresenterUnits, buttonGroup3, "Group 3", (byte) 3, 8, 4);
		buttonGroup3.setGesture(mContext.mLayoutClickGroup3Listener);
		
		mGroup3DropArea = new Pane();
		mGroup3DropArea.setMouseTransparent(true);
		mGroup3DropArea.setOnDragDropped(mContext.mLayoutClickGroup3Listener::onDragDropped);
		mGroup3DropArea.setOnDragEntered(mContext.mLayoutClickGroup3Listener::onDragEntered);
		mGroup3DropArea.setOnDragExited(mContext.mLayoutClickGroup3Listener::onDragExited);
		mGroup3DropArea.setOnDragOver(mContext.mLayoutClickGroup3Listener::onDragOver);
		mGroup3DropArea.setPrefSize(254.0, 46.0);
		mGroup3DropArea.setTranslateY(tempTopMargin + (counter++)*topSeparation);

		mSideMenuTopView.getChildren().addAll(buttonGroup3,mGroup3DropArea);
		
		// group button 4
		LayoutWidgetIcon buttonGroup4 = mContext.mUtil.factoryButton ( 
				254, 46, 
				null, 
				null, 
				0, 
				"Group 4", 
				94, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
		buttonGroup4.getStyleClass().add("side-group-4");
		buttonGroup4.setTranslateY(tempTopMargin + counter*topSeparation);
		
		mContext.mLayoutClickGroup4Listener = new OnTouchSideMenuListenerGroup(mContext, buttonUnits, mContext.mLayoutPresenterUnits, buttonGroup4, "Group 4", (byte) 4, 16, 8);
		buttonGroup4.setGesture(mContext.mLayoutClickGroup4Listener);

		mGroup4DropArea = new Pane();
		mGroup4DropArea.setMouseTransparent(true);
		mGroup4DropArea.setOnDragDropped(mContext.mLayoutClickGroup4Listener::onDragDropped);
		mGroup4DropArea.setOnDragEntered(mContext.mLayoutClickGroup4Listener::onDragEntered);
		mGroup4DropArea.setOnDragExited(mContext.mLayoutClickGroup4Listener::onDragExited);
		mGroup4DropArea.setOnDragOver(mContext.mLayoutClickGroup4Listener::onDragOver);
		mGroup4DropArea.setPrefSize(254.0, 46.0);
		mGroup4DropArea.setTranslateY(tempTopMargin + (counter++)*topSeparation);

		mSideMenuTopView.getChildren().addAll(buttonGroup4,mGroup4DropArea);

		// --------------------------------------------------------------------------------------------
		// scenes
		// --------------------------------------------------------------------------------------------
		
		// scene label
		Text scenesLabelText = new Text("Scenes");
		scenesLabelText.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
		scenesLabelText.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14.0));
		TextFlow scenesLabelBox = new TextFlow();
		scenesLabelBox.getChildren().add(scenesLabelText);
		// Baseline at 730 puts the label at the bottom of the 750px row, just above the scene list
		// in row 1.
		mContext.mUtil.setTextBaseline(scenesLabelBox, scenesLabelText, 18, 730.0);
		mSideMenuTopView.getChildren().add(scenesLabelBox);

		// pane that will contain each scene button underneath each other
		ColumnConstraints col100 = new ColumnConstraints(-1, -1, Double.MAX_VALUE, Priority.NEVER, HPos.LEFT, false);
		RowConstraints row100 = new RowConstraints(-1, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);

		mScenesPane = new GridPane();
		mScenesPane.setMinHeight(-1);
		mScenesPane.setMaxHeight(Double.MAX_VALUE);
		mScenesPane.getColumnConstraints().addAll(col100);
		mScenesPane.getRowConstraints().addAll(row100);
		// These constraints apply when setSizeSmall places the grid directly in row 1, leaving a
		// 9px bottom inset.
		GridPane.setConstraints(mScenesPane, 0, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(0, 0, 9, 0));

		// --------------------------------------------------------------------------------------------
		// center
		// --------------------------------------------------------------------------------------------

		mSideMenuCenterView = new ScrollPane();
		// Min and pref height 0 with an unbounded max mean row 1's space, not the content height,
		// sets the pane height, so the vertical bar appears when scenes overflow.
		mSideMenuCenterView.setMinWidth(0);
		mSideMenuCenterView.setMaxWidth(256.0);
		mSideMenuCenterView.setPrefWidth(256.0);
		mSideMenuCenterView.setMinHeight(0);
		mSideMenuCenterView.setPrefHeight(0);
		mSideMenuCenterView.setMaxHeight(Double.MAX_VALUE);
		// The colour from Context is a bare hex string, so '#' is prepended to form a CSS colour.
		mSideMenuCenterView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
		mSideMenuCenterView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
		mSideMenuCenterView.setContent(mScenesPane);
		// Row 1, the stretching row below the fixed menu.
		GridPane.setConstraints(mSideMenuCenterView, 0, 1);

		// finish init
		setMinHeight(-1);
		// The view starts in big mode, with the scenes inside the scroll pane.
		getChildren().add(mSideMenuCenterView);

		mDarkMask = new Pane();
		// Alpha 0.72 darkens whatever lies under the mask.
		mDarkMask.setStyle("-fx-background-color: rgba(0, 0, 0, 0.72);");
		// StackPane.setMargin only matters when the mask's parent is a StackPane; it then leaves
		// the top 103px uncovered.
		StackPane.setMargin(mDarkMask, new Insets(103.0, 0, 0, 0));
	}

	/**
	 * @return object that represents this view
	 */
	@Override
	public Node getViewNode() {
		// The view is the GridPane itself, so this returns this object.
		return this;
	}

	/**
	 * @return true if this view is initialised
	 */
	@Override
	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * @param isInitialized state this view is in
	 */
	@Override
	public void setInitialized(boolean isInitialized) {
		mIsInitialized = isInitialized;
	}

	/**
	 * make side menu big with scrollable scenes
	 */
	public void setSizeBig() {
		if (isInitialized()) {
			// Removing both nodes first means neither is added twice whichever mode was active,
			// and it detaches mScenesPane from this grid before it becomes scroll content.
			getChildren().removeAll(mSideMenuCenterView, mScenesPane);
			// mScenesPane can have only one parent, so it must leave this grid before the scroll
			// pane takes it.
			mSideMenuCenterView.setContent(mScenesPane);
			getChildren().add(mSideMenuCenterView);
		}
	}

	/**
	 * make side menu small, scenes shown without scrolling
	 */
	public void setSizeSmall() {
		if (isInitialized()) {
			// Clearing the content first releases mScenesPane from the scroll pane so it can
			// become a direct child; it then uses the row 1 constraints set in init.
			mSideMenuCenterView.setContent(null);
			getChildren().removeAll(mSideMenuCenterView, mScenesPane);
			getChildren().add(mScenesPane);
		}
	}

	/**
	 * @return dark overlay pane, initialising this view if needed
	 */
	public Pane getDarkMask() {
		initIfNeeded();
		// Stays null until init has run.
		return mDarkMask;
	}

	/**
	 * display signal strength
	 * @param signalStrength signal strength value
	 */
	public void displaySignalStrength(int signalStrength) {

		// The current index may also be 4 or 5 after a channel reset; those match no level, so the
		// lower thresholds 20, 45 and 70 apply. For example, from 4 a strength of 25 gives 1.
		int fromIndex 	= mButtonChannel.getIndex();
		int toIndex 	= 0;

		// thresholds are raised while the current level is shown to avoid flickering between levels
		if (signalStrength < (fromIndex == 0 ? 30 : 20)) {
			toIndex = 0;
		} else if (signalStrength < (fromIndex == 1 ? 55 : 45)) {
			toIndex = 1;
		} else if (signalStrength < (fromIndex == 2 ? 80 : 70)) {
			toIndex = 2;
		} else {
			toIndex = 3;
		}

		// setIndex is called only when the level actually changes.
		if (toIndex != fromIndex) {
			mButtonChannel.setIndex(toIndex);
		}
	}

	/**
	 * display skyport channel
	 * @param skyportChannel channel number, 0 shows the plain label
	 */
	public void displaySkyportChannel(int skyportChannel) {
		// Zero resets both the label and the icon to index 4. Any other value changes only the
		// text, leaving whatever signal icon is shown.
		if (skyportChannel == 0) {
			mButtonChannel.setText("Channel");
			mButtonChannel.setIndex(4);
		} else  {
			mButtonChannel.setText("Channel " + skyportChannel);
		}
	}

	/**
	 * let group drop areas receive mouse and drag events
	 */
	public void onGroupIndent() {
		// Once enabled, the drop areas take drag events over the group buttons but also block
		// clicks to the buttons beneath. onGroupRestore must be called afterward for clicks to
		// reach the buttons again.
		mGroup1DropArea.setMouseTransparent(false);
		mGroup2DropArea.setMouseTransparent(false);
		mGroup3DropArea.setMouseTransparent(false);
		mGroup4DropArea.setMouseTransparent(false);
	}
	
	/**
	 * make group drop areas transparent to mouse and drag events again
	 */
	public void onGroupRestore() {
		mGroup1DropArea.setMouseTransparent(true);
		mGroup2DropArea.setMouseTransparent(true);
		mGroup3DropArea.setMouseTransparent(true);
		mGroup4DropArea.setMouseTransparent(true);
	}
	
	/**
	 * show whether updates are available
	 * @param hasUpdates if there are updates
	 */
	public void displayHasUpdates(boolean hasUpdates) {
		// Index 1 picks the second icon of each list built in init, and index 0 the first.
		mButtonUpdates.setIndex(hasUpdates ? 1 : 0);
	}
	
	/**
	 * display scenes on side menu in list
	 * @param sceneList array of scenes to display
	 */
	public void displayScenes(ElConfScene[] sceneList) {
		
		// The nth scene button gets top inset 9 + n*50 and left inset 21, so the first three sit
		// at 9, 59 and 109.
		final int leftMargin = 21; // icon pos
		final int initialTopMargin = 9;	// icon pos
		final int topSeparation = 50; 		// icon pos

		int counter=0;
		
		// Clearing first keeps repeated calls from piling up buttons. An empty array leaves the
		// list empty, and a null array throws NullPointerException in the loop.
		mScenesPane.getChildren().clear();
		
		for (ElConfScene scene: sceneList) {

			// Scene buttons are built with the LayoutWidgetIcon constructor rather than a factory
			// method, and show the scene's name as the label.
			LayoutWidgetIcon buttonScene = new LayoutWidgetIcon ( 
					mContext,
					214.0, 32.0, 
					"button_black_wide.svg", 
					"night_icon_load_activated.svg", 
					36.0, 
					scene.name,
					72.0, 20.0, mContext.mFontBold, 14.0, mContext.mNightActivatedColor);
			// Each listener holds its own scene object, so a click acts on the scene it was built
			// for.
			buttonScene.setGesture(new OnTouchSideMenuListenerScene(mContext, scene, null));
			// Every button goes into cell (0,0), so only the growing top inset keeps them from
			// overlapping. Vertical grow ALWAYS matches the grid's single stretching row.
			GridPane.setConstraints(buttonScene, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(initialTopMargin + (counter++)*topSeparation, 0, 0, leftMargin));
			mScenesPane.getChildren().add(buttonScene);
			
		} 
	}

}
