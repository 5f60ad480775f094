package com.pridavan.software;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SplashDialog {
	public Context mContext = null;
	
	// Declare the controls of this dialog for interaction.
	protected Stage mStage = null;
	protected javafx.scene.Scene mScene = null;
	private final Parent DUMMY_ROOT = new Region();

	public SplashDialog(Context context) {
		mContext = context;
	}
	
	/**
	 * Must run on the JavaFX application thread before show(), since it creates the Stage.
	 */
	public void start() {
		Image appIcon = new Image(Thread.currentThread().getContextClassLoader().getResource("images/app_logo.png").toExternalForm());

		Parent imageNode = mContext.mUtil.loadImageNode("splash.svg");
		HBox hbox = new HBox(0);
		hbox.getChildren().addAll(new Node[]{imageNode});
		mScene = new javafx.scene.Scene(hbox);

        // Create an undecorated stage for the splash image.
		mStage = new Stage(StageStyle.UNDECORATED);
		// Fixed 640 by 480 size, not taken from the image.
		mStage.setWidth(640.0);
		mStage.setHeight(480.0);
		mStage.setResizable(false);
		mStage.getIcons().add(appIcon);
        mStage.setTitle("Pridavan Studio");
		mStage.setScene(mScene);
		mStage.centerOnScreen();
	}
	
	public void show() {
		// Show the splash dialog and continue with activities without
		// waiting for closing.
		mStage.show();
	}

	/**
	 * Blocks the calling thread for 1200 ms before hiding. Both fields are null-checked, so it
	 * also runs when start() was never called.
	 */
	public void stop() {
		// Wait briefly and then close the stage.
		mContext.mUtil.sleep(1200L);
		if (mStage != null) {
			mStage.hide();
		}
		if (mScene != null) {
			// Swaps in an empty root so the scene no longer holds the splash image node.
			mScene.setRoot(DUMMY_ROOT);
		}
	}
}
