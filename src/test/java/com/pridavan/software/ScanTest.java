/*
 * Checks detection and scanning on the shipped device file. Two bridges are found, and a scan of
 * channel 1 lists its six normal-mode units on the Units screen. A scan of channel 2 then replaces
 * that list with its one unit.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ScanTest {

  static List<String> listedUnits() throws Exception {
    // Sorted so the check does not depend on the order the program keeps.
    return Program.fx(() -> c.mSortedLightingDevices.stream().map(item -> item.getPridavanDevice().getSkyportId())
        .sorted().collect(Collectors.toList()));
  }

  @Test
  void detectionFindsBothBridgesAndAScanListsTheUnitsOfThatChannel() throws Exception {
    Program.startDetected(Program.defaultDevices());
    assertEquals(2, (int) Program.fx(() -> c.mSortedBridges.size()));
    Program.scan(1);
    // Channel 1 of stubs/sdk/devices.txt: six units in normal mode (B00007 is in update mode).
    assertEquals(List.of("B00001", "B00002", "B00003", "B00004", "B00005", "B00006"), listedUnits());
    assertEquals(c.mLayoutPresenterUnits, Program.fx(() -> c.mOnScreenLayoutPresenter));
    Program.scan(2);
    assertEquals(List.of("B00008"), listedUnits());
  }
}
