/*
 * Builds and drives a JavaFX screen for choosing a Skyport channel and finding units, with two
 * tabs (studio control and firmware update) that each have a no-bridge and a has-bridge panel.
 * init creates every node once and stacks the four panels in the same grid cell. Each panel
 * display method first calls hideAll, which resets both tab tints, hides every panel and detaches
 * the shared bridge card, and then shows one panel. mIsFirmwareUpdate remembers the last tab
 * shown, so displayHasBridge and displayNoBridge keep the user on that tab when the bridge state
 * changes. Bridge data arrives through setBridgeDevice and the display methods for signal, battery
 * and firmware, and every click is passed to mContext.mLayoutPresenterChannel.
 */
package com.pridavan.software;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * Extends GridPane so the view is its own root node, which getViewNode returns; its grid of two
 * columns by three rows is set up at the end of init.
 */
public class LayoutViewChannel extends GridPane implements LayoutView {

  /**
   * Shared application state: presenter, logger, sorted bridge list, fonts, colors, image folder
   * and the utility helpers are all reached through this reference.
   */
  public Context mContext = null;

  // View references
  public boolean mIsInitialized = false;
  /**
   * True while the firmware update tab is the one shown; only the four panel display methods write
   * it, and displayHasBridge and displayNoBridge read it to pick the matching panel.
   */
  public boolean mIsFirmwareUpdate = false;
  /**
   * The bridge card is built once in init and moved between the two has-bridge panels; a JavaFX
   * node can have only one parent, so hideAll detaches it from both before a panel adds it again.
   */
  public GridPane mViewBridge = null;
  /**
   * The four alternative panels share cell column 0, row 1 of this view and span both columns;
   * after any panel display method runs, only one of them is visible.
   */
  public GridPane mViewStudioControlNoBridge = null;
  public GridPane mViewStudioControlHasBridge = null;
  public GridPane mViewFirmwareUpdateNoBridge = null;
  public GridPane mViewFirmwareUpdateHasBridge = null;

  // Control references
  public ComboBox<String> mChoiceChannelStudioControl = null;
  /**
   * "USB only" at index 0, then "1" to "20", so the selected index equals the channel number and 0
   * means USB only.
   */
  public ComboBox<String> mChoiceChannelFirmwareUpdateHasBridge = null;
  /**
   * Holds only "USB only", so once selected its index is 0, the same value that means USB only in
   * the has-bridge combo.
   */
  public ComboBox<String> mChoiceChannelFirmwareUpdateNoBridge = null;
  public Text mTextBoxBridgeName = null;
  public TextFlow mTextContainerBridgeName = null;
  /**
   * Index 0 shows the USB connection image and index 1 the BLE image, following the list order in
   * init.
   */
  public LayoutWidgetIcon mBridgeConnectionIcon = null;
  /**
   * Four signal images at indices 0 to 3; displaySignalStrength moves it with hysteresis and
   * setBridgeDevice resets it to 3.
   */
  public LayoutWidgetIcon mIconSignal = null;
  public LayoutWidgetIcon mBridgeBatteryIcon = null;
  public LayoutWidgetIcon mButtonFindUnitsNoBridge = null;
  public LayoutWidgetIcon mButtonFindUnitsHasBridge = null;
  public ImageView mImageBridge = null;
  public Text mTextBoxUnitIdValue = null;
  public Pane mUnitIdContainer = null;
  public Text mTextBoxFirmwareStatus = null;
  /**
   * Clickable firmware notice; displayBridgeFirmwareStatus shows it in place of
   * mTextBoxFirmwareStatus, never both at once.
   */
  public LayoutWidgetIcon mFirmwareMark = null;
  public TextFlow mTextContainerFirmwareStatus = null;
  /**
   * Index 0 is the disabled arrow image and 1 the activated one; displayBridgeList sets both
   * arrows.
   */
  public LayoutWidgetIcon mIconArrowLeft = null;
  public LayoutWidgetIcon mIconArrowRight = null;
  /**
   * Tab buttons tinted "FFFFFF" for the tab being shown and "707070" otherwise; these strings are
   * the keys of imageTabs in init.
   */
  public LayoutWidgetIcon mButtonTabStudioControl = null;
  public LayoutWidgetIcon mButtonTabFirmwareUpdate = null;
  /**
   * Detect button in the top toolbar; it stays null until init runs, which is why
   * displayDetectButton checks it.
   */
  public LayoutWidgetIcon mToolbarButtonDetect = null;

  /**
   * Only stores the context. Every node field stays null until init runs, so methods that do not
   * go through hideAll, such as displaySkyportChannel or displaySignalStrength, need init to have
   * run first.
   */
  public LayoutViewChannel(Context context) {
    mContext = context;
  }

  /**
   * Enables the arrows by where the presenter's current bridge sits in mContext.mSortedBridges:
   * entries before it enable the left arrow and entries after it enable the right. Example: with
   * A, B and C and B current, both arrows are active; with A current, only the right one is. If
   * the current bridge is null or not in the list, isAfter never turns true, so any entry enables
   * only the left arrow. An empty list disables both.
   */
  public void displayBridgeList() {
    mContext.mLogger.log("displayBridgeList count: " + mContext.mSortedBridges.size());
    boolean hasPrevious = false;
    boolean hasNext = false;
    boolean isAfter = false;
    for (SortedDeviceItem<BridgeDevice> bridgeEntry : mContext.mSortedBridges) {
      // A second entry equal to the current bridge takes this branch again and sets neither flag.
      if (
        mContext.mLayoutPresenterChannel.mBridgeDevice != null &&
        mContext.mLayoutPresenterChannel.mBridgeDevice.equals(
          bridgeEntry.mSortedDevice
        )
      ) {
        isAfter = true;
      } else if (isAfter) {
        hasNext = true;
      } else {
        hasPrevious = true;
      }
    }
    mIconArrowLeft.setIndex(hasPrevious ? 1 : 0);
    mIconArrowRight.setIndex(hasNext ? 1 : 0);
  }

  /**
   * The null check makes this a no-op before init has created the toolbar button.
   */
  protected void displayDetectButton(boolean isDetectButtonVisible) {
    if (mToolbarButtonDetect != null) {
      mToolbarButtonDetect.setVisible(isDetectButtonVisible);
    }
  }

  /**
   * Three outcomes. Online and latest: "up to date" text shown and mark hidden. Online and not
   * latest: mark shown and text hidden. Offline: "No Internet" shown and mark hidden, whatever
   * isFirmwareVersionLatest says.
   */
  public void displayBridgeFirmwareStatus(
    boolean isFirmwareVersionLatest,
    boolean isInternetAvailable
  ) {
    mTextBoxFirmwareStatus.setText(
      isInternetAvailable ? "Your firmware is up to date" : "No Internet"
    );
    mFirmwareMark.setVisible(isInternetAvailable && !isFirmwareVersionLatest);
    mTextBoxFirmwareStatus.setVisible(
      !isInternetAvailable || isFirmwareVersionLatest
    );
  }

  /**
   * Shows the firmware update tab in its no-bridge form; this panel has no Detect button of its
   * own, so the toolbar Detect button is turned on.
   */
  public void displayFirmwareUpdateNoBridge() {
    mIsFirmwareUpdate = true;
    hideAll();
    displayDetectButton(true);
    mButtonTabFirmwareUpdate.setBackgroundTint("FFFFFF");
    mViewFirmwareUpdateNoBridge.setVisible(true);
  }

  /**
   * Shows the firmware update tab with a bridge; the panel's contents are rebuilt from the current
   * channel choice before it becomes visible.
   */
  public void displayFirmwareUpdateHasBridge() {
    mIsFirmwareUpdate = true;
    hideAll();
    displayDetectButton(true);
    mButtonTabFirmwareUpdate.setBackgroundTint("FFFFFF");
    // hideAll has just detached mViewBridge, so this call puts the card and the Find units button
    // back to match the combo's current index; the null event is not read.
    onValueChangedChannelFirmwareUpdateHasBridge(null);
    mViewFirmwareUpdateHasBridge.setVisible(true);
  }

  /**
   * Keeps the tab that was last shown and switches it to its has-bridge panel.
   */
  public void displayHasBridge() {
    if (mIsFirmwareUpdate) {
      displayFirmwareUpdateHasBridge();
    } else {
      displayStudioControlHasBridge();
    }
  }

  /**
   * Keeps the tab that was last shown and switches it to its no-bridge panel.
   */
  public void displayNoBridge() {
    if (mIsFirmwareUpdate) {
      displayFirmwareUpdateNoBridge();
    } else {
      displayStudioControlNoBridge();
    }
  }

  /**
   * Clamps the channel for each combo's index scheme. The studio combo starts at "1", so the
   * channel is clamped to 1..20 and reduced by one. The firmware combo has "USB only" at 0, so
   * 0..20 is used as is. Example: 25 selects "20" in both combos; 0 or -3 selects "1" in studio
   * control and "USB only" in firmware update.
   */
  public void displaySkyportChannel(int channel) {
    int selectedChannelForStudioControl = Math.max(1, Math.min(channel, 20));
    int selectedChannelForFirmwareUpdate = Math.max(0, Math.min(channel, 20));
    mChoiceChannelStudioControl.getSelectionModel().select(selectedChannelForStudioControl - 1);
    mChoiceChannelFirmwareUpdateHasBridge.getSelectionModel().select(selectedChannelForFirmwareUpdate);
  }

  /**
   * Maps 0..100-style strength to icon index 0..3 with hysteresis: while the icon is in a band,
   * that band's upper limit is raised by 10 (30, 55, 80 instead of 20, 45, 70), so it climbs only
   * on a clear rise and drops on the base limits. Example: at index 0, 25 stays 0; at index 1, 25
   * stays 1 and falls only below 20; at index 2, 50 stays 2 and falls only below 45.
   */
  public void displaySignalStrength(int signalStrength) {
    int previousIndex = mIconSignal.getIndex();
    int newIndex;
    if (signalStrength < (previousIndex == 0 ? 30 : 20)) {
      newIndex = 0;
    } else if (signalStrength < (previousIndex == 1 ? 55 : 45)) {
      newIndex = 1;
    } else if (signalStrength < (previousIndex == 2 ? 80 : 70)) {
      newIndex = 2;
    } else {
      newIndex = 3;
    }
    // The icon is only touched when the level really changes.
    if (newIndex != previousIndex) {
      mIconSignal.setIndex(newIndex);
    }
  }

  /**
   * Same hysteresis bands as displaySignalStrength applied to the battery icon. It also makes the
   * icon visible, because setBridgeDevice hides it until the first reading arrives.
   */
  public void displayBatteryLevel(int batteryLevel) {
    int previousIndex = mBridgeBatteryIcon.getIndex();
    int newIndex;
    if (batteryLevel < (previousIndex == 0 ? 30 : 20)) {
      newIndex = 0;
    } else if (batteryLevel < (previousIndex == 1 ? 55 : 45)) {
      newIndex = 1;
    } else if (batteryLevel < (previousIndex == 2 ? 80 : 70)) {
      newIndex = 2;
    } else {
      newIndex = 3;
    }
    if (newIndex != previousIndex) {
      mBridgeBatteryIcon.setIndex(newIndex);
    }
    mBridgeBatteryIcon.setVisible(true);
  }

  /**
   * The toolbar Detect button stays hidden from hideAll here; this panel carries its own Detect
   * button wired to the same onTouchDetect handler.
   */
  public void displayStudioControlNoBridge() {
    mIsFirmwareUpdate = false;
    hideAll();
    mButtonTabStudioControl.setBackgroundTint("FFFFFF");
    mViewStudioControlNoBridge.setVisible(true);
  }

  public void displayStudioControlHasBridge() {
    mIsFirmwareUpdate = false;
    hideAll();
    displayDetectButton(true);
    mButtonTabStudioControl.setBackgroundTint("FFFFFF");
    // hideAll removed the card first, so this add cannot put it into the same child list twice,
    // which JavaFX rejects.
    mViewStudioControlHasBridge.getChildren().add(mViewBridge);
    mViewStudioControlHasBridge.setVisible(true);
  }

  public Node getViewNode() {
    return this;
  }

  /**
   * Returns the screen to a neutral state. initIfNeeded runs before any panel or tab button
   * created by init is touched. Both tabs are dimmed, the toolbar Detect button is hidden, all
   * four panels are hidden, and the bridge card is detached from both panels that can hold it.
   */
  public void hideAll() {
    initIfNeeded();
    displayDetectButton(false);
    mButtonTabStudioControl.setBackgroundTint("707070");
    mButtonTabFirmwareUpdate.setBackgroundTint("707070");
    mViewStudioControlNoBridge.setVisible(false);
    mViewStudioControlHasBridge.setVisible(false);
    // Removing a node that is not in the list has no effect, so the card is removed from both
    // has-bridge panels without checking which one holds it.
    mViewStudioControlHasBridge.getChildren().remove(mViewBridge);
    mViewFirmwareUpdateNoBridge.setVisible(false);
    mViewFirmwareUpdateHasBridge.setVisible(false);
    mViewFirmwareUpdateHasBridge.getChildren().remove(mViewBridge);
  }

  /**
   * Creates every node, handler and constraint of the screen. It first builds the bridge card,
   * then the four panels, then this view's toolbar, logo, tabs and footer, and adds them to this
   * grid. It leaves mIsInitialized unchanged.
   */
  public void init() {
    // Reusable column constraints
    ColumnConstraints column100 = new ColumnConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      HPos.LEFT,
      false
    );
    // One full-width column shared by the bridge card and all four panels.
    column100.setPercentWidth(100);

    // Reusable row constraints
    RowConstraints row100 = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.TOP,
      false
    );
    row100.setPercentHeight(100);

    // Bridge container
    Pane bridgeContainer = new Pane();
    // White rounded background, 240 by 154 pixels, that the rest of the card is drawn over.
    bridgeContainer.setPrefSize(240, 154);
    bridgeContainer.setStyle(
      "-fx-background-color:#FFFFFF;-fx-background-insets:0px;-fx-background-radius:3px 3px;"
    );
    // Every part of the card sits in its single cell 0,0 at top centre, and the translate offsets
    // place it. For example, the connection icon's -99, 56 puts it left of centre and 56 pixels
    // down.
    GridPane.setConstraints(
      bridgeContainer,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    mTextBoxBridgeName = new Text("");
    mTextBoxBridgeName.setFill(
      Color.web(mContext.mDayGraphicsColor, 1.0)
    );
    mTextBoxBridgeName.setFont(
      mContext.mUtil.loadFont(mContext.mFontRegular, 14)
    );
    mTextContainerBridgeName = new TextFlow();
    mTextContainerBridgeName.setPrefHeight(45);
    mTextContainerBridgeName
      .getChildren()
      .add(mTextBoxBridgeName);
    mContext.mUtil.setTextBaseline(
      mTextContainerBridgeName,
      mTextBoxBridgeName,
      25
    );
    GridPane.setConstraints(
      mTextContainerBridgeName,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    List<String> imageConnection = Arrays.asList(
      "day_connection_usb.svg",
      "day_connection_ble.svg"
    );
    // Starts at index 0, the USB image, until setBridgeDevice reads the connection type.
    mBridgeConnectionIcon =
      mContext.mUtil.factoryIconSet(24, 24, imageConnection, 0);
    mBridgeConnectionIcon.setTranslateX(-99);
    mBridgeConnectionIcon.setTranslateY(56);
    GridPane.setConstraints(
      mBridgeConnectionIcon,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    List<String> imageSignal = Arrays.asList(
      "day_signal_0.svg",
      "day_signal_1.svg",
      "day_signal_2.svg",
      "day_signal_3.svg"
    );
    // Starts at index 0 here; setBridgeDevice raises it to 3 for each new bridge.
    mIconSignal = mContext.mUtil.factoryIconSet(24, 24, imageSignal, 0);
    mIconSignal.setTranslateX(-73);
    mIconSignal.setTranslateY(56);
    GridPane.setConstraints(
      mIconSignal,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    List<String> imageBattery = Arrays.asList(
      "day_battery_0.svg",
      "day_battery_1.svg",
      "day_battery_2.svg",
      "day_battery_3.svg"
    );
    mBridgeBatteryIcon =
      mContext.mUtil.factoryIconSet(24, 24, imageBattery, 0);
    mBridgeBatteryIcon.setTranslateX(-73);
    mBridgeBatteryIcon.setTranslateY(81);
    GridPane.setConstraints(
      mBridgeBatteryIcon,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    // Scales the unit image to fit within 100 by 100 pixels, keeping its aspect ratio.
    mImageBridge = new ImageView();
    mImageBridge.setFitWidth(100);
    mImageBridge.setFitHeight(100);
    mImageBridge.setPreserveRatio(true);
    mImageBridge.setSmooth(true);
    mImageBridge.setTranslateY(31);
    GridPane.setConstraints(
      mImageBridge,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    Text textBoxUnitIdLabel = new Text("Unit ID");
    textBoxUnitIdLabel.setFill(
      Color.web(mContext.mDayGraphicsColor, 1.0)
    );
    textBoxUnitIdLabel.setFont(
      mContext.mUtil.loadFont(mContext.mFontRegular, 10.5)
    );
    TextFlow textContainerUnitIdLabel = new TextFlow();
    textContainerUnitIdLabel.setPrefHeight(50);
    textContainerUnitIdLabel
      .getChildren()
      .add(textBoxUnitIdLabel);
    mContext.mUtil.setTextBaseline(
      textContainerUnitIdLabel,
      textBoxUnitIdLabel,
      30
    );

    mTextBoxUnitIdValue = new Text("");
    mTextBoxUnitIdValue.setFill(
      Color.web(mContext.mDayGraphicsColor, 1.0)
    );
    mTextBoxUnitIdValue.setFont(
      mContext.mUtil.loadFont(mContext.mFontRegular, 10.5)
    );
    TextFlow textContainerUnitIdValue = new TextFlow();
    textContainerUnitIdValue.setPrefHeight(50);
    textContainerUnitIdValue
      .getChildren()
      .add(mTextBoxUnitIdValue);
    mContext.mUtil.setTextBaseline(
      textContainerUnitIdValue,
      mTextBoxUnitIdValue,
      55
    );

    // Label and value stack in a 50 by 75 pane shifted right of the bridge image; their baselines
    // are at 30 and 55 inside their own containers.
    mUnitIdContainer = new Pane();
    mUnitIdContainer.setPrefSize(50, 75);
    mUnitIdContainer.setTranslateX(88);
    mUnitIdContainer.setTranslateY(43);
    mUnitIdContainer
      .getChildren()
      .addAll(textContainerUnitIdLabel, textContainerUnitIdValue);
    GridPane.setConstraints(
      mUnitIdContainer,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    // The initial text follows mIsInternetAvailable at build time; setBridgeDevice blanks it and
    // displayBridgeFirmwareStatus rewrites it.
    mTextBoxFirmwareStatus = new Text(
      mContext.mIsInternetAvailable
        ? "Your firmware is up to date"
        : "No Internet"
    );
    mTextBoxFirmwareStatus.setFill(
      Color.web(mContext.mDayGraphicsColor, 1.0)
    );
    mTextBoxFirmwareStatus.setFont(
      mContext.mUtil.loadFont(mContext.mFontRegular, 10.5)
    );
    mTextContainerFirmwareStatus = new TextFlow();
    mTextContainerFirmwareStatus.setPrefHeight(50);
    mTextContainerFirmwareStatus
      .getChildren()
      .add(mTextBoxFirmwareStatus);
    // A top inset of 141 minus the text's baseline offset puts the baseline 141 pixels below the
    // top of the card cell, whatever the font's ascent. The same pattern is used for the titles
    // below.
    GridPane.setConstraints(
      mTextContainerFirmwareStatus,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(
        141 - mTextBoxFirmwareStatus.getBaselineOffset(),
        0,
        0,
        0
      )
    );

    mFirmwareMark =
      new LayoutWidgetIcon(
        mContext,
        -1,
        50,
        null,
        "firmware_mark.svg",
        3.5,
        "A new firmware is available",
        16,
        mContext.mFontRegular,
        10.5,
        mContext.mDayActivatedColor
      );
    // A click on the firmware notice goes to onTouchFirmwareStatus.
    mFirmwareMark.setOnMouseClicked(
      (event) -> onTouchFirmwareStatus(event)
    );
    GridPane.setConstraints(
      mFirmwareMark,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(111, 0, 0, 0)
    );

    List<String> imageArrowLeft = Arrays.asList(
      "night_arrow_left_disabled.svg",
      "night_arrow_left_activated.svg"
    );
    // Starts disabled; displayBridgeList activates it when an earlier bridge exists.
    mIconArrowLeft =
      mContext.mUtil.factoryIconSet(22, 22, imageArrowLeft, 0);
    mIconArrowLeft.setTranslateX(-189);
    mIconArrowLeft.setTranslateY(67);
    mIconArrowLeft.setOnMouseClicked(
      (event) -> onTouchBridgePrevious(event)
    );
    GridPane.setConstraints(
      mIconArrowLeft,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    List<String> imageArrowRight = Arrays.asList(
      "night_arrow_right_disabled.svg",
      "night_arrow_right_activated.svg"
    );
    mIconArrowRight =
      mContext.mUtil.factoryIconSet(22, 22, imageArrowRight, 0);
    mIconArrowRight.setTranslateX(189);
    mIconArrowRight.setTranslateY(67);
    mIconArrowRight.setOnMouseClicked(
      (event) -> onTouchBridgeNext(event)
    );
    GridPane.setConstraints(
      mIconArrowRight,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    // Children are added in paint order, so the white background comes first and everything after
    // it is drawn on top.
    mViewBridge = new GridPane();
    mViewBridge.getColumnConstraints().addAll(column100);
    mViewBridge.getRowConstraints().addAll(row100);
    mViewBridge
      .getChildren()
      .addAll(
        bridgeContainer,
        mTextContainerBridgeName,
        mBridgeConnectionIcon,
        mIconSignal,
        mBridgeBatteryIcon,
        mImageBridge,
        mUnitIdContainer,
        mTextContainerFirmwareStatus,
        mFirmwareMark,
        mIconArrowLeft,
        mIconArrowRight
      );
    // Row 2 of the has-bridge panels is the 42 percent bridges row, which aligns to the bottom.
    GridPane.setConstraints(
      mViewBridge,
      0,
      2,
      1,
      1,
      HPos.CENTER,
      VPos.TOP
    );

    // No bridge found
    Text textNoBridgeTitle = new Text("No bridge module found");
    textNoBridgeTitle.setFill(
      Color.web(mContext.mNightGraphicsColor, 1.0)
    );
    textNoBridgeTitle.setFont(
      mContext.mUtil.loadFont(mContext.mFontBlack, 21)
    );
    TextFlow boxNoBridgeTitle = new TextFlow();
    boxNoBridgeTitle.getChildren().add(textNoBridgeTitle);
    // Baseline of the title lands 94 pixels below the panel top, using the same inset formula as
    // the firmware status text.
    GridPane.setConstraints(
      boxNoBridgeTitle,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(
        94 - textNoBridgeTitle.getBaselineOffset(),
        0,
        0,
        0
      )
    );

    Pane lineSpacer = new Pane();
    lineSpacer.setPrefSize(540, 1);
    lineSpacer.setStyle("-fx-background-color:rgb(51,54,59);");
    GridPane.setConstraints(
      lineSpacer,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(126, 0, 0, 0)
    );

    Text textNoBridgeBody = new Text(
      "Turn on Bluetooth and the bridge module, then press the Detect button"
    );
    textNoBridgeBody.setFill(
      Color.web(mContext.mNightGraphicsColor, 1.0)
    );
    textNoBridgeBody.setFont(
      mContext.mUtil.loadFont(mContext.mFontRegular, 14)
    );
    TextFlow boxNoBridgeBody = new TextFlow();
    boxNoBridgeBody.getChildren().add(textNoBridgeBody);
    GridPane.setConstraints(
      boxNoBridgeBody,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(
        169 - textNoBridgeBody.getBaselineOffset(),
        0,
        0,
        0
      )
    );

    // This Detect button and the toolbar one share onTouchDetect, so both run the same presenter
    // call.
    LayoutWidgetIcon buttonDetect =
      mContext.mUtil.factoryButton(
        90,
        32,
        "background_button_green_narrow.svg",
        null,
        0,
        "Detect",
        24,
        mContext.mFontBold,
        14,
        mContext.mNightActivatedColor
      );
    buttonDetect.setOnMouseClicked(
      (event) -> onTouchDetect(event)
    );
    GridPane.setConstraints(
      buttonDetect,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.CENTER,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(95, 0, 0, 0)
    );

    mViewStudioControlNoBridge = new GridPane();
    mViewStudioControlNoBridge.getColumnConstraints().addAll(column100);
    mViewStudioControlNoBridge.getRowConstraints().addAll(row100);
    mViewStudioControlNoBridge
      .getChildren()
      .addAll(
        boxNoBridgeTitle,
        lineSpacer,
        boxNoBridgeBody,
        buttonDetect
      );
    // Lets the panel stretch to the full height of its cell so its percentage rows divide the
    // whole area.
    GridPane.setFillHeight(mViewStudioControlNoBridge, true);
    GridPane.setConstraints(
      mViewStudioControlNoBridge,
      0,
      1,
      2,
      1,
      HPos.CENTER,
      VPos.TOP
    );

    // Connected to bridge
    RowConstraints rowTitle = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.TOP,
      false
    );
    // The four row heights, 19, 21, 42 and 18 percent, add up to 100. The same objects are reused
    // by the two firmware panels, so title, channel choice, bridge card and button sit at the same
    // heights on both tabs.
    rowTitle.setPercentHeight(19);
    RowConstraints rowChannel = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.TOP,
      false
    );
    rowChannel.setPercentHeight(21);
    RowConstraints rowBridges = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.BOTTOM,
      false
    );
    rowBridges.setPercentHeight(42);
    RowConstraints rowButton = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.BOTTOM,
      false
    );
    rowButton.setPercentHeight(18);

    Text labelStudioTitle = new Text("Skyport channel");
    labelStudioTitle.setFill(
      Color.web(mContext.mNightGraphicsColor, 1.0)
    );
    labelStudioTitle.setFont(
      mContext.mUtil.loadFont(mContext.mFontBlack, 28)
    );
    TextFlow boxStudioTitle = new TextFlow();
    boxStudioTitle.getChildren().add(labelStudioTitle);
    GridPane.setConstraints(
      boxStudioTitle,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(
        30 - labelStudioTitle.getBaselineOffset(),
        0,
        0,
        0
      )
    );

    // Fills the combo with the strings "1" to "20" in order.
    mChoiceChannelStudioControl = new ComboBox<String>();
    mChoiceChannelStudioControl
      .getItems()
      .addAll(
        IntStream
          .rangeClosed(1, 20)
          .mapToObj(Integer::toString)
          .collect(Collectors.toList())
      );
    mChoiceChannelStudioControl.setPrefSize(112, 32);
    mChoiceChannelStudioControl.getStyleClass().add("rounded");
    // Index 0 selects channel "1".
    mChoiceChannelStudioControl.getSelectionModel().select(0);
    GridPane.setConstraints(
      mChoiceChannelStudioControl,
      0,
      1,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(9, 0, 0, 0)
    );

    LayoutWidgetIcon buttonScan =
      new LayoutWidgetIcon(
        mContext,
        90,
        32,
        "background_button_green_narrow.svg",
        "Scan",
        mContext.mFontBold,
        14,
        mContext.mNightActivatedColor
      );
    buttonScan.setOnMouseClicked(
      (event) -> onTouchScan(event)
    );
    // Row 3 is the 18 percent button row under the bridge card.
    GridPane.setConstraints(
      buttonScan,
      0,
      3,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(9, 0, 0, 0)
    );

    mViewStudioControlHasBridge = new GridPane();
    mViewStudioControlHasBridge.getColumnConstraints().addAll(column100);
    mViewStudioControlHasBridge
      .getRowConstraints()
      .addAll(rowTitle, rowChannel, rowBridges, rowButton);
    // mViewBridge is added here, so until the first hideAll the card sits in this panel.
    mViewStudioControlHasBridge
      .getChildren()
      .addAll(
        boxStudioTitle,
        mChoiceChannelStudioControl,
        mViewBridge,
        buttonScan
      );
    GridPane.setFillHeight(mViewStudioControlHasBridge, true);
    GridPane.setConstraints(
      mViewStudioControlHasBridge,
      0,
      1,
      2,
      1,
      HPos.CENTER,
      VPos.TOP
    );

    // Firmware update without bridge
    Text labelUpdateTitleNoBridge = new Text("Skyport channel");
    labelUpdateTitleNoBridge.setFill(
      Color.web(mContext.mNightGraphicsColor, 1.0)
    );
    labelUpdateTitleNoBridge.setFont(
      mContext.mUtil.loadFont(mContext.mFontBlack, 28)
    );
    TextFlow boxUpdateTitleNoBridge = new TextFlow();
    boxUpdateTitleNoBridge.getChildren().add(labelUpdateTitleNoBridge);
    GridPane.setConstraints(
      boxUpdateTitleNoBridge,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(
        30 - labelUpdateTitleNoBridge.getBaselineOffset(),
        0,
        0,
        0
      )
    );

    // Holds only the "USB only" choice.
    mChoiceChannelFirmwareUpdateNoBridge = new ComboBox<String>();
    mChoiceChannelFirmwareUpdateNoBridge.getItems().add("USB only");
    mChoiceChannelFirmwareUpdateNoBridge.setPrefSize(112, 32);
    mChoiceChannelFirmwareUpdateNoBridge.getStyleClass().add("rounded");
    mChoiceChannelFirmwareUpdateNoBridge.getSelectionModel().select(0);
    GridPane.setConstraints(
      mChoiceChannelFirmwareUpdateNoBridge,
      0,
      1,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(9, 0, 0, 0)
    );

    mButtonFindUnitsNoBridge =
      new LayoutWidgetIcon(
        mContext,
        134,
        32,
        "background_button_green_wide.svg",
        "Find units",
        mContext.mFontBold,
        14,
        mContext.mNightActivatedColor
      );
    mButtonFindUnitsNoBridge.setOnMouseClicked(
      (event) -> onTouchFindUnitsNoBridge(event)
    );
    // Without a bridge card, the Find units button sits centred in row 2, the space the card would
    // use.
    GridPane.setConstraints(
      mButtonFindUnitsNoBridge,
      0,
      2,
      1,
      1,
      HPos.CENTER,
      VPos.CENTER
    );

    mViewFirmwareUpdateNoBridge = new GridPane();
    mViewFirmwareUpdateNoBridge.getColumnConstraints().addAll(column100);
    mViewFirmwareUpdateNoBridge
      .getRowConstraints()
      .addAll(rowTitle, rowChannel, rowBridges, rowButton);
    // The panel has no bridge card, so no channel can be chosen here.
    mViewFirmwareUpdateNoBridge
      .getChildren()
      .addAll(
        boxUpdateTitleNoBridge,
        mChoiceChannelFirmwareUpdateNoBridge,
        mButtonFindUnitsNoBridge
      );
    GridPane.setFillHeight(mViewFirmwareUpdateNoBridge, true);
    GridPane.setConstraints(
      mViewFirmwareUpdateNoBridge,
      0,
      1,
      2,
      1,
      HPos.CENTER,
      VPos.TOP
    );

    // Firmware update with bridge
    Text labelUpdateTitleHasBridge = new Text("Skyport channel");
    labelUpdateTitleHasBridge.setFill(
      Color.web(mContext.mNightGraphicsColor, 1.0)
    );
    labelUpdateTitleHasBridge.setFont(
      mContext.mUtil.loadFont(mContext.mFontBlack, 28)
    );
    TextFlow boxUpdateTitleHasBridge = new TextFlow();
    boxUpdateTitleHasBridge.getChildren().add(labelUpdateTitleHasBridge);
    GridPane.setConstraints(
      boxUpdateTitleHasBridge,
      0,
      0,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(
        30 - labelUpdateTitleHasBridge.getBaselineOffset(),
        0,
        0,
        0
      )
    );

    // "USB only" is added before the channels so that each channel's index equals its number.
    mChoiceChannelFirmwareUpdateHasBridge = new ComboBox<String>();
    mChoiceChannelFirmwareUpdateHasBridge.getItems().add("USB only");
    mChoiceChannelFirmwareUpdateHasBridge
      .getItems()
      .addAll(
        IntStream
          .rangeClosed(1, 20)
          .mapToObj(Integer::toString)
          .collect(Collectors.toList())
      );
    mChoiceChannelFirmwareUpdateHasBridge.setPrefSize(112, 32);
    mChoiceChannelFirmwareUpdateHasBridge.getStyleClass().add("rounded");
    // Index 1 selects channel "1", not USB only.
    mChoiceChannelFirmwareUpdateHasBridge.getSelectionModel().select(1);
    // Each change of choice rebuilds the panel, showing or hiding the bridge card.
    mChoiceChannelFirmwareUpdateHasBridge.setOnAction(
      (event) -> onValueChangedChannelFirmwareUpdateHasBridge(event)
    );
    GridPane.setConstraints(
      mChoiceChannelFirmwareUpdateHasBridge,
      0,
      1,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(9, 0, 0, 0)
    );

    mButtonFindUnitsHasBridge =
      new LayoutWidgetIcon(
        mContext,
        134,
        32,
        "background_button_green_wide.svg",
        "Find units",
        mContext.mFontBold,
        14,
        mContext.mNightActivatedColor
      );
    mButtonFindUnitsHasBridge.setOnMouseClicked(
      (event) -> onTouchFindUnitsHasBridge(event)
    );
    // Starts with the same row 3 layout that the non-USB branch of
    // onValueChangedChannelFirmwareUpdateHasBridge sets.
    GridPane.setConstraints(
      mButtonFindUnitsHasBridge,
      0,
      3,
      1,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(9, 0, 0, 0)
    );

    mViewFirmwareUpdateHasBridge = new GridPane();
    mViewFirmwareUpdateHasBridge.getColumnConstraints().addAll(column100);
    mViewFirmwareUpdateHasBridge
      .getRowConstraints()
      .addAll(rowTitle, rowChannel, rowBridges, rowButton);
    // The bridge card is left out here; onValueChangedChannelFirmwareUpdateHasBridge adds it when
    // this panel is displayed on a channel.
    mViewFirmwareUpdateHasBridge
      .getChildren()
      .addAll(
        boxUpdateTitleHasBridge,
        mChoiceChannelFirmwareUpdateHasBridge,
        mButtonFindUnitsHasBridge
      );
    GridPane.setFillHeight(mViewFirmwareUpdateHasBridge, true);
    GridPane.setConstraints(
      mViewFirmwareUpdateHasBridge,
      0,
      1,
      2,
      1,
      HPos.CENTER,
      VPos.TOP
    );

    ColumnConstraints columnLeft = new ColumnConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      HPos.LEFT,
      false
    );
    // Two equal halves, so nodes spanning both columns are centred on the whole view.
    columnLeft.setPercentWidth(50);
    ColumnConstraints columnRight = new ColumnConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      HPos.RIGHT,
      false
    );
    columnRight.setPercentWidth(50);

    RowConstraints rowTop = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.TOP,
      false
    );
    // Top, middle and bottom rows of 28, 47 and 25 percent; the panels go in the middle row.
    rowTop.setPercentHeight(28);
    RowConstraints rowMiddle = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.TOP,
      false
    );
    rowMiddle.setPercentHeight(47);
    RowConstraints rowBottom = new RowConstraints(
      -1,
      -1,
      -1,
      Priority.NEVER,
      VPos.BOTTOM,
      false
    );
    rowBottom.setPercentHeight(25);

    mToolbarButtonDetect =
      new LayoutWidgetIcon(
        mContext,
        50,
        "Detect",
        mContext.mFontRegular,
        14,
        mContext.mNightActivatedColor
      );
    mToolbarButtonDetect.setOnMouseClicked(
      (event) -> onTouchDetect(event)
    );
    // Hidden until displayDetectButton turns it on.
    mToolbarButtonDetect.setVisible(false);
    // Top right, in column 1, 50 pixels in from the right edge.
    GridPane.setConstraints(
      mToolbarButtonDetect,
      1,
      0,
      1,
      1,
      HPos.RIGHT,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(0, 50, 0, 0)
    );

    Parent logo = mContext.mUtil.loadImageNode("night_logo_display.svg");
    logo.setTranslateY(72);
    GridPane.setConstraints(
      logo,
      0,
      0,
      2,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    // Maps each tint string to a tab background; hideAll and the display methods tint with these
    // exact keys.
    Map<String, String> imageTabs = new HashMap<String, String>();
    imageTabs.put(
      "707070",
      "night_background_tab_enabled.svg"
    );
    imageTabs.put(
      "FFFFFF",
      "night_background_tab_activated.svg"
    );
    // Starts tinted "FFFFFF", so studio control looks selected before any display method runs.
    mButtonTabStudioControl =
      mContext.mUtil.factoryButton(
        312,
        50,
        imageTabs,
        "Studio control",
        mContext.mFontRegular,
        28,
        "FFFFFF"
      );
    // Spans both columns and is shifted 181 pixels each way from centre, so the two 312-pixel tabs
    // sit side by side.
    mButtonTabStudioControl.setTranslateX(-181);
    mButtonTabStudioControl.setTranslateY(178);
    mButtonTabStudioControl.setOnMouseClicked(
      (event) -> onTouchTabStudioControl(event)
    );
    GridPane.setConstraints(
      mButtonTabStudioControl,
      0,
      0,
      2,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    // Starts tinted "707070", so it looks unselected.
    mButtonTabFirmwareUpdate =
      mContext.mUtil.factoryButton(
        312,
        50,
        imageTabs,
        "Firmware update",
        mContext.mFontRegular,
        28,
        "707070"
      );
    mButtonTabFirmwareUpdate.setTranslateX(181);
    mButtonTabFirmwareUpdate.setTranslateY(178);
    mButtonTabFirmwareUpdate.setOnMouseClicked(
      (event) -> onTouchTabFirmwareUpdate(event)
    );
    GridPane.setConstraints(
      mButtonTabFirmwareUpdate,
      0,
      0,
      2,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    // Spans both columns of the bottom row at the top of that row.
    Parent imageWaves = mContext.mUtil.loadImageNode("waves.svg");
    GridPane.setConstraints(
      imageWaves,
      0,
      2,
      2,
      1,
      HPos.CENTER,
      VPos.TOP,
      Priority.NEVER,
      Priority.NEVER
    );

    LayoutWidgetIcon buttonFeedback =
      new LayoutWidgetIcon(
        mContext,
        50,
        "Feedback",
        mContext.mFontRegular,
        10.5,
        mContext.mNightActivatedColor
      );
    buttonFeedback.setOnMouseClicked(
      (event) -> onTouchFeedback(event)
    );
    // Bottom left with a 50-pixel left inset, mirroring the privacy button at bottom right.
    GridPane.setConstraints(
      buttonFeedback,
      0,
      2,
      1,
      1,
      HPos.LEFT,
      VPos.BOTTOM,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(0, 0, 0, 50)
    );

    Text textBoxNote = new Text(
      "Only normal Skyport sync mode is supported."
    );
    textBoxNote.setFill(
      Color.web(mContext.mNightGraphicsColor, 1.0)
    );
    textBoxNote.setFont(
      mContext.mUtil.loadFont(mContext.mFontRegular, 10.5)
    );
    TextFlow textContainerNote = new TextFlow();
    textContainerNote.setPrefHeight(50);
    textContainerNote.getChildren().add(textBoxNote);
    mContext.mUtil.setTextBaseline(
      textContainerNote,
      textBoxNote,
      30
    );
    // Centred across both columns at the bottom of the last row.
    GridPane.setConstraints(
      textContainerNote,
      0,
      2,
      2,
      1,
      HPos.CENTER,
      VPos.BOTTOM,
      Priority.NEVER,
      Priority.NEVER
    );

    LayoutWidgetIcon buttonPrivacy =
      new LayoutWidgetIcon(
        mContext,
        50,
        "Privacy",
        mContext.mFontRegular,
        10.5,
        mContext.mNightActivatedColor
      );
    buttonPrivacy.setOnMouseClicked(
      (event) -> onTouchPrivacy(event)
    );
    GridPane.setConstraints(
      buttonPrivacy,
      1,
      2,
      1,
      1,
      HPos.RIGHT,
      VPos.BOTTOM,
      Priority.NEVER,
      Priority.NEVER,
      new Insets(0, 50, 0, 0)
    );

    // View configuration
    this.getStyleClass().add("night-theme");
    this.getColumnConstraints().addAll(columnLeft, columnRight);
    this.getRowConstraints().addAll(rowTop, rowMiddle, rowBottom);
    // Children are added in paint order, so the panels draw over the tabs and logo, and the waves
    // and footer draw over the panels.
    this.getChildren()
      .addAll(
        mToolbarButtonDetect,
        logo,
        mButtonTabStudioControl,
        mButtonTabFirmwareUpdate,
        mViewStudioControlNoBridge,
        mViewStudioControlHasBridge,
        mViewFirmwareUpdateNoBridge,
        mViewFirmwareUpdateHasBridge,
        imageWaves,
        buttonFeedback,
        textContainerNote,
        buttonPrivacy
      );

    // Takes effect only when this view's parent is a StackPane.
    StackPane.setAlignment(this, Pos.TOP_CENTER);
  }

  /**
   * Reports the flag set through setInitialized; init itself never changes it.
   */
  public boolean isInitialized() {
    return mIsInitialized;
  }

  /**
   * The presenter call runs inside a catch of any Throwable, which is logged, so errors stay
   * inside this click handler. The event is not read. Every touch handler below follows the same
   * pattern.
   */
  public void onTouchBridgeNext(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.bridgeNext();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public void onTouchBridgePrevious(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.bridgePrevious();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public void onTouchDetect(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.onDetect();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public void onTouchFeedback(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.onFeedback();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * Sends the combo index directly: 0 means USB only and n means channel n. The index is -1 if
   * nothing is selected.
   */
  public void onTouchFindUnitsHasBridge(MouseEvent event) {
    try {
      int channelIndex = mChoiceChannelFirmwareUpdateHasBridge.getSelectionModel().getSelectedIndex();
      mContext.mLayoutPresenterChannel.onFindUnits(channelIndex);
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * The only item is "USB only", so this sends 0, the same USB-only value as the has-bridge combo.
   */
  public void onTouchFindUnitsNoBridge(MouseEvent event) {
    try {
      int channelIndex = mChoiceChannelFirmwareUpdateNoBridge.getSelectionModel().getSelectedIndex();
      mContext.mLayoutPresenterChannel.onFindUnits(channelIndex);
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public void onTouchFirmwareStatus(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.onFirmwareStatus();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public void onTouchTabFirmwareUpdate(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.onTabFirmwareUpdate();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public void onTouchPrivacy(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.onPrivacy();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * Sends the studio combo index, which is the channel number minus one. This differs from the
   * Find units handlers, where the index equals the channel.
   */
  public void onTouchScan(MouseEvent event) {
    try {
      int channelIndex = mChoiceChannelStudioControl.getSelectionModel().getSelectedIndex();
      mContext.mLayoutPresenterChannel.onScan(channelIndex);
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public void onTouchTabStudioControl(MouseEvent event) {
    try {
      mContext.mLayoutPresenterChannel.onTabStudioControl();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * Rebuilds the firmware has-bridge panel for the current choice. USB only shows just the Find
   * units button, centred in row 2. A channel shows the bridge card in row 2 and the button in row
   * 3 below it. The event may be null when displayFirmwareUpdateHasBridge calls this directly.
   */
  public void onValueChangedChannelFirmwareUpdateHasBridge(ActionEvent event) {
    try {
      // Removing both first means the adds below never insert a node twice, and keeps the card
      // before the button in paint order.
      mViewFirmwareUpdateHasBridge.getChildren().removeAll(mViewBridge, mButtonFindUnitsHasBridge);
      boolean isUsbOnly = (mChoiceChannelFirmwareUpdateHasBridge.getSelectionModel().getSelectedIndex() == 0);
      if (isUsbOnly) {
        GridPane.setConstraints(
          mButtonFindUnitsHasBridge,
          0,
          2,
          1,
          1,
          HPos.CENTER,
          VPos.CENTER,
          Priority.NEVER,
          Priority.NEVER,
          new Insets(0, 0, 0, 0)
        );
        // Only the button is added back, so the bridge card stays out of this panel while USB only
        // is chosen.
        mViewFirmwareUpdateHasBridge.getChildren().addAll(mButtonFindUnitsHasBridge);
      } else {
        GridPane.setConstraints(
          mButtonFindUnitsHasBridge,
          0,
          3,
          1,
          1,
          HPos.CENTER,
          VPos.TOP,
          Priority.NEVER,
          Priority.NEVER,
          new Insets(9, 0, 0, 0)
        );
        mViewFirmwareUpdateHasBridge.getChildren().addAll(mViewBridge, mButtonFindUnitsHasBridge);
      }
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * Fills the bridge card for a new device, and bridgeDevice and its mPridavanDevice must be
   * non-null. The live readings are reset here. The signal icon starts at full (index 3), so a
   * later reading must fall below 70 to lower it. The battery icon stays hidden until
   * displayBatteryLevel runs. The firmware text is blanked and the mark hidden until
   * displayBridgeFirmwareStatus runs.
   */
  public void setBridgeDevice(BridgeDevice bridgeDevice) {
    // Looks up the prototype by product id; if none is found, the image from the previous bridge
    // is left in place.
    Unit_Prototype_Json unit_Prototype_Json =
      mContext.mUnitPrototypes.get(bridgeDevice.mPridavanDevice.getProductId());

    // Load unit image
    if (unit_Prototype_Json != null) {
      try {
        // The folder and the prototype's image path are joined as plain strings, then turned into
        // a file URL string for Image.
        URL url = new File(mContext.mFolderImages + unit_Prototype_Json.getImage_URL()).toURI().toURL();
        mImageBridge.setImage(new Image(url.toString()));
      } catch (MalformedURLException malformedURLException) {
        mContext.mLogger.printStackTrace(malformedURLException);
      }
    }

    // Display unit info
    mTextBoxBridgeName.setText(bridgeDevice.mPridavanDevice.getProductName());
    mTextBoxUnitIdValue.setText(bridgeDevice.mPridavanDevice.getSkyportId());
    // Connection type 2 selects index 1, the BLE image; any other value selects the USB image.
    mBridgeConnectionIcon.setIndex(bridgeDevice.getConnectionType() == 2 ? 1 : 0);
    mIconSignal.setIndex(3);
    mBridgeBatteryIcon.setVisible(false);
    mTextBoxFirmwareStatus.setText("");
    mFirmwareMark.setVisible(false);

    // Display bridge list
    displayBridgeList();
  }

  /**
   * Only setter of mIsInitialized in this class.
   */
  public void setInitialized(boolean isInitialized) {
    mIsInitialized = isInitialized;
  }

  /**
   * Fixes the preferred height at 945 pixels and prevents the view from growing past it.
   */
  public void setSizeSmall() {
    setPrefHeight(945);
    setMaxHeight(945);
  }

  /**
   * Returns to the computed preferred height and removes the height cap, undoing setSizeSmall.
   */
  public void setSizeBig() {
    setPrefHeight(USE_COMPUTED_SIZE);
    setMaxHeight(Double.MAX_VALUE);
  }
}
