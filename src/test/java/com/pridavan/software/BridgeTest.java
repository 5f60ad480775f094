package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BridgeTest {

  static LayoutViewChannel view;

  @BeforeAll
  static void start() throws Exception {
    Program.startDetected(Program.defaultDevices());
    view = c.mLayoutPresenterChannel.mLayoutViewChannel;
  }

  /** The bridge card: name, id, connection icon (0 USB, 1 BLE), then left and right arrow (1 enabled). */
  static String card() throws Exception {
    return Program.fx(() -> view.mTextBoxBridgeName.getText() + " " + view.mTextBoxUnitIdValue.getText() + " "
        + view.mBridgeConnectionIcon.getIndex() + " " + view.mIconArrowLeft.getIndex() + view.mIconArrowRight.getIndex());
  }

  /** Find units on the Firmware update tab for a choice of its list (0 "USB only", else that channel). */
  static void findUnits(int choice) throws Exception {
    Program.run(() -> {
      c.mLayoutClickChannelListener.onTouch();
      view.onTouchTabFirmwareUpdate(null);
      view.mChoiceChannelFirmwareUpdateHasBridge.getSelectionModel().select(choice);
      view.onTouchFindUnitsHasBridge(null);
    });
    Program.await("units found", () -> c.mLayoutPresenterChannel.mState == 5 || c.mLayoutPresenterChannel.mState == 8);
  }

  static List<String> listedUpdates() throws Exception {
    return Program.fx(() -> c.mSortedUpdates.stream().map(item -> item.getPridavanDevice().getSkyportId()).sorted()
        .collect(Collectors.toList()));
  }

  @Test
  @Order(1)
  void detectLooksForTheBridgesAgain() throws Exception {
    assertEquals(3, (int) Program.fx(() -> {
      view.onTouchDetect(null);
      return c.mLayoutPresenterChannel.mState;
    }));
    Program.await("bridge detected", () -> c.mLayoutPresenterChannel.mState == 5);
    assertEquals(2, (int) Program.fx(() -> c.mSortedBridges.size()));
    assertEquals("Radio Bridge USB A10001 0 01", card());
  }

  @Test
  @Order(2)
  void theArrowsChooseAmongTheBridges() throws Exception {
    Program.run(() -> view.onTouchBridgeNext(null));
    assertEquals("Radio Bridge BLE A10002 1 10", card());
    Program.run(() -> view.onTouchBridgePrevious(null));
    assertEquals("Radio Bridge USB A10001 0 01", card());
  }

  @Test
  @Order(3)
  void theBridgeInUseShowsItsSignalAndBattery() throws Exception {
    Program.scan(1);
    LayoutWidgetIcon signal = c.mLayoutPresenterSideMenu.mLayoutViewSideMenu.mButtonChannel;
    // The side menu shows the connection icon (index 4) until the first signal reading.
    Program.await("the bridge's signal", () -> signal.getIndex() < 4);
    // The SDK stand-in gives A10001 a battery of 73 %, the top of the four levels.
    assertTrue(Program.fx(() -> view.mBridgeBatteryIcon.isVisible()));
    assertEquals(3, (int) Program.fx(() -> view.mBridgeBatteryIcon.getIndex()));
    // Offline the firmware status says so; the new-firmware mark needs the online catalogue.
    assertEquals("No Internet", Program.fx(() -> view.mTextBoxFirmwareStatus.getText()));
    assertFalse(Program.fx(() -> view.mFirmwareMark.isVisible()));
  }

  @Test
  @Order(4)
  void findUnitsListsWhatNeedsAnUpdateAndExplainsHow() throws Exception {
    findUnits(0);
    assertEquals(c.mLayoutPresenterUpdateList, Program.fx(() -> c.mOnScreenLayoutPresenter));
    assertEquals(13, Program.message());
    // "USB only" reaches what is plugged in: the USB bridge.
    assertEquals(List.of("A10001"), listedUpdates());
    Program.closeMessage();
    findUnits(1);
    assertEquals(c.mLayoutPresenterUpdateList, Program.fx(() -> c.mOnScreenLayoutPresenter));
    assertEquals(13, Program.message());
    assertTrue(listedUpdates().contains("B00007"));
  }

  @Test
  @Order(5)
  void theFirmwareUpdateMessageCanBeTurnedOff() throws Exception {
    findUnits(1);
    // Message 13 has one button, which answers Yes.
    Program.run(() -> {
      c.mLayoutPresenterMessages.mLayoutViewMessage.onTouchDoNotShowAgain(null);
      c.mLayoutPresenterMessages.mLayoutViewMessage.onTouchYes(null);
    });
    assertEquals(0, Program.preferences().showFirmwareUpdateMessage);
    findUnits(1);
    assertEquals(0, Program.message());
  }

  @Test
  @Order(6)
  void theFindUnitsMessageCanBeTurnedOff() throws Exception {
    findUnits(1);
    Program.closeMessage();
    // In service mode (Ctrl+Shift+F6), with all units shown, a unit given a firmware file but not in
    // update mode asks to find units.
    KeyEvent serviceMode = new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.F6, true, true, false, false);
    Path firmware = Files.writeString(Program.home.resolve("board.elx"), ";Pridavan Firmware_MCUID0\n:00000001FF\n");
    LayoutViewUpdateListItem row = Program.unit("B00001").mPridavanDevice.mComponentUpdatable.getLayoutViewUpdate();
    Program.run(() -> {
      c.mAppMain.onKeyUpdate(serviceMode);
      c.mLayoutPresenterUpdate.mLayoutViewUpdate.onTouchShowAllUnits(null);
      c.mAppMain.savSelectVersionResult(firmware.toFile(), null, row);
      row.onTouchSelectionCheckbox(Program.click());
    });
    assertEquals(14, Program.message());
    Program.run(() -> {
      c.mLayoutPresenterMessages.mLayoutViewMessage.onTouchDoNotShowAgain(null);
      c.mLayoutPresenterMessages.mLayoutViewMessage.onTouchNo(null);
    });
    assertEquals(0, Program.preferences().showFindUnitsMessage);
  }
}
