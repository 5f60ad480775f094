/*
 * Shows a Swing JFileChooser inside its own JavaFX stage through a SwingNode, in place of the
 * JavaFX dialog. init builds the stage and the chooser. Each show method sets the selection mode
 * and calls showDialog, which registers a listener that reports the result and hides the stage,
 * passes the chooser to the Swing thread, shows the stage and waits until the SwingNode holds the
 * chooser. enable opens an invisible instance with a no-op callback, and close waits for that
 * content before hiding the stage.
 */
package com.pridavan.software;

import java.io.File;

import javafx.application.Platform;
import javafx.embed.swing.SwingNode;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ApplicationFileChooserSwing extends ApplicationFileChooser {

    public JFileChooser mJFileChooser = null;
    public Stage mStage = null;
    /**
     * Its content becomes non-null only after the Swing-thread task queued in showDialog has run;
     * close and showDialog both poll for this.
     */
    public SwingNode mSwingNode = null;

    public ApplicationFileChooserSwing(Context aContext) {
        super(aContext);
    }

    /**
     * Unlike the base class, extensions are passed without a "*." prefix. When aIsDefault is set,
     * the new filter also becomes the selected one, so among several defaults the last one added
     * wins.
     */
    public void addFilter(String aDescription, boolean aIsDefault, String... aExtensions) {
        FileNameExtensionFilter lFilter = new FileNameExtensionFilter(aDescription, aExtensions);
        mJFileChooser.addChoosableFileFilter(lFilter);
        if (aIsDefault) {
            mJFileChooser.setFileFilter(lFilter);
        }
    }

    /**
     * Must follow a showDialog call, because content is set only there; after init alone this loop
     * would never end. Each pass sleeps 20 ms.
     */
    public void close() {
        // Prevent close before started
        while (mSwingNode.getContent() == null) {
            mContext.mUtil.sleep(20); // Wait until the dialog is opened
        }
        mStage.hide();
    }

    /**
     * If the system look and feel cannot be set, the failure is only logged and the chooser is
     * still set up.
     */
    public void enable() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Throwable aThrowable) {
            mContext.mLogger.printStackTrace(aThrowable);
        }
        // An undecorated stage with opacity 0.0 is invisible while it holds the chooser, and the
        // empty callback ignores any result.
        init("Pridavan Studio", null, "", false, StageStyle.UNDECORATED, 0.0);
        showOpenDialog((aFile, aScene, aUpdateListItem) -> {
            // Do nothing
        }, null, null);
    }

    @Override
    public void init(String aDialogTitle, File aInitialDirectoryPath, String aInitialFileName, boolean aEnableAllFiles, StageStyle aStageStyle, double aOpacity) {
        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and toExternalForm throws.
        Image lImage = new Image(Thread.currentThread().getContextClassLoader().getResource("images/app_logo.png").toExternalForm());
        mSwingNode = new SwingNode();
        BorderPane lPane = new BorderPane();
        lPane.setCenter(mSwingNode);
        Scene lScene = new Scene(lPane);
        mStage = new Stage(aStageStyle);
        mStage.setTitle(aDialogTitle);
        mStage.setScene(lScene);
        // Opacity applies to the whole stage, Swing content included; the 0.0 passed by enable
        // hides it entirely.
        mStage.setOpacity(aOpacity);
        mStage.getIcons().add(lImage);
        // Create dialog
        mJFileChooser = new JFileChooser(aInitialDirectoryPath);
        // Without the accept-all filter, only the filters from addFilter are offered.
        mJFileChooser.setAcceptAllFileFilterUsed(aEnableAllFiles);
        mJFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        mJFileChooser.setSelectedFile(new File(aInitialFileName));
    }

    /**
     * Results reach the callback by two paths: the chooser's approve and cancel buttons through
     * the action listener, and the window's close button through the close request.
     */
    public void showDialog(ApplicationFileResult aFileChooserResult, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem) {
        // Setup callbacks
        mJFileChooser.addActionListener(aActionEvent -> Platform.runLater(() -> {
            try {
                // Process all selected files
                if ("ApproveSelection".equals(aActionEvent.getActionCommand())) {
                    // In single-selection mode the one selected file is wrapped in a one-element
                    // array, so both modes share the loop below.
                    File[] lFiles = mJFileChooser.isMultiSelectionEnabled() ? mJFileChooser.getSelectedFiles() : new File[]{mJFileChooser.getSelectedFile()};
                    for (File lFile : lFiles) {
                        aFileChooserResult.choose(lFile, aScene, aUpdateListItem);
                    }
                } else {
                    aFileChooserResult.choose(null, aScene, aUpdateListItem);
                }
            } catch (Throwable aThrowable) {
                mContext.mLogger.printStackTrace(aThrowable);
            }
            // Hiding has its own try block, so the stage still closes when the callback has
            // thrown.
            try {
                // Close the open file dialog
                mStage.hide();
            } catch (Throwable aThrowable) {
                mContext.mLogger.printStackTrace(aThrowable);
            }
        }));
        // Display dialog
        SwingUtilities.invokeLater(() -> mSwingNode.setContent(mJFileChooser));
        // Closing the window from its title bar reports null, the same as cancel. The event is not
        // consumed, so the stage still closes.
        mStage.setOnCloseRequest((aWindowEvent) -> {
            try {
                aFileChooserResult.choose(null, aScene, aUpdateListItem); // Select cancel
            } catch (Throwable aThrowable) {
                mContext.mLogger.printStackTrace(aThrowable);
            }
        });
        mStage.show();
        // Polls every 20 ms on the calling thread until the queued Swing task has run.
        while (mSwingNode.getContent() == null) {
            mContext.mUtil.sleep(20); // Wait until the dialog is opened
        }
        // After ten deferred delays, nudge the stage by one pixel
        Platform.runLater(() -> {
            mContext.mUtil.sleep(100);
            Platform.runLater(() -> {
                mContext.mUtil.sleep(100);
                Platform.runLater(() -> {
                    mContext.mUtil.sleep(100);
                    Platform.runLater(() -> {
                        mContext.mUtil.sleep(100);
                        Platform.runLater(() -> {
                            mContext.mUtil.sleep(100);
                            Platform.runLater(() -> {
                                mContext.mUtil.sleep(100);
                                Platform.runLater(() -> {
                                    mContext.mUtil.sleep(100);
                                    Platform.runLater(() -> {
                                        mContext.mUtil.sleep(100);
                                        Platform.runLater(() -> {
                                            mContext.mUtil.sleep(100);
                                            Platform.runLater(() -> {
                                                mContext.mUtil.sleep(100);
                                                Platform.runLater(() -> {
                                                    mStage.setX(mStage.getX() + 1);
                                                    mStage.setY(mStage.getY() + 1);
                                                });
                                            });
                                        });
                                    });
                                });
                            });
                        });
                    });
                });
            });
        });
    }

    /**
     * The three show methods differ only in the selection mode they set before calling showDialog.
     */
    public void showOpenDialog(ApplicationFileResult aFileChooserResult, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem) {
        mJFileChooser.setMultiSelectionEnabled(false);
        showDialog(aFileChooserResult, aScene, aUpdateListItem);
    }

    public void showOpenMultipleDialog(ApplicationFileResult aFileChooserResult, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem) {
        mJFileChooser.setMultiSelectionEnabled(true);
        showDialog(aFileChooserResult, aScene, aUpdateListItem);
    }

    public void showSaveDialog(ApplicationFileResult aFileChooserResult, ElConfScene aScene, LayoutViewUpdateListItem aUpdateListItem) {
        mJFileChooser.setMultiSelectionEnabled(false);
        showDialog(aFileChooserResult, aScene, aUpdateListItem);
    }

}
