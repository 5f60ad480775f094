/*
 * Exercises the Units screen on channel 1 of the default device file. It covers which cards are
 * shown and their order, group moves by drop or combo, test flashes from the toolbar, a group or
 * one card, the toolbar limit from ticked cards, refresh, and the info tab. Detection and one scan
 * happen once for the class. The tests declare no order, so each one restores what it changes
 * (group back to 1, all groups shown, alphabetical sorting) or measures from values it reads
 * first. ALPHABETICAL is the order the tests expect to find and leave.
 */
package com.pridavan.software;

import static com.pridavan.software.LayoutViewUnit.INDEX_LABEL_FIRMWARE_VALUE;
import static com.pridavan.software.LayoutViewUnit.INDEX_LABEL_FLASH_COUNT_VALUE;
import static com.pridavan.software.LayoutViewUnit.INDEX_LABEL_SESSION_COUNT_VALUE;
import static com.pridavan.software.LayoutViewUnit.INDEX_LABEL_UNIT_ID_VALUE;
import static com.pridavan.software.Program.c;
import static com.pridavan.software.Program.card;
import static com.pridavan.software.Program.click;
import static com.pridavan.software.Program.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;

import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Units screen: groups, test flashes, selection, refresh, status and order of the cards. */
class UnitsScreenTest {

  /** Channel 1 of the default device file, by group and name. */
  static final List<String> ALPHABETICAL = List.of("B00003", "B00001", "B00002", "B00006", "B00004", "B00005");

  @BeforeAll
  static void scan() throws Exception {
    Program.startDetected(Program.defaultDevices());
    Program.scan(1);
  }

  /** A drop of the card of this unit, as its drag puts the unit's id on the dragboard. */
  static DragEvent drop(FlashDevice unit) {
    // Builds a local dragboard holding the unit's device id as plain text and wraps it in a
    // DRAG_DROPPED event with move mode. This lets a handler be fed a drop without a real drag.
    Dragboard board = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
    board.setContent(Map.of(DataFormat.PLAIN_TEXT, "" + unit.mPridavanDevice.mDeviceId));
    return new DragEvent(DragEvent.DRAG_DROPPED, board, 0, 0, 0, 0, TransferMode.MOVE, null, null, null);
  }

  /**
   * Unit's flash counter as its device object holds it; the trigger test compares these before and
   * after each firing.
   */
  static int count(String id) throws Exception {
    FlashDevice unit = Program.unit(id);
    return Program.fx(unit::getFlash_counter);
  }

  @Test
  void theSideMenuShowsOneGroupOrAll() throws Exception {
    // Group 2 shows only its two units and names itself on the toolbar button; the Units entry
    // restores all groups in ALPHABETICAL order.
    Program.run(() -> c.mLayoutClickGroup2Listener.handle(click()));
    assertEquals(List.of("B00002", "B00006"), Program.fx(Program::shownUnits));
    assertEquals("Group 2", Program.fx(() -> Program.toolbar().mButtonGroup.mTextNode.getText()));
    Program.run(() -> c.mLayoutClickUnitsListener.handle(click()));
    assertEquals(ALPHABETICAL, Program.fx(Program::shownUnits));
    assertEquals("All groups", Program.fx(() -> Program.toolbar().mButtonGroup.mTextNode.getText()));
  }

  @Test
  void aUnitMovesToAGroupByDropOrByItsCombo() throws Exception {
    FlashDevice key = Program.unit("B00001");
    // Dropping on the group-4 entry writes 4 to index 5, and the list moves B00001 in at once,
    // before B00005. Its style class changes later, hence the await. Choosing "1" in the combo
    // moves it back.
    Program.run(() -> c.mLayoutClickGroup4Listener.onDragDropped(drop(key)));
    assertEquals(4, read("B00001", 5)[0]);
    assertEquals(List.of("B00003", "B00002", "B00006", "B00004", "B00001", "B00005"), Program.fx(Program::shownUnits));
    Program.await("the card in group 4", () -> key.getLayoutViewUnit().getStyleClass().contains("group-4"));
    Program.run(() -> key.getLayoutViewUnit().mChoiceGroup.getSelectionModel().select("1"));
    assertEquals(1, read("B00001", 5)[0]);
    Program.await("the cards re-sorted", () -> Program.shownUnits().equals(ALPHABETICAL));
  }

  @Test
  void triggersFireAllUnitsAGroupOrOneUnit() throws Exception {
    // Counts are read first because other tests may have fired. A toolbar trigger fires all units
    // once. With group 2 shown it fires only B00002, which reaches hair + 2 while B00001 stays at
    // key + 1. A touch on a card's picture fires that unit alone.
    int key = count("B00001");
    int hair = count("B00002");
    int back = count("B00004");
    FlashDevice hairUnit = Program.unit("B00002");
    LayoutViewUnit backCard = card("B00004");
    Program.run(() -> Program.toolbar().onTouchTrigger(null));
    Program.await("all flashed", () -> backCard.mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].getText().equals("" + (back + 1)));
    assertEquals(key + 1, count("B00001"));
    assertEquals(hair + 1, count("B00002"));

    Program.run(() -> {
      c.mLayoutClickGroup2Listener.handle(click());
      Program.toolbar().onTouchTrigger(null);
      c.mLayoutClickUnitsListener.handle(click());
    });
    Program.await("group 2 flashed", () -> hairUnit.getFlash_counter() == hair + 2);
    assertEquals(key + 1, count("B00001"));

    Program.run(() -> backCard.onTouchProductPicture(click()));
    Program.await("the unit flashed", () -> backCard.mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].getText().equals("" + (back + 2)));
    assertEquals(hair + 2, count("B00002"));
    // The session began with the unit's connection, before any of its flashes.
    assertEquals("" + (back + 2), Program.fx(() -> backCard.mLabels[INDEX_LABEL_SESSION_COUNT_VALUE].getText()));

    // A rescan begins a new session.
    Program.scan(1);
    // The rescan builds new cards, so the card is fetched again. Its flash count goes on to back +
    // 3 while its session count restarts at 1.
    LayoutViewUnit rescanned = card("B00004");
    Program.run(() -> rescanned.onTouchProductPicture(click()));
    Program.await("the unit flashed", () -> rescanned.mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].getText().equals("" + (back + 3)));
    assertEquals("1", Program.fx(() -> rescanned.mLabels[INDEX_LABEL_SESSION_COUNT_VALUE].getText()));
  }

  @Test
  void tickedCardsLimitTheToolbar() throws Exception {
    // With only B00001 ticked, the toolbar plus raises its power by 1 and leaves B00003's. The
    // unticking in the same run leaves later tests with no selection.
    LayoutViewUnit key = card("B00001");
    int power = read("B00001", 3)[0];
    int fill = read("B00003", 3)[0];
    Program.run(() -> {
      key.onTouchSelectionCheckbox(click());
      Program.toolbar().onTouchFlashPowerPlus(null);
      key.onTouchSelectionCheckbox(click());
    });
    assertEquals(power + 1, read("B00001", 3)[0]);
    assertEquals(fill, read("B00003", 3)[0]);
  }

  /** Fires the unit until its count reaches the next ten, when its battery drains. */
  static void flashToTheNextTen(LayoutViewUnit card) throws Exception {
    int from = count(card.mPridavanDevice.getSkyportId());
    // Rounds down to a multiple of ten and adds ten: 23 gives 30 and 30 gives 40, so at least one
    // flash is always fired.
    int next = from / 10 * 10 + 10;
    Program.run(() -> {
      for (int i = from; i < next; i++) {
        card.onTouchProductPicture(click());
      }
    });
    Program.await("flash " + next, () -> card.mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].getText().equals("" + next));
  }

  @Test
  void refreshRedrawsWhatTheUnitsChanged() throws Exception {
    // Reaching the next ten lowers the second byte of B00005's index 11 by one. The label is
    // emptied so that only a redraw from the unit can refill it: a toolbar refresh adds 1 to the
    // SDK's periodic target and the text returns.
    LayoutViewUnit pack = card("B00005");
    Text shown = pack.mLabels[INDEX_LABEL_FLASH_COUNT_VALUE];
    int battery = read("B00005", 11)[1];
    flashToTheNextTen(pack);
    assertEquals(battery - 1, read("B00005", 11)[1]);
    // Emptied, the count comes back only when the card is redrawn from the unit.
    Program.run(() -> shown.setText(""));
    int refreshes = Program.fx(() -> c.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET));
    Program.run(() -> Program.toolbar().onTouchRefresh(click()));
    assertEquals(refreshes + 1, (int) Program.fx(() -> c.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET)));
    Program.await("the card redrawn", () -> !shown.getText().isEmpty());

    flashToTheNextTen(pack);
    // With auto refresh on, the SDK refresh mode reads 1 and message 5 is closed. The label
    // refills with no press, and a refresh press now leaves the periodic target unchanged.
    // Toggling off sets the mode back to 0.
    Program.run(() -> {
      shown.setText("");
      Program.toolbar().onTouchToggleAutoRefresh(click());
    });
    assertEquals(1, (int) Program.fx(() -> c.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_REFRESH_MODE)));
    Program.awaitMessage(5);
    Program.closeMessage();
    Program.await("the card redrawn by itself", () -> !shown.getText().isEmpty());
    Program.run(() -> Program.toolbar().onTouchRefresh(click()));
    assertEquals(refreshes + 1, (int) Program.fx(() -> c.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET)));
    Program.run(() -> Program.toolbar().onTouchToggleAutoRefresh(click()));
    assertEquals(0, (int) Program.fx(() -> c.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_REFRESH_MODE)));
  }

  @Test
  void cardsShowStatusAndInfo() throws Exception {
    LayoutViewUnit key = card("B00001");
    LayoutViewUnit hair = card("B00002");
    // Skyport and BLE signals of 60 or more, and a battery of 73 %
    Program.await("signal and battery", () -> key.mIconSignal.getIndex() >= 2 && hair.mIconSignal.getIndex() >= 2
        && key.mUnitBatteryIcon.isVisible() && key.mUnitBatteryIcon.getIndex() == 3);
    // The info tab must be visible and show firmware, id, current count and the no-Internet status
    // with the firmware mark hidden. Touching the status opens the update detail, and the Units
    // entry then returns to the list.
    Program.run(() -> key.onTouchTabInfo(click()));
    assertEquals(List.of(true, "1.2", "B00001", "" + count("B00001"), "No Internet"), Program.fx(() -> List.of(
        key.mViewInfo.isVisible(), key.mLabels[INDEX_LABEL_FIRMWARE_VALUE].getText(), key.mLabels[INDEX_LABEL_UNIT_ID_VALUE].getText(),
        key.mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].getText(), key.mFirmwareStatus.getText())));
    assertFalse(Program.fx(() -> key.mFirmwareMark.isVisible()));
    Program.run(() -> key.onTouchFirmwareStatus(click()));
    assertEquals(c.mLayoutPresenterUpdateDetail, Program.fx(() -> c.mOnScreenLayoutPresenter));
    Program.run(() -> c.mLayoutClickUnitsListener.handle(click()));
  }

  @Test
  void cardsSortAlphabeticallyOrByHand() throws Exception {
    FlashDevice led = Program.unit("B00006");
    LayoutViewUnit key = card("B00001");
    // While sorted alphabetically, dropping B00006 on B00001 changes nothing. With sorting off,
    // the cards go in id order; the same drop then puts B00006 first. The order is saved to
    // manually_sorted_units.txt as ids joined by semicolons, and turning sorting back on restores
    // ALPHABETICAL.
    Program.run(() -> key.onDragDropped(drop(led)));
    assertEquals(ALPHABETICAL, Program.fx(Program::shownUnits)); // no order by hand while sorted alphabetically
    Program.run(() -> c.mLayoutPresenterSettings.onChangeSortedAlphabetically(false));
    assertEquals(List.of("B00001", "B00002", "B00003", "B00004", "B00005", "B00006"), Program.fx(Program::shownUnits));
    Program.run(() -> key.onDragDropped(drop(led)));
    assertEquals(List.of("B00006", "B00001", "B00002", "B00003", "B00004", "B00005"), Program.fx(Program::shownUnits));
    assertEquals("B00006;B00001;B00002;B00003;B00004;B00005",
        Files.readString(Path.of(c.mFolderPreferences, "manually_sorted_units.txt")).trim());
    Program.run(() -> c.mLayoutPresenterSettings.onChangeSortedAlphabetically(true));
    assertEquals(ALPHABETICAL, Program.fx(Program::shownUnits));
  }
}
