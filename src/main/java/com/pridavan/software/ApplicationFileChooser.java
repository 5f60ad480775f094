/*
 * Wraps a JavaFX FileChooser: init builds and configures a fresh chooser, addFilter adds filters
 * to it, and the show methods open it over the context's primary stage. Each show call blocks
 * until the dialog closes. It then queues the ApplicationFileResult callback with
 * Platform.runLater, so the chosen file, or null on cancel, reaches the callback on the FX thread,
 * and callback exceptions are logged rather than thrown. init must run before addFilter or any
 * show call, because mFileChooser stays null until then.
 */
package com.pridavan.software;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.FileChooser;
import javafx.stage.StageStyle;

@SuppressWarnings("unused")
public class ApplicationFileChooser {

    /**
     * Supplies the logger for the start and end markers and for failures, and the primary stage
     * that owns each dialog.
     */
    public Context mContext = null;
    /**
     * Each init call replaces this object, so filters added before that call are lost with the old
     * chooser.
     */
    public FileChooser mFileChooser = null;

    public ApplicationFileChooser(Context aContext) {
        mContext = aContext;
    }

    /**
     * Turns bare extensions into glob patterns. For example, ("Images", false, "png", "jpg") gives
     * one filter with the patterns "*.png" and "*.jpg".
     */
    public void addFilter(String aDescription, boolean aIsDefault, String... aExtensions) {
        ArrayList<String> lPatterns = new ArrayList<>();
        for (String aExtension : aExtensions) {
            lPatterns.add("*." + aExtension);
        }
        FileChooser.ExtensionFilter lFilter = new FileChooser.ExtensionFilter(aDescription, lPatterns.toArray(new String[0]));
        mFileChooser.getExtensionFilters().add(lFilter);
    }

    /**
     * No dialog is left open at this point, because each show call returns only after its dialog
     * has closed.
     */
    public void close() {
        // Nothing to do
    }

    public void enable() {
        // Nothing to do
    }

    public void init(String aDialogTitle, File aInitialDirectoryPath, String aInitialFileName, boolean aEnableAllFiles) {
        init(aDialogTitle, aInitialDirectoryPath, aInitialFileName, aEnableAllFiles, StageStyle.DECORATED, 1.0);
    }

    public void init(String aDialogTitle, File aInitialDirectoryPath, String aInitialFileName, boolean aEnableAllFiles, StageStyle aStageStyle, double aOpacity) {
        mFileChooser = new FileChooser();
        mFileChooser.setTitle(aDialogTitle);
        mFileChooser.setInitialDirectory(aInitialDirectoryPath);
        mFileChooser.setInitialFileName(aInitialFileName);
        mFileChooser.getExtensionFilters().clear();
        // The "*.*" catch-all is added right after the list is cleared, so it comes before any
        // filter that addFilter adds later.
        if (aEnableAllFiles) {
            mFileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("All files", "*.*"));
        }
    }

    public void showOpenDialog(ApplicationFileResult aFileChooserResult, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem) {
        mContext.mLogger.log("showSaveDialog start");
        // Blocks until the dialog closes. A cancelled dialog returns null, which is passed to the
        // callback unchanged.
        File lFile = mFileChooser.showOpenDialog(mContext.mPrimaryStage);
        mContext.mLogger.log("showSaveDialog end");
        Platform.runLater(() -> {
            try {
                aFileChooserResult.choose(lFile, aScene, aUpdateListItem);
            } catch (Throwable aThrowable) {
                mContext.mLogger.printStackTrace(aThrowable);
            }
        });
    }

    public void showOpenMultipleDialog(ApplicationFileResult aFileChooserResult, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem) {
        mContext.mLogger.log("showSaveDialog start");
        List<File> lFiles = mFileChooser.showOpenMultipleDialog(mContext.mPrimaryStage);
        mContext.mLogger.log("showSaveDialog end");
        Platform.runLater(() -> {
            try {
                // A null list means the dialog was cancelled and is reported as a single
                // choose(null). Otherwise choose runs once per file, in list order, and an
                // exception from one file skips the files after it.
                if (lFiles != null) {
                    for (File lFile : lFiles) {
                        aFileChooserResult.choose(lFile, aScene, aUpdateListItem);
                    }
                }
                else {
                    aFileChooserResult.choose(null, aScene, aUpdateListItem);
                }
            } catch (Throwable aThrowable) {
                mContext.mLogger.printStackTrace(aThrowable);
            }
        });
    }

    /**
     * Follows the same flow as showOpenDialog, but the save dialog may return a file that does not
     * exist yet.
     */
    public void showSaveDialog(ApplicationFileResult aFileChooserResult, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem) {
        mContext.mLogger.log("showSaveDialog start");
        File lFile = mFileChooser.showSaveDialog(mContext.mPrimaryStage);
        mContext.mLogger.log("showSaveDialog end");
        Platform.runLater(() -> {
            try {
                aFileChooserResult.choose(lFile, aScene, aUpdateListItem);
            } catch (Throwable aThrowable) {
                mContext.mLogger.printStackTrace(aThrowable);
            }
        });
    }

}
