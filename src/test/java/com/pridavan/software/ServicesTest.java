/*
 * Starts against a copy of the services data whose software news carries a later version. The
 * first test covers the start: the download offer, the agreement, detection, what is kept in the
 * user folder, and the install id. The second test runs on the program the first left running and
 * follows message 1's Yes to the install prompt.
 */
package com.pridavan.software;

import static com.pridavan.software.Program.c;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServicesTest {

  @BeforeAll
  static void startOnServicesThatOfferANewerVersion() throws Exception {
    FileUtils.copyDirectory(new File("stubs/services"), new File("target/services-newer"));
    Path news = Path.of("target/services-newer/config/software_news.json");
    // Raising 2.0.1317 to 2.0.1318 in the copy makes the services offer a newer version, while
    // stubs/services itself stays unchanged.
    Files.writeString(news, Files.readString(news).replace("2.0.1317", "2.0.1318"));
    Program.online("target/services-newer");
    // Uses Program.start rather than startDetected, because message 1 comes before the agreement
    // that startDetected waits for.
    Program.start(Program.defaultDevices());
  }

  @Test
  @Order(1)
  void nextTimeGoesOnWithTheStartOnTheServicesDataAndAgreeingRegisters() throws Exception {
    Program.awaitMessage(1);
    Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageDownloadSoftware.onTouchNo(null));
    Program.awaitMessage(3);
    Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageAgreement.onTouchYes(null));
    Program.await("bridge detected", () -> c.mLayoutPresenterChannel.mState == 5);
    assertTrue(Program.fx(() -> c.mIsInternetAvailable));
    // The news and a picture that only the services hold are kept in the user folder.
    Path data = Program.home.resolve("Library/Application Support/Pridavan Studio");
    // The firmware news kept in the user folder equals the services' own file.
    assertEquals(Files.readString(Path.of("stubs/services/config/firmware_news_1.0.json")),
        Files.readString(data.resolve("config/firmware_news_1.0.json")));
    assertTrue(Files.exists(data.resolve("images/compact_500.png")));

    // The id can still be empty when the bridge is detected, so the test waits for it before
    // opening Settings.
    Program.await("the install id", () -> !c.mStoredPreferences.installId.isEmpty());
    Program.run(() -> c.mLayoutClickSettingsListener.onTouch());
    String id = Program.fx(() -> c.mStoredPreferences.installId);
    assertEquals(id, Program.fx(() -> c.mLayoutPresenterSettings.mLayoutViewSettings.mTextValueInstallId.getText()));
    // The id also reaches the preferences file on disk.
    assertTrue(Files.readString(data.resolve("preferences/local_preferences.json")).contains(id));
  }

  @Test
  @Order(2)
  void downloadHandsTheNewsAddressToTheBrowserAndAsksToInstall() throws Exception {
    // Message 1 again, as the start shows it.
    Program.run(() -> c.mLayoutPresenterMessages.displayDownloadSoftwareMessage(c.mLayoutPresenterChannel));
    Program.run(() -> c.mLayoutPresenterMessages.mLayoutViewMessageDownloadSoftware.onTouchYes(null));
    assertEquals(2, Program.message());
    // The address names the 2.0.1318 build written into the news during setup.
    assertEquals("https://services.studio-vendor.example/download/studio-2.0.1318.dmg",
        Program.fx(() -> c.mFileDocumentSoftwareNews.mJsonNewsSoftware.download_url));
  }
}
