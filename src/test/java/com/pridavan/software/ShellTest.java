package com.pridavan.software;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Starts the program through its main method in processes of their own (see Launched). */
class ShellTest {

  /** Runs Launched on the user folder and waits for the process to end; returns what it printed. */
  static List<String> launch(Path home, String... args) throws Exception {
    Process process = start(home, Path.of(""), args);
    assertEquals(0, process.exitValue(), Files.readString(home.resolve("out.txt")));
    return Files.readAllLines(home.resolve("out.txt"));
  }

  /** Runs Launched from the working folder on the user folder and waits up to a minute for it to end. */
  static Process start(Path home, Path folder, String... args) throws Exception {
    List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
    command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
    command.addAll(List.of("-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), Launched.class.getName()));
    command.addAll(List.of(args));
    Path out = home.resolve("out.txt");
    Process process = new ProcessBuilder(command).directory(folder.toAbsolutePath().toFile()).redirectErrorStream(true)
        .redirectOutput(out.toFile()).start();
    boolean ended = process.waitFor(60, TimeUnit.SECONDS);
    process.destroyForcibly();
    assertTrue(ended, "the program ends: " + Files.readString(out));
    return process;
  }

  @Test
  void theProgramStartsClosesAndReopensItsWindowWhereItWas() throws Exception {
    Files.writeString(Program.DEVICES, Program.defaultDevices());
    Path home = Files.createTempDirectory(Files.createDirectories(Path.of("target/homes")), "shell").toAbsolutePath();
    List<String> first = launch(home, "120", "90", "1400", "1000");
    assertTrue(first.contains("agreement"));
    assertTrue(first.contains("window 120 90 1400 1000"), first.toString());
    List<String> second = launch(home);
    assertFalse(second.contains("agreement"), "the answer to the agreement is kept");
    assertTrue(second.contains("window 120 90 1400 1000"), second.toString());
  }

  @Test
  void aStartThatCannotLoadTheSdkEndsWithAnError() throws Exception {
    Path home = Files.createTempDirectory(Files.createDirectories(Path.of("target/homes")), "shell").toAbsolutePath();
    // The SDK library is loaded from the working folder, so started from the user folder it is missing.
    assertNotEquals(0, start(home, home).exitValue());
  }
}
