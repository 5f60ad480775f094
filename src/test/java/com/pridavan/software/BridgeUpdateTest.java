/*
 * Runs one bridge firmware update end to end against the online services. A USB bridge in update
 * mode is found under "USB only" and updated from the Update screen. After the summary, both
 * bridges are detected again and the USB one is back in the bridge list on firmware 3.2.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A USB bridge in update mode beside a normal BLE bridge; the news announces Radio Bridge USB 3.2. */
class BridgeUpdateTest {

  @Test
  void findUnitsUsbOnlyListsTheBridgeInUpdateModeAndTheUpdateMakesItABridgeAgain() throws Exception {
    // Called before startDetected, as Program.online requires.
    Program.online("stubs/services");
    // The trailing word update puts the USB bridge in update mode; the BLE line has none, so that
    // bridge stays normal.
    Program.startDetected("bridge USB 201 A10001 3.1 update\nbridge BLE 199 A10002 3.1\n");
    LayoutViewChannel channel = c.mLayoutPresenterChannel.mLayoutViewChannel;
    Program.run(() -> {
      channel.mChoiceChannelFirmwareUpdateHasBridge.getSelectionModel().select("USB only");
      channel.onTouchFindUnitsHasBridge(null);
    });
    Program.awaitMessage(13);
    Program.closeMessage();
    // Kept to read this row's status once the update has run.
    PridavanDevice bridge = Program.fx(() -> c.mPridavanDevices.get(0xA10001L));
    assertEquals(List.of("A10001"), UpdatesTest.listed());

    LayoutViewUpdate screen = c.mLayoutPresenterUpdate.mLayoutViewUpdate;
    Program.run(() -> screen.onTouchUpdate(null));
    Program.await("the summary", () -> screen.mButtonOk.isVisible());
    assertEquals("Update successful", Program.fx(() -> bridge.mComponentUpdatable.getLayoutViewUpdate().mFirmwareStatus.getText()));
    Program.run(() -> screen.onTouchOk(null));
    // Waits for the detected state and for two bridges together, so the check below sees the BLE
    // bridge as well.
    Program.await("both bridges detected again", () -> c.mLayoutPresenterChannel.mState == 5 && c.mSortedBridges.size() == 2);
    // Read from the map again after detection instead of reusing bridge.
    PridavanDevice detected = Program.fx(() -> c.mPridavanDevices.get(0xA10001L));
    assertTrue(Program.fx(() -> c.mSortedBridges.contains(detected.mComponentBridgeUsb)));
    assertEquals("3.2", Program.fx(detected::getFirmwareVersion));
  }
}
