/*
 * Boots and runs the desktop JavaFX application: initialize fills one shared Context with the
 * logger, utilities, colors, fonts, folder paths, worker and dispatcher objects and a table of
 * command indexes, then start loads preferences, builds every presenter and the window's node
 * tree, restores saved window geometry, starts the core work thread and shows a splash dialog.
 * Window moves and resizes are written back to the preferences file as they happen, and scene
 * resizes are forwarded to whichever presenter is on screen. Readiness is tracked as two bits, set
 * by onReadyCore and onReadyUi, and channel detection runs once both are set. File-chooser dialogs
 * for pictures, configuration import and export, and firmware files report back through result
 * methods that share one callback signature, and the export result writes the configuration
 * container itself. Any uncaught throwable is logged, shown in an error alert and ends the
 * process.
 */
package com.pridavan.software;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javafx.animation.PauseTransition;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Alert;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Duration;

import org.apache.commons.io.IOUtils;

public class ApplicationMain extends Application {

  /**
   * Entry point; Application.launch blocks until the JavaFX runtime exits, and any throwable it
   * raises is only printed, so main then returns normally.
   */
  public static void main(String[] args) {
    try {
      Application.launch(ApplicationMain.class, args);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * JavaFX calls this on the launcher thread before start. A throwable from initialize is printed
   * and swallowed, so start still runs with whatever part of mContext was filled before the
   * failure.
   */
  public void init() throws Exception {
    try {
      initialize();
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * Builds the shared Context that every other object receives. The logger and Util are created
   * first because the uncaught-exception handler installed next logs through one and shows its
   * alert through the other, and the file-chooser choice needs Util.isWindows.
   */
  protected void initialize() {
    // With implicit exit off, closing the last window does not end the JavaFX runtime by itself;
    // onWindowClose calls Platform.exit explicitly, which leads JavaFX to call stop.
    Platform.setImplicitExit(false);
    mContext = new Context();
    mContext.mAppMain = this;
    mContext.mLogger = new Logger();
    mContext.mUtil = new Util(mContext);
    setUncaughtExceptionHandler();
    // Windows gets the Swing-based chooser and every other OS gets ApplicationFileChooser; both
    // are driven through the same init, addFilter and show calls further down.
    mContext.mApplicationFileChooser = mContext.mUtil.isWindows() ? new ApplicationFileChooserSwing(mContext) : new ApplicationFileChooser(mContext);
    mContext.mGson = new Gson();

    // Colors are six-digit hex strings without a leading '#', which the styling code adds, as in
    // the "-fx-background-color:#" strings built in start.
    mContext.mColorGroup[0] = "21b894";//theme green
    mContext.mColorGroup[1] = "50C4C3";//theme cyan
    mContext.mColorGroup[2] = "fbb04b";//theme amber
    mContext.mColorGroup[3] = "f05654";//theme orange
    mContext.mColorGroup[4] = "21b894";//theme green

    // Day and night palettes hold the same four roles; the night graphics color equals the day
    // disabled color and the other way round.
    mContext.mDayGraphicsColor = "33363B";
    mContext.mDayActivatedColor = "000000";
    mContext.mDayEnabledColor = "909090";
    mContext.mDayDisabledColor = "D6DADC";

    mContext.mNightGraphicsColor = "D6DADC";
    mContext.mNightActivatedColor = "FFFFFF";
    mContext.mNightEnabledColor = "707070";
    mContext.mNightDisabledColor = "33363B";

    // A two-digit hex alpha value kept as a string, in the same style as the color strings.
    mContext.mOpacityTransparent = "B8";
    // Font resources are looked up on the context class loader, so each field holds a URL, or null
    // if that resource is absent from the classpath.
    mContext.mFontRegular = Thread.currentThread().getContextClassLoader().getResource("fonts/Muli-Regular.ttf");
    mContext.mFontSemibold = Thread.currentThread().getContextClassLoader().getResource("fonts/Muli-SemiBold.ttf");
    mContext.mFontBold = Thread.currentThread().getContextClassLoader().getResource("fonts/Muli-Bold.ttf");
    mContext.mFontBlack = Thread.currentThread().getContextClassLoader().getResource("fonts/Muli-Black.ttf");
    // The debug folder shares the application directory and the temporary folder shares the user
    // data directory. The four subfolders below are built by concatenation with a trailing
    // separator, e.g. data directory D gives D + sep + "config" + sep, so code appending a file
    // name needs no extra separator.
    mContext.mFolderApplication = mContext.mUtil.getApplicationDirectory();
    mContext.mFolderDebug = mContext.mFolderApplication;
    mContext.mFolderUserApplicationData = mContext.mUtil.getUserApplicationDataDirectory();
    mContext.mFolderConfig = mContext.mFolderUserApplicationData + System.getProperty("file.separator") + "config" + System.getProperty("file.separator");
    mContext.mFolderImages = mContext.mFolderUserApplicationData + System.getProperty("file.separator") + "images" + System.getProperty("file.separator");
    mContext.mFolderPreferences = mContext.mFolderUserApplicationData + System.getProperty("file.separator") + "preferences" + System.getProperty("file.separator");
    mContext.mFolderScenes = mContext.mFolderUserApplicationData + System.getProperty("file.separator") + "scenes" + System.getProperty("file.separator");
    mContext.mFolderTemporary = mContext.mFolderUserApplicationData;

    // The managers and threads are constructed after the paths, colors and fonts are set, so
    // anything they read from the Context during construction already has its value.
    mContext.mFileManager = new FileManager(mContext);
    mContext.mOpThreadCore = new OpThreadCore(mContext);
    mContext.mOpDispatcherCore = new OpDispatcherCore(mContext);
    mContext.mOpHandlerCore = new OpHandlerCore(mContext);
    mContext.mOpThreadUi = new OpThreadUi(mContext);
    mContext.mOpDispatcherUi = new OpDispatcherUi(mContext);
    mContext.mOpHandlerUi = new OpHandlerUi(mContext);
    mContext.mModuleManagerApp = new ModuleManagerApp(mContext);
    mContext.mModuleManagerSdk = new ModuleManagerSdk(mContext);

    // Maps command names to fixed indexes. Entries are inserted out of numeric order; together
    // they cover 0 through 20 and then 23, 24, 27 and 28, so nothing here maps 21, 22, 25 or 26.
    mContext.mCommandIndexes.put("ELSP_CMD_AUDIO", 0);
    mContext.mCommandIndexes.put("ELSP_CMD_CELL_STATUS", 10);
    mContext.mCommandIndexes.put("ELSP_CMD_PWR_CTRL", 11);
    mContext.mCommandIndexes.put("ELSP_CMD_SCAN_UNIT", 19);
    mContext.mCommandIndexes.put("ELSP_CMD_HEAD_STATUS", 6);
    mContext.mCommandIndexes.put("ELSP_CMD_MOD_FSTOP", 7);
    mContext.mCommandIndexes.put("ELSP_CMD_MOD_PERCENTAGE", 8);
    mContext.mCommandIndexes.put("ELSP_CMD_FLASH_FSTOP", 3);
    mContext.mCommandIndexes.put("ELSP_CMD_FRIENDLY_NAME", 4);
    mContext.mCommandIndexes.put("ELSP_CMD_WRITE_EEPROM", 20);
    mContext.mCommandIndexes.put("ELSP_CMD_TRIG", 15);
    mContext.mCommandIndexes.put("ELSP_CMD_UNIT_INFO", 18);
    mContext.mCommandIndexes.put("ELSP_CMD_FLASH_COUNT", 13);
    mContext.mCommandIndexes.put("ELSP_CMD_GROUP", 5);
    mContext.mCommandIndexes.put("ELSP_CMD_CHARGE_MODE", 1);
    mContext.mCommandIndexes.put("ELSP_CMD_MOD_STATUS", 9);
    mContext.mCommandIndexes.put("ELSP_CMD_AUTOOFF_STATUS", 14);
    mContext.mCommandIndexes.put("ELSP_CMD_RADIO_INFO", 17);
    mContext.mCommandIndexes.put("ELSP_CMD_SKYPORT_STATUS", 12);
    mContext.mCommandIndexes.put("ELSP_CMD_OLD_UNIT_STANDBY", 16);
    mContext.mCommandIndexes.put("ELSP_CMD_FLASH_MODE", 2);
    mContext.mCommandIndexes.put("ELSP_CMD_BIOS_COMMAND", 23);
    mContext.mCommandIndexes.put("ELSP_CMD_ERASE_FIRMWARE", 24);
    mContext.mCommandIndexes.put("ELSP_CMD_READ_FW_PAGE_GENERATION_2", 27);
    mContext.mCommandIndexes.put("ELSP_CMD_BIOS_COMMAND_GENERATION_2", 28);
  }

  /**
   * Advances the periodic target counter and pushes it to the SDK module. The modulo keeps it in 0
   * to 126 when it starts in that range, so it fits a signed byte: 5 becomes 6, and 126 becomes
   * 127 % 127 = 0.
   */
  public void launchManualRefresh() {
    mContext.mPeriodicTarget = (byte) ((mContext.mPeriodicTarget + 1) % 127);
    mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_PERIODIC_TARGET, mContext.mPeriodicTarget);
  }

  /**
   * Scene height listener; pairs the new height with the scene's current width, truncating both
   * doubles to int, so 812.6 becomes 812.
   */
  public void onChangeSceneHeight(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    onChangeSceneSize((int) mContext.mPrimaryStage.getScene().getWidth(), (int) newValue.doubleValue());
  }

  /**
   * Records the scene size in the Context and tells the presenter currently on screen;
   * mOnScreenLayoutPresenter is assigned in start before these listeners are attached, so the
   * first resize already has a presenter to call.
   */
  public void onChangeSceneSize(int width, int height) {
    mContext.mLogger.log("Window size changed: " + width + "x" + height);
    mContext.mSceneWidth = width;
    mContext.mSceneHeight = height;
    mContext.mOnScreenLayoutPresenter.onChangeWindowSize(width, height);
  }


  public void onChangeSceneWidth(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    onChangeSceneSize((int) newValue.doubleValue(), (int) mContext.mPrimaryStage.getScene().getHeight());
  }

  /**
   * Each single-axis window listener merges its new value with the other stored component, so a
   * height change keeps the saved width and a width change keeps the saved height; every call
   * rewrites the preferences file.
   */
  public void onChangeWindowHeight(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    onChangeWindowSize(mContext.mStoredPreferences.windowWidth, (int) newValue.doubleValue());
  }

  /**
   * Stores the window position in the preferences and writes the whole file, so a drag that fires
   * many x and y events writes the file once per event.
   */
  public void onChangeWindowPosition(int x, int y) {
    mContext.mStoredPreferences.windowX = x;
    mContext.mStoredPreferences.windowY = y;
    mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
  }

  /**
   * Same pattern as onChangeWindowPosition, for width and height; both values are saved together
   * in one write.
   */
  public void onChangeWindowSize(int width, int height) {
    mContext.mStoredPreferences.windowWidth = width;
    mContext.mStoredPreferences.windowHeight = height;
    mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
  }

  public void onChangeWindowWidth(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    onChangeWindowSize((int) newValue.doubleValue(), mContext.mStoredPreferences.windowHeight);
  }

  public void onChangeWindowX(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    onChangeWindowPosition((int) newValue.doubleValue(), mContext.mStoredPreferences.windowY);
  }

  public void onChangeWindowY(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
    onChangeWindowPosition(mContext.mStoredPreferences.windowX, (int) newValue.doubleValue());
  }

  /**
   * Key-release handler on the root node. The shortcut only counts while one of the three update
   * screens is on screen, and throwables are logged here so a failing toggle never reaches the
   * uncaught-exception handler.
   */
  public void onKeyUpdate(KeyEvent keyEvent) {
    try {
      if (mContext.mLayoutPresenterUpdate.isOnScreen() || mContext.mLayoutPresenterUpdateList.isOnScreen() || mContext.mLayoutPresenterUpdateDetail.isOnScreen()) {
        // Ctrl+Shift+F6 calls onToggleSav; holding a further modifier still matches, since only
        // these two flags and the key code are checked.
        if (keyEvent.isControlDown() && keyEvent.isShiftDown() && keyEvent.getCode() == KeyCode.F6) {
          mContext.mLayoutPresenterUpdate.onToggleSav();
        }
      }
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * Channel detection needs both the core and the UI side ready, value 3 meaning both bits.
   * Because the bits are ORed, a repeated ready call after both are set leaves 3 and runs onDetect
   * again.
   */
  public void onReady() {
    if (mReadyState == 3) {
      mContext.mLayoutPresenterChannel.onDetect();
    }
  }

  /**
   * Sets bit value 1 (core ready); with the UI bit already set this makes 1 | 2 = 3 and triggers
   * detection.
   */
  public void onReadyCore() {
    mReadyState |= 1;
    onReady();
  }

  /**
   * Sets bit value 2 (UI ready); the order of the two calls does not matter, whichever arrives
   * second starts detection.
   */
  public void onReadyUi() {
    mReadyState |= 2;
    onReady();
  }

  /**
   * Reports a fatal error and ends the process with an exit status taken from the throwable's hash
   * code, or 51 when that is zero. Each step has its own try so a failing logger or alert cannot
   * keep the exit from happening.
   */
  public void onUncaughtException(Thread thread, Throwable throwable) {
    final int code = throwable.hashCode() == 0 ? 51 : throwable.hashCode();
    try {
      mContext.mLogger.log("An uncaught error occurred in the thread " + thread.getName());
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
    try {
      mContext.mLogger.printStackTrace(throwable);
    } catch (Throwable t) {
      mContext.mLogger.log("An exception occured in print stack trace");
    }
    // Backup exit: if the alert below blocks or never returns, this thread ends the process after
    // 10 seconds with the same code.
    new Thread() {
      @Override
      public void run() {
        try {
          Thread.sleep(10000);
        } catch (Throwable t) {
          mContext.mLogger.printStackTrace(t);
        }
        System.exit(code);
      }
    }.start();
    try {
      // Shows the error alert; once it returns, the exit below ends the process at once without
      // waiting for the backup thread.
      mContext.mUtil.isOk(Alert.AlertType.ERROR, "An error occurred", "An unexpected error occurred.", "The application will now stop.");
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
    System.exit(code);
  }

  /**
   * Close-request handler; Platform.exit is needed because implicit exit is off, and it makes
   * JavaFX call stop.
   */
  public void onWindowClose(WindowEvent t) {
    Platform.exit();
  }

  /**
   * Chooser callback for a firmware file: passes the list item and chosen file to
   * onSavLoadVersion, then removes the dark mask; elConfScene is not used.
   */
  public void savSelectVersionResult(File fileToOpen, ElConfScene elConfScene, LayoutViewUpdateListItem layoutViewUpdateListItem) {
    mContext.mLayoutPresenterUpdate.onSavLoadVersion(layoutViewUpdateListItem, fileToOpen);
    mContext.mLayoutPresenterUpdate.disableDarkMask();
  }

  /**
   * Installs a default handler, so a throwable that no thread catches ends in onUncaughtException.
   */
  protected void setUncaughtExceptionHandler() {
    try {
      Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
        onUncaughtException(t, e);
      });
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * Opens a multi-select picture chooser in the user's home folder, with one combined image filter
   * followed by one filter per extension. elConfScene is given to showOpenMultipleDialog next to
   * the callback, whose own elConfScene parameter is the scene that openPicture receives.
   */
  public void showChoosePictureDialog(ElConfScene elConfScene) {
    mContext.mApplicationFileChooser.init("Open", new File(System.getProperty("user.home")), "", false);
    mContext.mApplicationFileChooser.addFilter("image file", true, "bmp", "dib", "gif", "jfi", "jfif", "jif", "jpe", "jpeg", "jpg", "png");
    mContext.mApplicationFileChooser.addFilter("BMP", false, "bmp");
    mContext.mApplicationFileChooser.addFilter("DIB", false, "dib");
    mContext.mApplicationFileChooser.addFilter("GIF", false, "gif");
    mContext.mApplicationFileChooser.addFilter("JFI", false, "jfi");
    mContext.mApplicationFileChooser.addFilter("JFIF", false, "jfif");
    mContext.mApplicationFileChooser.addFilter("JIF", false, "jif");
    mContext.mApplicationFileChooser.addFilter("JPE", false, "jpe");
    mContext.mApplicationFileChooser.addFilter("JPEG", false, "jpeg");
    mContext.mApplicationFileChooser.addFilter("JPG", false, "jpg");
    mContext.mApplicationFileChooser.addFilter("PNG", false, "png");
    mContext.mLogger.log("showOpenDialog start");
    mContext.mApplicationFileChooser.showOpenMultipleDialog(this::choosePictureDialogResult, elConfScene, null);
    mContext.mLogger.log("showOpenDialog end");
  }

  /**
   * Save dialog for exporting configurations, starting in the home folder with fileName as the
   * suggested name; exportDialogResult handles the chosen file.
   */
  public void showExportDialog(String fileName) {
    mContext.mApplicationFileChooser.init("Save as", new File(System.getProperty("user.home")), fileName, false);
    mContext.mApplicationFileChooser.addFilter("Pridavan configuration file", true, "elconf");
    mContext.mLogger.log("showOpenDialog start");
    mContext.mApplicationFileChooser.showSaveDialog(this::exportDialogResult, null, null);
    mContext.mLogger.log("showOpenDialog end");
  }

  /**
   * Open dialog for a single configuration file, filtered to the configuration extension;
   * importDialogResult handles the chosen file.
   */
  public void showImportDialog(String fileName) {
    mContext.mApplicationFileChooser.init("Open", new File(System.getProperty("user.home")), fileName, false);
    mContext.mApplicationFileChooser.addFilter("Pridavan configuration file", true, "elconf");
    mContext.mLogger.log("showOpenDialog start");
    mContext.mApplicationFileChooser.showOpenDialog(this::importDialogResult, null, null);
    mContext.mLogger.log("showOpenDialog end");
  }

  /**
   * Open dialog for a firmware file with either of two extensions; the list item is handed to
   * showOpenDialog next to the callback, matching the layoutViewUpdateListItem parameter that
   * savSelectVersionResult uses.
   */
  public void showSavSelectVersion(LayoutViewUpdateListItem layoutViewUpdateListItem) {
    mContext.mApplicationFileChooser.init("Open", new File(System.getProperty("user.home")), "", false);
    mContext.mApplicationFileChooser.addFilter("Pridavan firmware file", true, "elx", "elx2");
    mContext.mLogger.log("showOpenDialog start");
    mContext.mApplicationFileChooser.showOpenDialog(this::savSelectVersionResult, null, layoutViewUpdateListItem);
    mContext.mLogger.log("showOpenDialog end");
  }

  /**
   * Writes the export container: the signature bytes, then one record per configuration id, each
   * an id and a length written with convertIntToByteArrayMSBFirst followed by that many payload
   * bytes. A null file writes nothing and leaves the preferences alone; the dark mask is removed
   * in every case.
   */
  public void exportDialogResult(File fileToWrite, ElConfScene elConfScene, LayoutViewUpdateListItem layoutViewUpdateListItem) {
    OutputStream outputStream = null;
    InputStream inputStream = null;
    try {
      if (fileToWrite != null) {
        outputStream = new FileOutputStream(fileToWrite);
        // "ELCONF" file signature
        outputStream.write(new byte[]{0x45, 0x4C, 0x43, 0x4F, 0x4E, 0x46});
        // Id 20 is appended to the stored ids before iterating, so the in-memory configuration for
        // that id is exported alongside the stored ones.
        for (int exportId : mContext.mUtil.arrayAppendUnsignedOrdered(mContext.mStoredPreferences.elConfIds, 20)) {
          // Id 20 is serialized from memory as Gson JSON in UTF-8 rather than read from a stored
          // document; for JSON that encodes to 150 bytes the record is 20, 150, then those 150
          // bytes.
          if (exportId == 20) {
            String elConfString = mContext.mGson.toJson(mContext.mStoredPreferences.elConfVersion0x00000014);
            byte[] elConfBytes = mContext.mUtil.convertStringToUtf8Bytes(elConfString);
            outputStream.write(mContext.mUtil.convertIntToByteArrayMSBFirst(20));
            outputStream.write(mContext.mUtil.convertIntToByteArrayMSBFirst(elConfBytes.length));
            outputStream.write(elConfBytes);
          } else {
            // Every other id is copied byte for byte from its stored document, with the length
            // taken from getFileSize.
            FileDocumentElConf fileDocumentElConf = new FileDocumentElConf(mContext).fromElConfId(exportId);
            long fileSize = fileDocumentElConf.getFileSize();
            // A document whose size is not below 4294967295 is skipped entirely: neither its id
            // nor its length is written, so the output has no record for it.
            if (fileSize < 4294967295L) {
              outputStream.write(mContext.mUtil.convertIntToByteArrayMSBFirst(exportId));
              outputStream.write(mContext.mUtil.convertIntToByteArrayMSBFirst((int) fileSize));
              inputStream = fileDocumentElConf.getInputStream();
              IOUtils.copy(inputStream, outputStream);
              // Each input stream is closed right after copying; the catch below closes the last
              // one again in case copying threw.
              IOUtils.closeQuietly(inputStream);
            }
          }
        }
        // The output is closed before the preferences change, so lastUsedElConfFile is saved only
        // after every record was written without error.
        IOUtils.closeQuietly(outputStream);
        mContext.mStoredPreferences.lastUsedElConfFile = fileToWrite.getName();
        mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
      }
    } catch (Throwable t) {
      // On failure the stack trace is logged and both streams are closed quietly;
      // lastUsedElConfFile keeps its earlier value and the partly written file stays on disk.
      mContext.mLogger.printStackTrace(t);
      IOUtils.closeQuietly(inputStream);
      IOUtils.closeQuietly(outputStream);
    }
    mContext.mLayoutPresenterScene.disableDarkMask();
  }

  /**
   * Reads a chosen configuration file; on a successful parse the scene list is redrawn and onTouch
   * is called on the scene click listener as if it had been clicked.
   */
  public void importDialogResult(File fileToOpen, ElConfScene elConfScene, LayoutViewUpdateListItem layoutViewUpdateListItem) {
    if (fileToOpen != null) {
      FileDocumentElConf fileDocumentElConf = new FileDocumentElConf(mContext).fromLocalFile(fileToOpen);
      if (fileDocumentElConf.parse()) {
        mContext.mLayoutPresenterSideMenu.displayScenes();
        mContext.mLayoutClickSceneListener.onTouch();
      } else {
        mContext.mLogger.printStackTrace("Could not parse ELCONF data.");
      }
      // The file name is remembered even when parsing failed; only a null file, from a cancelled
      // dialog, skips it.
      mContext.mStoredPreferences.lastUsedElConfFile = fileToOpen.getName();
      mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
    }
    mContext.mLayoutPresenterScene.disableDarkMask();
  }

  /**
   * Picture chooser callback: gives the chosen file and its scene to openPicture, then removes the
   * dark mask.
   */
  public void choosePictureDialogResult(File fileToOpen, ElConfScene elConfScene, LayoutViewUpdateListItem layoutViewUpdateListItem) {
    mContext.mLayoutPresenterSceneHasContent.openPicture(elConfScene, fileToOpen);
    mContext.mLayoutPresenterSceneHasContent.disableDarkMask();
  }

  /**
   * Builds the running application on the JavaFX thread. Order matters: preferences are set up
   * before anything reads mStoredPreferences, presenters exist before the scene listeners can call
   * one, and the SDK factory must succeed before module values are set and the core thread starts.
   * Any throwable goes to onUncaughtException, which ends the process.
   */
  public void start(Stage primaryStage) {
    try {
      mContext.mLogger.log(System.getProperty("os.name"));
      mContext.mLogger.log(System.getProperty("os.version"));
      mContext.mLogger.log((mContext.mUtil.isMacOsCatalina() ? "isMacOsCatalina" : "not isMacOsCatalina"));
      mContext.mLogger.log((mContext.mUtil.isMacOsBigSur() ? "isMacOsBigSur" : "not isMacOsBigSur"));
      mContext.mLogger.log((mContext.mUtil.isMacOsMonterey() ? "isMacOsMonterey" : "not isMacOsMonterey"));
      mContext.mLogger.log((mContext.mUtil.isMacOsVentura() ? "isMacOsVentura" : "not isMacOsVentura"));
      mContext.mLogger.log((mContext.mUtil.isMacOsSonoma() ? "isMacOsSonoma" : "not isMacOsSonoma"));
      // Folder and preference setup runs after the chooser is enabled; the lines after
      // initPreferencesFile read mStoredPreferences, so they rely on that step having run.
      mContext.mApplicationFileChooser.enable();
      mContext.mFileManager.initFolders();
      mContext.mFileManager.initCheckedNameFlashUnits();
      mContext.mFileManager.initManuallySortedUnits();
      mContext.mFileManager.initPreferencesFile();
      // The auto-refresh mode is narrowed to a byte, so only its low 8 bits survive.
      mContext.mRefreshMode = (byte) mContext.mStoredPreferences.lastUsedAutoRefreshMode;
      // All three collections sort manually only when sortManually is exactly 1; any other value
      // passes false.
      mContext.mSortedUpdates = new SortedCollection<>(mContext, mContext.mStoredPreferences.sortManually == 1);
      mContext.mSortedBridges = new SortedCollection<>(mContext, mContext.mStoredPreferences.sortManually == 1);
      mContext.mSortedLightingDevices = new SortedCollection<>(mContext, mContext.mStoredPreferences.sortManually == 1);
      mContext.mNavigationManager = new NavigationManager(mContext);
      // A 750 ms pause created once and shared through the Context.
      mContext.mPauseTransition = new PauseTransition(Duration.millis(750));
      mContext.mLayoutPresenterSideMenu = new LayoutPresenterSideMenu(mContext);
      mContext.mLayoutPresenterMessages = new LayoutPresenterMessages(mContext);
      mContext.mLayoutPresenterUnits = new LayoutPresenterUnits(mContext);
      mContext.mLayoutPresenterScene = new LayoutPresenterScene(mContext);
      mContext.mLayoutPresenterSceneButtons = new LayoutPresenterSceneButtons(mContext);
      mContext.mLayoutPresenterSceneEmpty = new LayoutPresenterSceneEmpty(mContext);
      mContext.mLayoutPresenterSceneSave = new LayoutPresenterSceneSave(mContext);
      mContext.mLayoutPresenterSceneSaveNew = new LayoutPresenterSceneSaveNew(mContext);
      mContext.mLayoutPresenterSceneSaveAs = new LayoutPresenterSceneSaveAs(mContext);
      mContext.mLayoutPresenterSceneHasContent = new LayoutPresenterSceneHasContent(mContext);
      mContext.mLayoutPresenterSceneList = new LayoutPresenterSceneList(mContext);
      mContext.mLayoutPresenterSceneDetail = new LayoutPresenterSceneDetail(mContext);
      mContext.mLayoutPresenterUpdate = new LayoutPresenterUpdate(mContext);
      mContext.mLayoutPresenterUpdateList = new LayoutPresenterUpdateList(mContext);
      mContext.mLayoutPresenterUpdateDetail = new LayoutPresenterUpdateDetail(mContext);
      mContext.mLayoutPresenterChannel = new LayoutPresenterChannel(mContext);
      mContext.mLayoutPresenterSettings = new LayoutPresenterSettings(mContext);
      mContext.mLayoutPresenterHelp = new LayoutPresenterHelp(mContext);
      mContext.mLayoutPresenterHelpLinks = new LayoutPresenterHelpLinks(mContext);
      mContext.mLayoutPresenterHelpUpdateList = new LayoutPresenterHelpUpdateList(mContext);
      mContext.mLayoutPresenterHelpUpdateDetail = new LayoutPresenterHelpUpdateDetail(mContext);
      // The channel presenter is the first on-screen presenter, assigned before the scene exists
      // so size callbacks always have a target.
      mContext.mOnScreenLayoutPresenter = mContext.mLayoutPresenterChannel;
      // The root stacks a background pane under the display grid; its background color comes from
      // mDayActivatedColor.
      mContext.mLayoutNodeRoot = new StackPane();
      mContext.mLayoutNodeRoot.getStyleClass().add("night-theme");
      mContext.mLayoutNodeRoot.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
      // 1920 by 1017 is only a preferred size; it sets the scene's initial size, and the stage
      // geometry applied below can override it.
      mContext.mLayoutNodeRoot.setPrefSize(1920, 1017);
      mContext.mLayoutNodeRoot.setOnKeyReleased((event) -> {
        onKeyUpdate(event);
      });
      mContext.mLayoutNodeBackground = new StackPane();
      mContext.mLayoutNodeRoot.getChildren().add(mContext.mLayoutNodeBackground);
      mContext.mScrollView = new ScrollPane();
      mContext.mScrollView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
      mContext.mScrollView.setHbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
      mContext.mScrollView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
      // The display grid has one row and two columns: a side navigation column fixed at 256 pixels
      // (min, preferred and max all 256, never grows) and a main column from 0 to unbounded that
      // always takes the remaining space, with -1 meaning computed preferred size.
      mContext.mLayoutNodeDisplay = new GridPane();
      ColumnConstraints columnDisplaySideNavigation = new ColumnConstraints(256, 256, 256, Priority.NEVER, HPos.LEFT, false);
      ColumnConstraints columnDisplayMain = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, HPos.CENTER, true);
      mContext.mLayoutNodeDisplay.getColumnConstraints().addAll(columnDisplaySideNavigation, columnDisplayMain);
      // The single row likewise grows to fill the height, with content aligned to the top.
      RowConstraints rowDisplay = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, true);
      mContext.mLayoutNodeDisplay.getRowConstraints().addAll(rowDisplay);
      mContext.mLayoutNodeSideNavigation = new StackPane();
      mContext.mLayoutNodeDisplay.add(mContext.mLayoutNodeSideNavigation, 0, 0);
      mContext.mLayoutNodeDisplayMain = new StackPane();
      GridPane.setFillWidth(mContext.mLayoutNodeDisplayMain, true);
      GridPane.setFillHeight(mContext.mLayoutNodeDisplayMain, true);
      mContext.mLayoutNodeDisplay.add(mContext.mLayoutNodeDisplayMain, 1, 0);
      mContext.mLayoutNodeRoot.getChildren().add(mContext.mLayoutNodeDisplay);
      // The scene size listeners fire on every resize. If /css/root.css is missing from the
      // classpath, getResource returns null and toExternalForm throws, which the catch turns into
      // a fatal error.
      javafx.scene.Scene primaryScene = new javafx.scene.Scene(mContext.mLayoutNodeRoot);
      primaryScene.getStylesheets().add(getClass().getResource("/css/root.css").toExternalForm());
      primaryScene.widthProperty().addListener((observable, oldValue, newValue) -> {
        onChangeSceneWidth(observable, oldValue, newValue);
      });
      primaryScene.heightProperty().addListener((observable, oldValue, newValue) -> {
        onChangeSceneHeight(observable, oldValue, newValue);
      });
      mContext.mPrimaryStage = primaryStage;
      mContext.mPrimaryStage.setScene(primaryScene);
      mContext.mPrimaryStage.setTitle("Pridavan Studio 2.0");
      mContext.mPrimaryStage.getIcons().add(new Image(getClass().getResource("/images/app_logo.png").toExternalForm()));
      mContext.mPrimaryStage.setOnCloseRequest((event) -> {
        onWindowClose(event);
      });
      mContext.mPrimaryStage.setResizable(true);
      // Position and size listeners are attached before the saved geometry is applied, so each
      // setWidth, setHeight, setX or setY below that changes a value also goes through them and
      // rewrites the preferences file.
      mContext.mPrimaryStage.xProperty().addListener((observable, oldValue, newValue) -> {
        onChangeWindowX(observable, oldValue, newValue);
      });
      mContext.mPrimaryStage.yProperty().addListener((observable, oldValue, newValue) -> {
        onChangeWindowY(observable, oldValue, newValue);
      });
      mContext.mPrimaryStage.widthProperty().addListener((observable, oldValue, newValue) -> {
        onChangeWindowWidth(observable, oldValue, newValue);
      });
      mContext.mPrimaryStage.heightProperty().addListener((observable, oldValue, newValue) -> {
        onChangeWindowHeight(observable, oldValue, newValue);
      });
      // Saved geometry is used only when both width and height are nonzero; zero coordinates are
      // accepted, so x 0 and y 0 place the window at the top-left corner. Otherwise the window is
      // centered and maximized.
      if (mContext.mStoredPreferences.windowWidth != 0 && mContext.mStoredPreferences.windowHeight != 0) {
        mContext.mPrimaryStage.setWidth(mContext.mStoredPreferences.windowWidth);
        mContext.mPrimaryStage.setHeight(mContext.mStoredPreferences.windowHeight);
        mContext.mPrimaryStage.setX(mContext.mStoredPreferences.windowX);
        mContext.mPrimaryStage.setY(mContext.mStoredPreferences.windowY);
      } else {
        mContext.mPrimaryStage.centerOnScreen();
        mContext.mPrimaryStage.setMaximized(true);
      }
      // A nonzero result from factory is treated as failure. The catch below reports the error and
      // ends the application, so the threads and the splash dialog are never started.
      if (mContext.mModuleManagerSdk.factory() != 0) {
        throw new Exception("Could not find the Pridavan SDK.");
      }
      // The auto-off mode (slot 42) gets 0x01 whenever bridgeAutoOff is nonzero, and the auto-off
      // minutes (slot 43) get its low byte; for example, 300 gives 0x01 and 44 (300 & 0xFF).
      mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_AUTO_OFF_MODE, mContext.mStoredPreferences.bridgeAutoOff == 0 ? (byte) 0x00 : (byte) 0x01);
      mContext.mModuleManagerSdk.valueSetByte(Constants.IOT_SKYPORT_MODULE_AUTO_OFF_MINUTES, (byte) (mContext.mStoredPreferences.bridgeAutoOff & 0xFF));
      // Both threads are initialized but only the core thread is started in this method; TaskInit
      // is queued before start so it is already waiting when the core thread begins.
      mContext.mOpThreadCore.init();
      mContext.mOpThreadUi.init();
      mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(mContext, 0, 0L, 0L));
      mContext.mOpThreadCore.start();
      mContext.mSplashDialog = new SplashDialog(mContext);
      mContext.mSplashDialog.start();
      mContext.mApplicationFileChooser.close();
      mContext.mSplashDialog.show();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
      onUncaughtException(Thread.currentThread(), t);
    }
  }

  /**
   * Called by JavaFX after Platform.exit. Resets both work threads and empties the three sorted
   * collections, waits 1.5 seconds, then ends the process with status 0 even when a step above
   * threw.
   */
  @Override
  public void stop() {
    try {
      if (mContext != null) {
        mContext.mOpThreadCore.reset();
        mContext.mOpThreadUi.reset();
        mContext.mSortedUpdates.clear();
        mContext.mSortedBridges.clear();
        mContext.mSortedLightingDevices.clear();
      }
      Thread.sleep(1500);
      super.stop();
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
    System.exit(0);
  }

  /**
   * Shared state hub: every manager, presenter, thread and setting created in this class is stored
   * in it and handed to each constructor.
   */
  public Context mContext = null;

  /**
   * Readiness bitmask: value 1 marks the core side, 2 the UI side, and 3 means both.
   */
  public int mReadyState = 0;

}
