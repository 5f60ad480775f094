/*
 * Drives the Scenes screen on one started program with channel 1 scanned. Each action is checked
 * against the preferences file on disk and against the units as the SDK reports them. The tests
 * run in order and share state: saved scenes stay stored, and a message ticked "do not show again"
 * stays off for later tests. stored reads the file rather than memory, so each check sees what was
 * written.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Scenes on channel 1 of stubs/sdk/devices.txt. Messages 9 and 10 share one "do not show again". */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SceneTest {

  /**
   * A 4 by 3 RGB PNG in the user folder, handed to scenes as their picture; copies are compared
   * with it byte for byte.
   */
  static Path png;

  @BeforeAll
  static void start() throws Exception {
    Program.startDetected(Program.defaultDevices());
    Program.scan(1);
    png = Program.home.resolve("picture.png");
    ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
    // Opens the Scenes screen, where each test starts.
    Program.run(() -> c.mLayoutClickSceneListener.onTouch());
  }

  /** The scene of that name in the preferences file, or null. */
  static ElConfScene stored(String name) throws Exception {
    // Parses the file anew on each call, so a change held only in memory does not show here.
    StoredPreferences prefs = c.mGson.fromJson(Files.readString(Path.of(c.mFolderPreferences, "local_preferences.json")),
        StoredPreferences.class);
    // Searches only the scenes under elConfVersion0x00000014; the first with an equal name wins.
    return Arrays.stream(prefs.elConfVersion0x00000014.scenes).filter(s -> s.name.equals(name)).findFirst().orElse(null);
  }

  static ElConfUnit unitIn(ElConfScene scene, String skyportId) {
    return Arrays.stream(scene.units).filter(u -> u.skyport_id.equals(skyportId)).findFirst().orElse(null);
  }

  static Map<String, String> settings(ElConfUnit[] units) {
    // Each unit becomes its full Gson JSON, so two maps are equal only if every field of every
    // unit matches; a repeated Skyport id would make toMap throw IllegalStateException.
    return Arrays.stream(units).collect(Collectors.toMap(u -> u.skyport_id, c.mGson::toJson));
  }

  /** Every connected unit's settings as the program reads them for a scene. */
  static Map<String, String> current() throws Exception {
    // The fresh Scene is only read into; the result holds connected units only, so B00008 of
    // channel 2 never appears.
    return Program.fx(() -> settings(c.mLayoutPresenterSceneSave.getCurrentElConfUnits(new Scene(c))));
  }

  /** Scenes → Save → Save new tab → Save; the new scene's detail is then on screen. */
  static void saveNew(String name) throws Exception {
    Program.run(() -> {
      c.mLayoutPresenterSceneButtons.mLayoutViewSceneButtons.onTouchSave(null);
      // The Save new tab is chosen before onSaveNew is called.
      c.mLayoutPresenterSceneSave.onTabSaveNew();
      c.mLayoutPresenterSceneSave.onSaveNew(name);
    });
  }

  /** Adds a unit of channel 2, which is not connected, to the scene. */
  static void addAbsentUnit(String name) throws Exception {
    Program.run(() -> {
      // Loads the stored scene of that name, appends a unit that carries only a Skyport id, and
      // stores the scene again.
      Scene scene = new Scene(c, name);
      ElConfUnit absent = new ElConfUnit();
      absent.skyport_id = "B00008";
      scene.mElConfScene.units = c.mUtil.arrayAppend(scene.mElConfScene.units, absent);
      scene.store();
    });
  }

  /** Hands the picture to the scene on screen as the Add image dialog does. */
  static void addPicture() throws Exception {
    // Targets whichever scene the detail view shows, so it is called right after saveNew of that
    // scene.
    Program.run(() -> c.mAppMain.choosePictureDialogResult(png.toFile(),
        c.mLayoutPresenterSceneDetail.mLayoutViewSceneDetail.mElConfScene, null));
  }

  static Path pictureFile(int id) {
    // The folder string is joined straight to the name, so it must end with a separator; id 26
    // gives id0x0000001A.elconf.
    return Path.of(c.mFolderScenes + String.format("id0x%08X.elconf", id));
  }

  static void yes(int message, boolean doNotShowAgain) throws Exception {
    Program.awaitMessage(message);
    Program.run(() -> {
      LayoutViewMessage view = c.mLayoutPresenterMessages.mLayoutViewMessage;
      // Ticked before Yes so the choice goes in with the answer.
      if (doNotShowAgain) {
        view.onTouchDoNotShowAgain(null);
      }
      view.onTouchYes(null);
    });
  }

  @Test
  @Order(1)
  void saveNewStoresEveryUnitAndATakenNameAsksToReplace() throws Exception {
    // Opens the save view without choosing a tab, to take the name it proposes.
    Program.run(() -> c.mLayoutPresenterSceneButtons.mLayoutViewSceneButtons.onTouchSave(null));
    String name = Program.fx(() -> c.mLayoutPresenterSceneSaveNew.mLayoutViewSceneSaveNew.mSceneName.getText());
    Program.run(() -> c.mLayoutPresenterSceneSave.onSaveNew(name));
    ElConfScene scene = stored(name);
    // Six is channel 1's count of normal-mode units.
    assertEquals(6, scene.units.length);
    for (ElConfUnit unit : scene.units) {
      // Each stored field equals what the unit answers to a command read: the first byte of reads
      // 5, 0 and 9 for group, audio mode and lamp mode, and all of read 7 for the lamp power.
      assertEquals(Program.read(unit.skyport_id, 5)[0], unit.group);
      assertEquals(Program.read(unit.skyport_id, 0)[0], unit.audio_mode);
      assertEquals(Program.read(unit.skyport_id, 9)[0], unit.lamp_mode);
      assertArrayEquals(Program.read(unit.skyport_id, 7), unit.lamp_power_fstop);
    }
    FlashDevice key = Program.unit("B00001");
    Program.run(() -> key.setGroup((byte) 4));
    // Saving again under a taken name asks to replace, and the file keeps the old group until the
    // answer.
    Program.run(() -> c.mLayoutPresenterSceneSave.onSaveNew(name));
    Program.awaitMessage(10);
    assertEquals(1, unitIn(stored(name), "B00001").group);
    // Answered without ticking, so message 10 stays on.
    yes(10, false);
    assertEquals(4, unitIn(stored(name), "B00001").group);
  }

  @Test
  @Order(2)
  void saveAsFromTheUnitsScreenOverwritesTheSceneAndKeepsItsUnitsThatAreNotConnected() throws Exception {
    saveNew("Target");
    addAbsentUnit("Target");
    FlashDevice key = Program.unit("B00001");
    Program.run(() -> {
      key.setGroup((byte) 2);
      c.mLayoutClickUnitsListener.onTouch();
      c.mLayoutPresenterUnits.onSave();
      // onSave from the Units screen, then onSaveAs, aims the save at the existing Target scene.
      c.mLayoutPresenterSceneSave.onSaveAs(new Scene(c, "Target").mElConfScene);
    });
    assertEquals(c.mLayoutPresenterUnits, Program.fx(() -> c.mOnScreenLayoutPresenter));
    // Six connected units plus B00008, which was not connected and is kept.
    assertEquals(7, stored("Target").units.length);
    assertEquals(2, unitIn(stored("Target"), "B00001").group);
    // Returns to the Scenes screen for the tests that follow.
    Program.run(() -> c.mLayoutClickSceneListener.onTouch());
  }

  @Test
  @Order(3)
  void theSideMenuLoadsASceneOntoTheUnits() throws Exception {
    FlashDevice key = Program.unit("B00001");
    FlashDevice fill = Program.unit("B00003");
    LayoutViewUnit keyCard = Program.card("B00001");
    Program.run(() -> keyCard.onTouchLampAPlus(null)); // the lamp in free mode
    saveNew("Studio");
    addAbsentUnit("Studio");
    Program.run(() -> {
      key.setLamp_mode_mode(0);
      key.setGroup((byte) 3);
      key.setFlash_power((byte) 40, (byte) 0, (byte) 0);
      fill.setFriendly_name("Changed".getBytes());
      fill.setUnit_standby(true);
    });
    Map<String, String> scene = settings(stored("Studio").units);
    // Dropped because current covers connected units only.
    scene.remove("B00008");
    assertNotEquals(scene, current());
    // Finds the side-menu button labelled Studio and calls its click handler directly.
    Program.run(() -> ((GestureHandler) c.mLayoutPresenterSideMenu.mLayoutViewSideMenu.mScenesPane.getChildren().stream()
        .map(node -> (LayoutWidgetIcon) node).filter(button -> button.mTextNode.getText().equals("Studio"))
        .findFirst().orElseThrow().getOnMouseClicked()).mOnClick.handle(null));
    // Message 7 asks before loading; ticking it lets the second load below run without asking.
    yes(7, true);
    assertEquals(scene, current());
    // The SDK's loading flag reads 0 once the load has finished.
    assertEquals(0, (int) Program.fx(() -> c.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_IS_LOADING_CONFIG)));
    Program.run(() -> key.setGroup((byte) 4));
    // Loads again through a new OnTouchSideMenuListenerScene; with message 7 off it applies at
    // once and undoes group 4.
    Program.run(() -> new OnTouchSideMenuListenerScene(c, new Scene(c, "Studio").mElConfScene, null).onTouch());
    assertEquals(0, Program.message());
    assertEquals(scene, current());
  }

  @Test
  @Order(4)
  void renameDescribeAndMergeOntoATakenName() throws Exception {
    saveNew("Merge target");
    saveNew("Portrait");
    // Fetched once and reused: after each saveNew this same view shows the newly saved scene.
    LayoutViewSceneDetail detail = Program.fx(() -> c.mLayoutPresenterSceneDetail.mLayoutViewSceneDetail);
    Program.run(() -> {
      detail.mSceneName.setText("Portrait 2");
      // Losing focus, from true to false, commits the new text.
      detail.onFocusChangeSceneName(null, true, false);
      detail.mSceneDescription.setText("Two lights");
      detail.onFocusChangeSceneDescription(null, true, false);
    });
    assertNull(stored("Portrait"));
    assertEquals("Two lights", stored("Portrait 2").description);
    Program.run(() -> {
      detail.mSceneName.setText("Merge target");
      detail.onFocusChangeSceneName(null, true, false);
    });
    // Message 9 shares its "do not show again" with message 10, so ticking it here turns both off.
    yes(9, true);
    assertNull(stored("Portrait 2"));
    // The merge keeps the renamed scene's description under the taken name.
    assertEquals("Two lights", stored("Merge target").description);
    saveNew("Merged at once");
    Program.run(() -> {
      detail.mSceneName.setText("Merge target");
      detail.onFocusChangeSceneName(null, true, false);
    });
    // With message 9 off, the merge happens at once.
    assertEquals(0, Program.message());
    assertNull(stored("Merged at once"));
  }

  @Test
  @Order(5)
  void deleteRemovesTheSceneWithItsPictures() throws Exception {
    saveNew("Delete me");
    addPicture();
    // The picture file is named from the image id stored with the scene.
    Path picture = pictureFile(stored("Delete me").images[0].id);
    assertTrue(Files.exists(picture));
    Program.run(() -> c.mLayoutPresenterSceneHasContent.onDeleteScene(
        c.mLayoutPresenterSceneHasContent.mLayoutViewSceneHasContent.mElConfScene));
    // Message 11 confirms the delete; it is ticked so the second delete below asks nothing.
    yes(11, true);
    assertNull(stored("Delete me"));
    assertFalse(Files.exists(picture));
    saveNew("Delete me too");
    Program.run(() -> c.mLayoutPresenterSceneHasContent.onDeleteScene(
        c.mLayoutPresenterSceneHasContent.mLayoutViewSceneHasContent.mElConfScene));
    assertEquals(0, Program.message());
    assertNull(stored("Delete me too"));
  }

  @Test
  @Order(6)
  void picturesAreCopiedShownAndRemoved() throws Exception {
    saveNew("Pictures");
    addPicture();
    addPicture();
    ElConfImage[] images = stored("Pictures").images;
    assertEquals(2, images.length);
    // mismatch returns -1 when the files are equal, so the stored picture is a byte copy of png.
    assertEquals(-1, Files.mismatch(png, pictureFile(images[1].id)));
    LayoutViewSceneDetail detail = Program.fx(() -> c.mLayoutPresenterSceneDetail.mLayoutViewSceneDetail);
    assertEquals(2, (int) Program.fx(() -> detail.mImageContainer.getChildren().size()));
    // Each picture's click handler is an OnTouchScenePictureListener; removing the first leaves
    // the second at index 0.
    Program.run(() -> ((OnTouchScenePictureListener) detail.mImageContainer.getChildren().get(0).getOnMouseClicked()).onTouch());
    yes(12, true);
    assertEquals(images[1].id, stored("Pictures").images[0].id);
    assertFalse(Files.exists(pictureFile(images[0].id)));
    Program.run(() -> ((OnTouchScenePictureListener) detail.mImageContainer.getChildren().get(0).getOnMouseClicked()).onTouch());
    assertEquals(0, Program.message());
    assertEquals(0, stored("Pictures").images.length);
    // With message 12 off, the removal happens at once and the last file goes too.
    assertFalse(Files.exists(pictureFile(images[1].id)));
  }

  @Test
  @Order(7)
  void exportAndImportRoundTripTwoScenesAndAPicture() throws Exception {
    saveNew("Export one");
    addPicture();
    saveNew("Export two");
    // The scenes as JSON before the export, compared with the file and with the state after
    // import.
    String scenes = Program.fx(() -> c.mGson.toJson(c.mStoredPreferences.elConfVersion0x00000014));
    int id = stored("Export one").images[0].id;
    Path file = Program.home.resolve("studio.elconf");
    Program.run(() -> c.mAppMain.exportDialogResult(file.toFile(), null, null));
    // Read with big-endian ints as DataInputStream does: "ELCONF", version 20, then the scenes
    // JSON after its byte length, then the one picture as id, byte length and bytes.
    try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
      assertEquals("ELCONF", new String(in.readNBytes(6)));
      assertEquals(20, in.readInt());
      assertEquals(scenes, new String(in.readNBytes(in.readInt()), "UTF-8"));
      assertEquals(id, in.readInt());
      assertArrayEquals(Files.readAllBytes(png), in.readNBytes(in.readInt()));
    }
    saveNew("After export");
    addPicture();
    Path later = pictureFile(stored("After export").images[0].id);
    // Import replaces the stored scenes with the file's: the later scene and its picture file are
    // gone, and the exported picture is written back under its id.
    Program.run(() -> c.mAppMain.importDialogResult(file.toFile(), null, null));
    assertEquals(scenes, Program.fx(() -> c.mGson.toJson(c.mStoredPreferences.elConfVersion0x00000014)));
    assertNull(stored("After export"));
    assertFalse(Files.exists(later));
    assertEquals(-1, Files.mismatch(png, pictureFile(id)));
  }

  @Test
  @Order(8)
  void aLegacyFileOfUnitsBecomesOneSceneAndAnUnreadableFileChangesNothing() throws Exception {
    Path file = Program.home.resolve("legacy.elconf");
    // A bare JSON array of units, with mSkyportIdString as the id, instead of the ELCONF form.
    Files.writeString(file, "[{\"mSkyportIdString\":\"B00001\",\"group\":3,\"friendly_name\":\"Old key\",\"unit_standby\":true},"
        + "{\"mSkyportIdString\":\"B00003\",\"group\":2,\"friendly_name\":\"Old fill\"}]");
    Program.run(() -> c.mAppMain.importDialogResult(file.toFile(), null, null));
    // The imported scene is named after the file.
    ElConfScene scene = stored("legacy.elconf");
    assertEquals(2, scene.units.length);
    assertEquals(3, unitIn(scene, "B00001").group);
    // unit_standby true becomes standby_mode 1.
    assertEquals(1, unitIn(scene, "B00001").standby_mode);
    assertEquals("Old fill", unitIn(scene, "B00003").friendly_name);
    String scenes = Program.fx(() -> c.mGson.toJson(c.mStoredPreferences.elConfVersion0x00000014));
    // Content in neither form leaves every scene as it was.
    Files.writeString(file, "no scenes here");
    Program.run(() -> c.mAppMain.importDialogResult(file.toFile(), null, null));
    assertEquals(scenes, Program.fx(() -> c.mGson.toJson(c.mStoredPreferences.elConfVersion0x00000014)));
  }
}
