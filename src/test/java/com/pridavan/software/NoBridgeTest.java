/*
 * Starts on a device file with one unit and no bridge line, declines the agreement, and checks
 * that detection ends in the no-bridge view with no bridges listed.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NoBridgeTest {

  @Test
  void withoutABridgeDetectionEndsInTheNoBridgeView() throws Exception {
    Program.start("unit 50 B00001 1 SKYPORT 1 1.2 normal Key light\n");
    Program.awaitMessage(3);
    Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageAgreement.onTouchNo(null));
    Program.await("the no-bridge view", () -> c.mLayoutPresenterChannel.mState == 4);
    assertEquals(0, (int) Program.fx(() -> c.mSortedBridges.size()));
  }
}
