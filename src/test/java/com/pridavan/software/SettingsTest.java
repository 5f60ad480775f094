/*
 * Checks the settings screen and the help-message flags against the program's own stored
 * preferences and SDK values, with no service answering. The class setup starts the program once
 * and answers yes to the agreement. The tests then run in their declared order, because each one
 * leaves state that the next relies on: test 2 ends with sharing back on, test 4 leaves two help
 * messages switched off, and test 5 turns the show flags back on. The static view is filled once
 * in the setup and shared by every test.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Settings and help messages, offline: no service answers, so the program's own state is checked. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest {

  /**
   * Settings view taken from the settings presenter after start; the tests call its handlers
   * directly and read its switch and choice controls.
   */
  static LayoutViewSettings view;

  @BeforeAll
  static void start() throws Exception {
    // Waits for message 3, the same message test 2 meets when sharing is turned back on, and
    // answers yes through the agreement view. The first test reads what that yes stored.
    Program.start(Program.defaultDevices());
    Program.awaitMessage(3);
    Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageAgreement.onTouchYes(null));
    view = c.mLayoutPresenterSettings.mLayoutViewSettings;
  }

  /**
   * Reads one byte of the SDK value table; test 3 reads indices 42 and 43 after each auto-off
   * choice.
   */
  static byte sdkValue(int index) throws Exception {
    return Program.fx(() -> c.mModuleManagerSdk.valueGetByte(index));
  }

  @Test
  @Order(1)
  void yesToTheAgreementSharesDataAndDetectionGoesOn() throws Exception {
    // Waits for the channel presenter to reach state 5 before reading preferences, so the check
    // follows detection instead of racing it.
    Program.await("bridge detected", () -> c.mLayoutPresenterChannel.mState == 5);
    StoredPreferences saved = Program.preferences();
    assertEquals(1, saved.shareData);
    assertEquals(0, saved.showAgreementMessage);
    assertEquals(1, saved.needRefreshSharing);
  }

  @Test
  @Order(2)
  void theShareSwitchTurnsSharingOffAndAsksBeforeTurningItOn() throws Exception {
    // Opens settings so the switch shows the yes from test 1. Turning sharing off is stored at
    // once. Turning it on first shows message 3: a no leaves the switch off, and only a yes stores
    // 1.
    Program.run(() -> c.mLayoutClickSettingsListener.onTouch());
    assertTrue(Program.fx(() -> view.mSwitchShareData.isActivated()));
    Program.run(() -> view.onTouchShareData(null));
    assertEquals(0, Program.preferences().shareData);
    Program.run(() -> view.onTouchShareData(null));
    assertEquals(3, Program.message());
    Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageAgreement.onTouchNo(null));
    assertFalse(Program.fx(() -> view.mSwitchShareData.isActivated()));
    Program.run(() -> view.onTouchShareData(null));
    Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageAgreement.onTouchYes(null));
    assertEquals(1, Program.preferences().shareData);
  }

  @Test
  @Order(3)
  void bridgeAutoOffGoesToTheSdkAndThePreferences() throws Exception {
    Program.run(() -> c.mLayoutClickSettingsListener.onTouch());
    // Selecting "2 hours" puts 1 at index 42 and 120 at index 43, the same 120 (2 × 60) kept in
    // the preferences. "No auto-off" puts 0 at index 42 and 0 in the preferences.
    Program.run(() -> view.mChoiceBridgeAutoOff.getSelectionModel().select("2 hours"));
    assertEquals(1, sdkValue(42));
    assertEquals(120, sdkValue(43));
    assertEquals(120, Program.preferences().bridgeAutoOff);
    Program.run(() -> view.mChoiceBridgeAutoOff.getSelectionModel().select("No auto-off"));
    assertEquals(0, sdkValue(42));
    assertEquals(0, Program.preferences().bridgeAutoOff);
  }

  @Test
  @Order(4)
  void theRefreshModeMessagesCanBeTurnedOff() throws Exception {
    LayoutViewUnits units = c.mLayoutPresenterUnits.mLayoutViewUnits;
    // Scanning channel 0 to state 8 shows message 4, and the first auto-refresh toggle shows
    // message 5. Each is dismissed for good, which sets both show flags to 0.
    Program.run(() -> c.mLayoutPresenterChannel.onScan(0));
    Program.await("scan of channel 1", () -> c.mLayoutPresenterChannel.mState == 8);
    assertEquals(4, Program.message());
    dismissForGood();
    Program.run(() -> units.onTouchToggleAutoRefresh(Program.click()));
    assertEquals(5, Program.message());
    dismissForGood();
    StoredPreferences saved = Program.preferences();
    assertEquals(0, saved.showAutoRefreshOffMessage);
    assertEquals(0, saved.showAutoRefreshOnMessage);
    // Toggles again, rescans and toggles again, so both paths are retried with the flags at 0.
    // Program.message() must then return 0. Four toggles in all leave auto refresh as the test
    // found it.
    Program.run(() -> units.onTouchToggleAutoRefresh(Program.click()));
    Program.run(() -> c.mLayoutPresenterChannel.onScan(0));
    Program.await("scan of channel 1", () -> c.mLayoutPresenterChannel.mState == 8);
    Program.run(() -> units.onTouchToggleAutoRefresh(Program.click()));
    assertEquals(0, Program.message(), "neither the manual nor the auto refresh message comes back");
    Program.run(() -> units.onTouchToggleAutoRefresh(Program.click()));
  }

  static void dismissForGood() throws Exception {
    Program.run(() -> {
      // Ticks "do not show again" before closing, so the close happens with the choice already
      // set.
      c.mLayoutPresenterMessages.mLayoutViewMessage.onTouchDoNotShowAgain(null);
      c.mLayoutPresenterMessages.mLayoutViewMessage.onTouchClose(null);
    });
  }

  @Test
  @Order(5)
  void resetHelpMessagesShowsThemAllAgain() throws Exception {
    // Collects every public field of the preferences whose name starts with "show", except the
    // agreement flag, so any new help flag is covered without editing the test. All of them are
    // zeroed and restore is pressed in one run. Each must then read 1, and the field name labels
    // any failure.
    List<Field> choices = Arrays.stream(StoredPreferences.class.getFields())
        .filter(f -> f.getName().startsWith("show") && !f.getName().equals("showAgreementMessage")).collect(Collectors.toList());
    Program.run(() -> {
      for (Field choice : choices) {
        choice.setInt(c.mStoredPreferences, 0);
      }
      view.onTouchRestoreMessages(null);
    });
    StoredPreferences saved = Program.preferences();
    for (Field choice : choices) {
      assertEquals(1, choice.getInt(saved), choice.getName());
    }
  }
}
