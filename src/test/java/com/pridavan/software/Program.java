package com.pridavan.software;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import com.google.gson.Gson;

/**
 * Starts the program in this JVM the way its launcher does (init, then start on the FX thread) on
 * a device file of the test's and a user folder of its own, and drives it on the FX thread. Each
 * test class runs in a JVM of its own (see pom.xml), so each starts the program once.
 */
final class Program {

  static final Path DEVICES = Path.of(System.getenv("PRIDAVAN_SDK_DEVICES"));

  static ApplicationMain app;
  static Context c;
  static Path home;
  static Process services;

  /** The device file the program ships with. */
  static String defaultDevices() throws Exception {
    return Files.readString(Path.of("stubs/sdk/devices.txt"));
  }

  /** Starts the services stand-in on the given data folder; call it before start. */
  static void online(String dataFolder) throws Exception {
    services = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "stubs/services/ServicesStandIn.java", dataFolder, "target/services")
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(services.getInputStream()));
    for (String line; (line = out.readLine()) != null && !line.contains("listening"); ) {
    }
    Runtime.getRuntime().addShutdownHook(new Thread(services::destroy));
  }

  /** Starts the program; the first start of a user folder waits at the agreement message. */
  static Context start(String devices) throws Exception {
    home = Files.createTempDirectory(Files.createDirectories(Path.of("target/homes")), "home").toAbsolutePath();
    System.setProperty("user.home", home.toString());
    Files.writeString(DEVICES, devices);
    Platform.startup(() -> { });
    app = new ApplicationMain();
    app.init();
    c = app.mContext;
    c.mLogger = new LoggerDebug(c);
    run(() -> app.start(new Stage()));
    return c;
  }

  /** Starts the program and answers the agreement with No, then waits for the bridges. */
  static Context startDetected(String devices) throws Exception {
    start(devices);
    awaitMessage(3);
    run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageAgreement.onTouchNo(null));
    await("bridge detected", () -> c.mLayoutPresenterChannel.mState == 5);
    return c;
  }

  /** Scans a channel with the chosen bridge and waits for the units screen. */
  static void scan(int channel) throws Exception {
    run(() -> c.mLayoutPresenterChannel.onScan(channel - 1));
    await("scan of channel " + channel, () -> c.mLayoutPresenterChannel.mState == 8);
    closeMessage();
  }

  static <T> T fx(Callable<T> call) throws Exception {
    CompletableFuture<T> result = new CompletableFuture<>();
    Platform.runLater(() -> {
      try {
        result.complete(call.call());
      } catch (Throwable t) {
        result.completeExceptionally(t);
      }
    });
    return result.get(30, TimeUnit.SECONDS);
  }

  interface Action {
    void run() throws Exception;
  }

  static void run(Action action) throws Exception {
    fx(() -> {
      action.run();
      return null;
    });
  }

  /** Polls the condition on the FX thread until it holds, for 30 seconds at most. */
  static void await(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 30000;
    while (!fx(condition)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      Thread.sleep(100);
    }
  }

  /** The id of the message on screen, or 0; on the FX thread. */
  static int shownMessage() {
    LayoutViewMessage view = c.mLayoutPresenterMessages.mLayoutViewMessage;
    return view != null && view.getParent() != null ? view.mMessageId : 0;
  }

  static int message() throws Exception {
    return fx(Program::shownMessage);
  }

  static void awaitMessage(int id) throws Exception {
    await("message " + id, () -> shownMessage() == id);
  }

  /** Closes the message on screen, if any, as its close button does. */
  static void closeMessage() throws Exception {
    if (message() != 0) {
      run(() -> c.mLayoutPresenterMessages.mLayoutViewMessage.onTouchClose(null));
    }
  }

  /** A mouse click, for the handlers that act on clicks only. */
  static MouseEvent click() {
    return new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
        false, false, false, false, true, false, false, false, false, true, null);
  }

  /** The preferences as the program last wrote them. */
  static StoredPreferences preferences() throws Exception {
    return new Gson().fromJson(Files.readString(home.resolve("Library/Application Support/Pridavan Studio/preferences/local_preferences.json")),
        StoredPreferences.class);
  }

  /** The flash unit with this Skyport id. */
  static FlashDevice unit(String skyportId) throws Exception {
    return fx(() -> c.mPridavanDevices.values().stream().filter(d -> d.getSkyportId().equals(skyportId))
        .findFirst().orElseThrow().mComponentLighting);
  }

  /** What the unit answers to a command read, through the program's own SDK calls. */
  static byte[] read(String skyportId, int index) throws Exception {
    FlashDevice unit = unit(skyportId);
    return fx(() -> unit.readNative(index));
  }

  /** The card of the flash unit with this Skyport id. */
  static LayoutViewUnit card(String skyportId) throws Exception {
    return unit(skyportId).getLayoutViewUnit();
  }

  /** The Units screen with its toolbar. */
  static LayoutViewUnits toolbar() {
    return c.mLayoutPresenterUnits.mLayoutViewUnits;
  }

  /** The Skyport ids of the cards on the Units screen, in their order; on the FX thread. */
  static List<String> shownUnits() {
    return c.mLayoutPresenterUnits.mLayoutViewUnits.mFlashUnitsView.getChildren().stream()
        .map(card -> ((LayoutViewUnit) card).mPridavanDevice.getSkyportId()).collect(Collectors.toList());
  }
}
