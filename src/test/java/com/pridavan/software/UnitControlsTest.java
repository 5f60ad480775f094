/*
 * Drives the card and Units-toolbar controls on channel 1 of the default device file and checks
 * each action by the bytes read back from the unit with Program.read(id, index). Detection and one
 * scan happen once before all tests, and every test shares that state. Where an earlier test may
 * have changed a value, the test reads it first and checks a difference instead of a fixed number.
 * The indices used include 3 for flash power, 6 for heads, 7 and 8 for lamp power, 9 for lamp
 * mode, 10 for photocell, 11 for standby, 0 for sound, 1 for recycling, 2 for flash mode and 4 for
 * the name.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static com.pridavan.software.Program.card;
import static com.pridavan.software.Program.click;
import static com.pridavan.software.Program.read;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The controls of the unit cards and of the Units toolbar, on channel 1 of the default device file. */
class UnitControlsTest {

  @BeforeAll
  static void scan() throws Exception {
    Program.startDetected(Program.defaultDevices());
    Program.scan(1);
  }

  /**
   * First byte of index 3, the flash power in tenths: the card shows 73 as 7.3 and 100 as "10.0".
   */
  static int power(String id) throws Exception {
    return read(id, 3)[0];
  }

  @Test
  void flashPowerFromTheCardAndTheToolbar() throws Exception {
    LayoutViewUnit key = card("B00001");
    Program.run(() -> {
      // Slider at 7.3 stores 73. A plus adds 1 (74) and a long minus takes 10 (64). Four long
      // pluses would reach 104 but stop at 100.
      key.mFlashMainSlider.setValue(7.3);
      key.onMouseReleasedFlashMain(null);
    });
    assertEquals(73, power("B00001"));
    Program.run(() -> key.onTouchFlashMainPlus(null));
    assertEquals(74, power("B00001"));
    Program.run(() -> key.onLongTouchFlashMainMinus(null));
    assertEquals(64, power("B00001"));
    Program.run(() -> {
      for (int i = 0; i < 4; i++) {
        key.onLongTouchFlashMainPlus(null);
      }
    });
    assertEquals(100, power("B00001")); // its maximum
    assertEquals("10.0", Program.fx(() -> key.mFlashMainElStop.getText()));

    // Starting values are read first. Toolbar minus takes 1 from every flash unit, here B00001
    // (100 to 99) and B00003, and leaves B00006 alone.
    int fill = power("B00003");
    int led = power("B00006");
    Program.run(() -> Program.toolbar().onTouchFlashPowerMinus(null));
    assertEquals(99, power("B00001"));
    assertEquals(fill - 1, power("B00003"));
    assertEquals(led, power("B00006")); // a continuous light has no flash power
    Program.run(() -> {
      // The toolbar slider acts as a relative step: -0.5 lowers each flash by a further 5 tenths,
      // so B00001 goes from 99 to 94 and B00003 ends 6 below its start.
      Program.toolbar().mFlashPowerSlider.setValue(-0.5);
      Program.toolbar().onMouseReleasedFlash(null);
    });
    assertEquals(94, power("B00001"));
    assertEquals(fill - 6, power("B00003"));
  }

  @Test
  void lampModeAndPowerOnACard() throws Exception {
    LayoutViewUnit key = card("B00001");
    // Off clears bit 0 of index 9 and prop sets it to 1. A plus on lamp A adds 1 to index 7 and
    // turns index 9 to 3. The await compares the card with the new byte divided by 10 as a float,
    // for example 56 shown as "5.6".
    Program.run(() -> key.onTouchLampModeOff(null));
    assertEquals(0, read("B00001", 9)[0] & 1);
    Program.run(() -> key.onTouchLampModeProp(null));
    assertEquals(1, read("B00001", 9)[0]);
    int lamp = read("B00001", 7)[0];
    Program.run(() -> key.onTouchLampAPlus(null));
    assertEquals(lamp + 1, read("B00001", 7)[0]);
    assertEquals(3, read("B00001", 9)[0]); // a lamp set by hand is in free mode
    Program.await("the card redrawn", () -> key.mLampAElStop.getText().equals("" + (lamp + 1) / 10f)
        && key.mLampMode.mTextBoxRight.getStyleClass().contains("front-group"));
  }

  @Test
  void lampModeAndPowerFromTheToolbarAndTheLampSwitches() throws Exception {
    // Toolbar off must clear bit 0 of index 9 on all six units of channel 1.
    Program.run(() -> Program.toolbar().onTouchLampModeOff(click()));
    for (String id : List.of("B00001", "B00002", "B00003", "B00004", "B00005", "B00006")) {
      assertEquals(0, read(id, 9)[0] & 1, id);
    }
    LayoutViewUnit hair = card("B00002");
    LayoutViewUnit led = card("B00006");
    // A card's lamp switch writes a value that depends on the unit: 0x0d for B00002 but 1 for
    // B00006.
    Program.run(() -> hair.onTouchLampModeSwitch(null));
    assertEquals(0x0d, read("B00002", 9)[0]); // how this product turns its lamp on
    Program.run(() -> led.onTouchLampModeSwitch(null));
    assertEquals(1, read("B00006", 9)[0]);

    // Toolbar prop then plus raise both bytes of index 7 of B00004 by one and set index 9 to 3.
    // The lamp slider at 0.5 then adds 5 more, ending 6 above the saved first byte.
    Program.run(() -> Program.toolbar().onTouchLampModeProp(click()));
    assertEquals(1, read("B00004", 9)[0]);
    byte[] lamps = read("B00004", 7);
    Program.run(() -> Program.toolbar().onTouchLampPowerPlus(null));
    assertArrayEquals(new byte[] {(byte) (lamps[0] + 1), (byte) (lamps[1] + 1)}, read("B00004", 7));
    assertEquals(3, read("B00004", 9)[0]);
    Program.run(() -> {
      Program.toolbar().mLampPowerSlider.setValue(0.5);
      Program.toolbar().onMouseReleasedLamp(null);
    });
    assertEquals(lamps[0] + 6, read("B00004", 7)[0]);
  }

  @Test
  void theArrowsAndTheSliderOfAContinuousLightSetItsLampPower() throws Exception {
    // On the continuous light the flash arrows write index 8. Two long minuses stop at 33, a long
    // plus adds 33 to reach 66 (shown "2000"), a short minus takes 3 (63), and the slider at 1500
    // stores 50.
    LayoutViewUnit led = card("B00006");
    Program.run(() -> {
      led.onLongTouchFlashMainMinus(null);
      led.onLongTouchFlashMainMinus(null);
    });
    assertEquals(33, read("B00006", 8)[0]); // its lowest power, 10 of 30
    Program.run(() -> led.onLongTouchFlashMainPlus(null));
    assertEquals(66, read("B00006", 8)[0]);
    assertEquals("2000", Program.fx(() -> led.mFlashMainElStop.getText()));
    Program.run(() -> led.onTouchFlashMainMinus(null));
    assertEquals(63, read("B00006", 8)[0]);
    Program.run(() -> {
      led.mFlashMainSlider.setValue(1500); // the slider shows the power times 100
      led.onMouseReleasedFlashMain(null);
    });
    assertEquals(50, read("B00006", 8)[0]);
  }

  @Test
  void headSwitchesTurnTheHeadsOnAndOff() throws Exception {
    // Index 6 keeps one bit per head: A's switch clears bit 0 (3 to 2) and B's clears bit 1 (to
    // 0). With no head on, the card hides its power grid. Switching both back gives 3 and shows
    // the power and head B again.
    LayoutViewUnit fill = card("B00003");
    Program.run(() -> fill.onTouchHeadASwitch(null));
    assertEquals(2, read("B00003", 6)[0]);
    Program.run(() -> fill.onTouchHeadBSwitch(null));
    assertEquals(0, read("B00003", 6)[0]);
    Program.await("no power with both heads off", () -> !fill.mPowerMainControlGrid.isVisible());
    Program.run(() -> {
      fill.onTouchHeadASwitch(null);
      fill.onTouchHeadBSwitch(null);
    });
    assertEquals(3, read("B00003", 6)[0]);
    Program.await("the power back", () -> fill.mPowerMainControlGrid.isVisible() && fill.mHeadBElStop.isVisible());

    // Touching a disabled head switch must leave all of B00002's index 6 bytes as they were.
    LayoutViewUnit hair = card("B00002"); // its head switches are disabled
    byte[] heads = read("B00002", 6);
    Program.run(() -> hair.onTouchHeadASwitch(null));
    assertArrayEquals(heads, read("B00002", 6));
  }

  @Test
  void headPowerOfAFullyAsymmetricUnit() throws Exception {
    LayoutViewUnit back = card("B00004");
    // On B00004 each head slider writes its own byte of index 3 (60 and 60), and the first byte
    // becomes the combined 70, which the card's main value shows.
    Program.run(() -> {
      back.mHeadASlider.setValue(6.0);
      back.onMouseReleasedHeadPowerASlider(null);
      back.mHeadBSlider.setValue(6.0);
      back.onMouseReleasedHeadPowerBSlider(null);
    });
    assertArrayEquals(new byte[] {70, 60, 60}, read("B00004", 3)); // two heads at 6.0 make 7.0
    assertEquals("7.0", Program.fx(() -> back.mFlashMainElStop.getText()));
  }

  @Test
  void standbySoundPhotocellAndRecyclingOnTheCardsAndTheToolbar() throws Exception {
    LayoutViewUnit back = card("B00004");
    LayoutViewUnit key = card("B00001");
    // Card actions change only their own unit: standby 1 at index 11, audio 0 at index 0,
    // photocell [1, 0] at index 10, "Eyecell" setting the second byte, and "Fast" recycling 2 at
    // index 1.
    Program.run(() -> back.onTouchStandby(click()));
    assertEquals(1, read("B00004", 11)[0]);
    Program.run(() -> back.onTouchAudio(null));
    assertEquals(0, read("B00004", 0)[0]);
    Program.run(() -> back.onTouchPhotocell(click()));
    assertArrayEquals(new byte[] {1, 0}, read("B00004", 10));
    Program.run(() -> key.mChoicePhotocell.getSelectionModel().select("Eyecell"));
    assertArrayEquals(new byte[] {1, 1}, read("B00001", 10));
    Program.run(() -> key.mChoiceRecycling.getSelectionModel().select("Fast"));
    assertEquals(2, read("B00001", 1)[0]);

    // A toolbar press gives every unit that has the setting the same value. The second standby
    // press turns off B00001 and also B00004, which its card had turned on, and the second sound
    // press turns both back on.
    Program.run(() -> Program.toolbar().onTouchStandby(click()));
    assertEquals(1, read("B00001", 11)[0]);
    assertEquals(0, read("B00006", 11)[0]); // a continuous light has no standby
    Program.await("the card dimmed", () -> key.mDarkMask.isVisible() && key.mStandbySwitch.isActivated());
    Program.run(() -> Program.toolbar().onTouchStandby(click()));
    assertEquals(0, read("B00001", 11)[0]);
    assertEquals(0, read("B00004", 11)[0]);
    Program.run(() -> Program.toolbar().onTouchSound(click()));
    assertEquals(0, read("B00001", 0)[0]);
    Program.run(() -> Program.toolbar().onTouchSound(click()));
    assertEquals(1, read("B00001", 0)[0]);
    assertEquals(1, read("B00004", 0)[0]);
  }

  @Test
  void flashModeWithItsFields() throws Exception {
    LayoutViewUnit key = card("B00001");
    // Index 2 holds the flash-mode bytes in the order listed below; "Delay" puts 2 in byte 0. The
    // delay typed as "2,5 s" is rewritten as "25" when focus leaves the field.
    Program.run(() -> key.mChoiceFlashMode.getSelectionModel().select("Delay"));
    assertEquals(2, read("B00001", 2)[0]);
    Program.run(() -> {
      key.mDelay.setText("2,5 s");
      key.onFocusChangeDelay(null, true, false);
    });
    assertEquals("25", Program.fx(() -> key.mDelay.getText()));
    Program.run(() -> {
      key.mChoiceFlashMode.getSelectionModel().select("Sequence");
      key.mSequenceTimeout.setText("50");
      key.onFocusChangeSequenceTimeout(null, true, false);
      key.mChoiceTotalUnits.getSelectionModel().select("5");
      key.mChoiceUnitAddress.getSelectionModel().select("3");
    });
    // mode, ratio, address, units, timeout, delay, strobo frequency, strobo duration
    assertArrayEquals(new byte[] {1, 0, 3, 5, 0, 100, 0, 25, 1, 0, 0}, read("B00001", 2));
    // Strobo puts 3 in byte 0 and fills the strobo bytes, while address, units, timeout and delay
    // keep what the sequence step wrote. The await checks that the visible fields switch from
    // sequence to strobo.
    Program.run(() -> {
      key.mChoiceFlashMode.getSelectionModel().select("Strobo");
      key.mStroboDuration.setText("12000");
      key.onFocusChangeStroboDuration(null, true, false);
      key.mChoiceStroboFrequency.getSelectionModel().select("10");
    });
    assertArrayEquals(new byte[] {3, 0, 3, 5, 0, 100, 0, 25, 10, 0x13, (byte) 0x88}, read("B00001", 2));
    Program.await("the strobo fields shown", () -> key.mStroboDuration.isVisible() && !key.mSequenceTimeout.isVisible());
  }

  @Test
  void ratioOfAMultiRatioUnit() throws Exception {
    // "66/33" must change only byte 1 of index 2, set to 2, so the expected array is the earlier
    // read with that byte replaced.
    LayoutViewUnit fill = card("B00003");
    byte[] mode = read("B00003", 2);
    Program.run(() -> fill.mChoiceRatio.getSelectionModel().select("66/33"));
    mode[1] = 2;
    assertArrayEquals(mode, read("B00003", 2));
    // The heads are shown 6 and 16 tenths below the total; a total of 70 gives "6.4" and "5.4".
    int total = power("B00003");
    Program.await("the heads split 66/33", () -> fill.mHeadAElStop.getText().equals("" + (total - 6) / 10f)
        && fill.mHeadBElStop.getText().equals("" + (total - 16) / 10f));
  }

  @Test
  void renamingSendsAtMost16BytesAndResorts() throws Exception {
    // Enter in the focused name field sends the name as UTF-8, zero-padded to 16 bytes, and the
    // cards re-sort within group 2.
    LayoutViewUnit hair = card("B00002");
    Program.run(() -> {
      hair.mFriendlyName.requestFocus();
      hair.mFriendlyName.setText("Rim light");
      hair.onKey(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
    });
    assertArrayEquals(Arrays.copyOf("Rim light".getBytes(StandardCharsets.UTF_8), 16), read("B00002", 4));
    // Group 2 now lists "Modelling LED" before "Rim light".
    Program.await("the cards re-sorted",
        () -> Program.shownUnits().equals(List.of("B00003", "B00001", "B00006", "B00002", "B00004", "B00005")));
    // The name is cut to fit 16 UTF-8 bytes. "Éclairage arri" takes 15 because É takes two, and
    // adding the two-byte è would make 17, so the field text is cut to match.
    Program.run(() -> {
      hair.mFriendlyName.setText("Éclairage arrière");
      hair.onFocusChangeFriendlyName(null, true, false);
    });
    assertEquals("Éclairage arri", Program.fx(() -> hair.mFriendlyName.getText()));
    assertArrayEquals(Arrays.copyOf("Éclairage arri".getBytes(StandardCharsets.UTF_8), 16), read("B00002", 4));
  }
}
