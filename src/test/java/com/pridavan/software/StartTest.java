package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StartTest {

  @Test
  void detectionStartsByItselfAndFindsBothBridges() throws Exception {
    Program.startDetected(Program.defaultDevices());
    assertEquals(2, (int) Program.fx(() -> c.mSortedBridges.size()));
    assertEquals("Radio Bridge USB", Program.fx(() -> c.mLayoutPresenterChannel.mBridgeDevice.mPridavanDevice.getProductName()));
  }
}
