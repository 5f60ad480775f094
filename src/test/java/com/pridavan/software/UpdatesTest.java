/*
 * Runs the firmware update screens against a copy of the local services folder with one firmware
 * file deleted. Channel 1 holds one bridge and seven units whose versions and modes give each test
 * a known case: the list, an update, the service-mode extract, an update from a file, the help
 * pages and the bridge card. Tests run in their declared order because test 2 changes unit
 * versions and the list that later tests read. Tests 3 and 4 each switch service mode on at their
 * start and off at their end. The static screen is the update view opened after the scan.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UpdatesTest {

  /**
   * Update view shared by every test; its OK button becomes visible when an update or extract
   * ends.
   */
  static LayoutViewUpdate screen;

  @BeforeAll
  static void startOnTheUpdatesScreen() throws Exception {
    // The services without the Twin 1200's firmware file.
    FileUtils.copyDirectory(new File("stubs/services"), new File("target/services-updates"));
    // Deleting this file makes B00013's update fail, so test 2's summary counts one update to
    // redo.
    Files.delete(Path.of("target/services-updates/firmware/twin_1200_board_1_1.2.elx"));
    Program.online("target/services-updates");
    // The news announces Compact 500 1.3, Ratio 1600 1.5, Twin 1200 1.2, Radio Bridge USB 3.2.
    Program.startDetected("bridge USB 201 A10001 3.1\n"
        + "unit 50 B00001 1 SKYPORT 1 1.2 normal Key light\n"
        + "unit 56 B00002 1 SKYPORT 2 2.0 normal Hair light\n"
        + "unit 50 B00011 1 SKYPORT 1 1.0 update Spare compact\n"
        + "unit 77 B00012 1 SKYPORT 1 1.4 update Spare ratio\n"
        + "unit 60 B00013 1 SKYPORT 1 1.1 update Spare twin\n"
        + "unit 50 B00014 1 SKYPORT 1 1.0 update Spare kept\n"
        + "unit 12 B00015 1 SKYPORT 1 1.3/2.1 update Spare pack\n");
    Program.scan(1);
    Program.run(() -> c.mLayoutClickUpdatesListener.onTouch());
    // The view is read from the update presenter after the Updates entry has opened the screen.
    screen = c.mLayoutPresenterUpdate.mLayoutViewUpdate;
  }

  static PridavanDevice device(String skyportId) throws Exception {
    return Program.unit(skyportId).mPridavanDevice;
  }

  static LayoutViewUpdateListItem row(String skyportId) throws Exception {
    // Row of the update list tied to the unit's updatable component, so a row is found without
    // searching the list.
    return device(skyportId).mComponentUpdatable.getLayoutViewUpdate();
  }

  static List<String> listed() throws Exception {
    // Skyport ids of the listed rows, sorted so checks do not depend on the order of the list.
    return Program.fx(() -> c.mLayoutPresenterUpdateList.mLayoutViewUpdateList.mScrollContentPane.getChildren()
        .stream().map(row -> ((LayoutViewUpdateListItem) row).mPridavanDevice.getSkyportId()).sorted()
        .collect(Collectors.toList()));
  }

  /** The firmware image a unit holds (device value 76 or 77), read as the extract reads it. */
  static byte[] image(String skyportId, int index, int size) throws Exception {
    PridavanDevice unit = device(skyportId);
    byte[] data = new byte[size];
    // The array is filled inside Program.run and returned after it, with size bytes read from the
    // given device value.
    Program.run(() -> c.mModuleManagerApp.PridavanDeviceSdkValueGet(unit.mDeviceSdk, index, size, data));
    return data;
  }

  /** Waits for the OK that ends an update or extract and presses it: the units are found again. */
  static void ok() throws Exception {
    Program.await("OK", () -> screen.mButtonOk.isVisible());
    Program.run(() -> screen.onTouchOk(null));
    // Also waits for channel state 8 again, so the next step sees the units as found after the
    // update.
    Program.await("the units found again", () -> c.mLayoutPresenterChannel.mState == 8);
  }

  /** Ctrl+Shift+F6 on the Updates screen switches service mode on or off; "Show all units" too. */
  static void toggleServiceMode() throws Exception {
    // Sends Ctrl+Shift+F6 as a key-released event to the root node, then presses "Show all units".
    // Two calls undo each other, leaving both as before.
    Program.run(() -> c.mLayoutNodeRoot.fireEvent(
        new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.F6, true, true, false, false)));
    Program.run(() -> screen.onTouchShowAllUnits(null));
  }

  @Test
  @Order(1)
  void theListShowsUnitsWithOlderFirmwareAndARowItsDetail() throws Exception {
    // By default B00002 and B00015 are left out while the bridge and the other units are listed.
    // "Show all units" adds them, and a second touch hides them again.
    assertEquals(List.of("A10001", "B00001", "B00011", "B00012", "B00013", "B00014"), listed());
    Program.run(() -> screen.onTouchShowAllUnits(null));
    assertEquals(List.of("A10001", "B00001", "B00002", "B00011", "B00012", "B00013", "B00014", "B00015"), listed());
    Program.run(() -> screen.onTouchShowAllUnits(null));

    LayoutViewUpdateListItem twin = row("B00013");
    // Touching B00013's row opens its detail with current and latest version, update mode, note,
    // help text and image.
    Program.run(() -> twin.onTouchUnit(null));
    LayoutViewUpdateDetail detail = c.mLayoutPresenterUpdateDetail.mLayoutViewUpdateDetail;
    assertEquals(List.of("1.1", "1.2", "Enabled", "Stability fixes for the Twin 1200.",
        "Hold the test button while switching the unit on, until the display shows UPD. Then click Update in the program."),
        Program.fx(() -> List.of(detail.mValueCurrentFirmware.getText(), detail.mValueLatestFirmware.getText(),
            detail.mValueFirmwareUpdateMode.getText(), detail.mTextReleaseNoteText.getText(),
            detail.mHelpUpdateText.getText())));
    assertTrue(Program.fx(() -> detail.mHelpUpdateImage.getImage().getUrl()).endsWith("/images/update_mode_unit.png"));
    assertEquals("https://services.studio-vendor.example/release-notes/twin-1200.html", detail.mReleaseNoteUrl);
  }

  @Test
  @Order(2)
  void anUpdateFlashesTheSelectedUnitsInUpdateModeWithTheDownloadedFirmware() throws Exception {
    LayoutViewUpdateListItem kept = row("B00014");
    // After B00014's checkbox is clicked, the summary covers three units: B00011 and B00012
    // succeed and B00013 fails for lack of its file.
    Program.run(() -> kept.mIconCheckbox.fireEvent(Program.click()));
    Program.run(() -> screen.onTouchUpdate(null));
    Program.await("the summary", () -> screen.mButtonOk.isVisible());
    assertEquals("2 firmware updates were successful, please do 1 update again. "
        + "It is now safe to disconnect your units.", Program.fx(() -> screen.mLabelUpdateStatus.getText()));
    assertEquals("100 %", Program.fx(() -> screen.mValueProgressUnits.getText()));
    List<LayoutViewUpdateListItem> rows = List.of(row("B00011"), row("B00012"), row("B00013"));
    assertEquals(List.of("Update successful", "Update successful", "Update failed"),
        Program.fx(() -> rows.stream().map(row -> row.mFirmwareStatus.getText()).collect(Collectors.toList())));
    // B00011 must hold at value 76 exactly the bytes of the firmware file it was sent.
    byte[] compact = Files.readAllBytes(Path.of("stubs/services/firmware/compact_500_board_1_1.3.elx"));
    assertArrayEquals(compact, image("B00011", 76, compact.length));
    ok();
    // After OK the rescan shows the new versions of the two successes, while B00013 and B00014
    // keep theirs. Only B00011 and B00012 leave the list.
    List<PridavanDevice> units = List.of(device("B00011"), device("B00012"), device("B00013"), device("B00014"));
    assertEquals(List.of("1.3", "1.5", "1.1", "1.0"),
        Program.fx(() -> units.stream().map(PridavanDevice::getFirmwareVersion).collect(Collectors.toList())));
    assertEquals(List.of("A10001", "B00001", "B00013", "B00014"), listed());
  }

  @Test
  @Order(3)
  void serviceModeExtractsBothBoardsIntoTheHomeFolder() throws Exception {
    toggleServiceMode();
    // In service mode the extract button shows on B00015's row. Each board's image is written to
    // the home folder under the version that board reports, 1.3 and 2.1, and must equal values 76
    // and 77 byte for byte.
    LayoutViewUpdateListItem pack = row("B00015");
    assertTrue(Program.fx(() -> pack.mSavExtractFirmware.isVisible()));
    Program.run(() -> c.mLayoutPresenterUpdate.onSavExtractFirmware(pack));
    Program.await("the extract", () -> screen.mButtonOk.isVisible());
    assertEquals("Extract successful", Program.fx(() -> pack.mFirmwareStatus.getText()));
    byte[] board1 = Files.readAllBytes(Program.home.resolve("firmware-pack_2400-master-1.3.elx"));
    byte[] board2 = Files.readAllBytes(Program.home.resolve("firmware-pack_2400-slave-2.1.elx"));
    assertArrayEquals(image("B00015", 76, board1.length), board1);
    assertArrayEquals(image("B00015", 77, board2.length), board2);
    ok();
    toggleServiceMode();
  }

  @Test
  @Order(4)
  void serviceModeUpdatesFromALocalFileWithoutDownload() throws Exception {
    toggleServiceMode();
    LayoutViewUpdateListItem pack = row("B00015");
    assertTrue(Program.fx(() -> pack.mSavSelectVersion.isVisible()));
    // The header names the second board.
    Path file = Files.writeString(Program.home.resolve("board2.elx"), ";Pridavan Firmware_MCUID1\n:0011223344\n");
    Program.run(() -> c.mAppMain.savSelectVersionResult(file.toFile(), null, pack));
    assertEquals("File selected", Program.fx(() -> pack.mSavSelectVersion.mTextNode.getText()));
    Program.run(() -> screen.onTouchUpdate(null));
    Program.await("the summary", () -> screen.mButtonOk.isVisible());
    assertEquals("Update successful", Program.fx(() -> pack.mFirmwareStatus.getText()));
    assertArrayEquals(Files.readAllBytes(file), image("B00015", 77, (int) Files.size(file)));
    ok();
    toggleServiceMode();
    // Leaving service mode must also set the SDK's IS_SAV value back to 0.
    assertEquals(0, (int) Program.fx(() -> c.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_IS_SAV)));
  }

  @Test
  @Order(5)
  void helpListsTheUpdateModeHelpAndTheLinks() throws Exception {
    Program.run(() -> c.mLayoutClickHelpListener.onTouch());
    List<LayoutViewHelpUpdateListItem> items = Program.fx(() -> c.mLayoutPresenterHelpUpdateList
        .mLayoutViewHelpUpdateList.mScrollContentPane.getChildren().stream()
        .map(item -> (LayoutViewHelpUpdateListItem) item).collect(Collectors.toList()));
    // Eight help entries are listed in this fixed order with their common prefix removed. Index 6
    // is the USB bridge, whose detail gives title, text, image and FAQ address.
    assertEquals(List.of("Compact 500", "Mono 400", "Ratio 1600", "Twin 1200", "Pack 2400", "LED 8",
        "Radio Bridge USB", "Radio Bridge BLE"), Program.fx(() -> items.stream()
            .map(item -> item.mTextProductName.getText().replace("Update mode of the ", ""))
            .collect(Collectors.toList())));
    Program.run(() -> c.mLayoutPresenterHelp.displayHelpUpdateWithDetails(items.get(6)));
    LayoutViewHelpUpdateDetail detail = c.mLayoutPresenterHelpUpdateDetail.mLayoutViewHelpUpdateDetail;
    assertEquals(List.of("Update mode of the Radio Bridge USB", "Put the bridge in update mode",
        "Hold the bridge button while plugging it in, until its light blinks. Then click Update in the program."),
        Program.fx(() -> List.of(detail.mTextProductName.getText(), detail.mHelpUpdateTitle.getText(),
            detail.mHelpUpdateText.getText())));
    assertTrue(Program.fx(() -> detail.mHelpUpdateImage.getImage().getUrl()).endsWith("/images/update_mode_bridge.png"));
    assertEquals("https://services.studio-vendor.example/faq/bridge-update.html", detail.mUpdateModeFaqUrl);

    Program.run(() -> c.mLayoutPresenterHelp.onTabHelpLinks());
    // On the links tab each TextFlow's first Text is read, so names and addresses alternate in the
    // expected list.
    assertEquals(List.of("User manual", "https://services.studio-vendor.example/manual.html",
        "Frequently asked questions", "https://services.studio-vendor.example/faq.html",
        "Support", "https://services.studio-vendor.example/support.html"),
        Program.fx(() -> c.mLayoutPresenterHelpLinks.mLayoutViewHelpLinks.mScrollContentPane.getChildren().stream()
            .filter(node -> node instanceof TextFlow).map(node -> ((Text) ((TextFlow) node).getChildren().get(0)).getText())
            .collect(Collectors.toList())));
  }

  @Test
  @Order(6)
  void theBridgeCardsFirmwareMarkOpensTheBridgesUpdate() throws Exception {
    LayoutViewChannel card = c.mLayoutPresenterChannel.mLayoutViewChannel;
    Program.run(() -> c.mLayoutClickChannelListener.onTouch());
    // The bridge A10001 runs 3.1 and the news announces 3.2.
    assertTrue(Program.fx(() -> card.mFirmwareMark.isVisible()));
    Program.run(() -> card.onTouchFirmwareStatus(null));
    LayoutViewUpdateDetail detail = c.mLayoutPresenterUpdateDetail.mLayoutViewUpdateDetail;
    assertEquals(c.mLayoutPresenterUpdateDetail, Program.fx(() -> c.mOnScreenLayoutPresenter));
    assertEquals(List.of("3.1", "3.2"), Program.fx(() -> List.of(detail.mValueCurrentFirmware.getText(),
        detail.mValueLatestFirmware.getText())));
  }
}
