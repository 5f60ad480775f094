/*
 * A grid view showing download progress. init builds two half-width columns and three rows at 28,
 * 47 and 25 percent of the height. It then places a title, a progress bar, a waves image and
 * feedback and privacy buttons. The title, bar and buttons start hidden until showProgress reveals
 * them, while the waves image stays visible. init must run, normally through initIfNeeded, before
 * setProgressTitle or showProgress, because the fields they touch stay null until then. Clicks on
 * the two buttons are forwarded to the channel presenter.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class LayoutViewChannelProgress extends GridPane implements LayoutView
{
	public LayoutViewChannelProgress(Context context)
	{
		super();

		mContext = context;
	}

	@Override
	public Node getViewNode()
	{
		return this;
	}

	@Override
	public void init()
	{
		// Columns and rows.
		final ColumnConstraints columnLeft = new ColumnConstraints(
				-1.0,
				-1.0,
				-1.0,
				Priority.NEVER,
				HPos.LEFT,
				false);
		columnLeft.setPercentWidth(50.0);

		final ColumnConstraints columnRight = new ColumnConstraints(
				-1.0,
				-1.0,
				-1.0,
				Priority.NEVER,
				HPos.RIGHT,
				false);
		columnRight.setPercentWidth(50.0);

		final RowConstraints rowBackupProgress = new RowConstraints(
				-1.0,
				-1.0,
				-1.0,
				Priority.NEVER,
				VPos.TOP,
				false);
		// The three row percentages (28, 47, 25) add up to 100, so the rows fill the view's height
		// exactly.
		rowBackupProgress.setPercentHeight(28.0);

		final RowConstraints rowTitle = new RowConstraints(
				-1.0,
				-1.0,
				-1.0,
				Priority.NEVER,
				VPos.TOP,
				false);
		rowTitle.setPercentHeight(47);

		final RowConstraints rowClose = new RowConstraints(
				-1.0,
				-1.0,
				-1.0,
				Priority.NEVER,
				VPos.TOP,
				false);
		rowClose.setPercentHeight(25.0);

		// Progress.
		mProgressTitle = new Text("Downloading");
		mProgressTitle.setFill(Color.web(mContext.mNightGraphicsColor, 1.0));
		mProgressTitle.setFont(mContext.mUtil.loadFont(mContext.mFontBlack, 21.0));
		final TextFlow boxProgressTitle = new TextFlow();
		boxProgressTitle.getChildren().add(mProgressTitle);
		// Places the title's text baseline at 108 px inside its flow box.
		mContext.mUtil.setTextBaseline(boxProgressTitle, mProgressTitle, 108.0);
		// The title spans both columns of row 1 and is centred.
		GridPane.setConstraints(
				boxProgressTitle,
				0,
				1,
				2,
				1,
				HPos.CENTER,
				VPos.TOP,
				Priority.NEVER,
				Priority.NEVER);

		mLayoutWidgetProgressBar = new LayoutWidgetProgressBar(
				mContext,
				0.0f,
				4.0f,
				687,
				4,
				mContext.mColorGroup[4]);
		// The bar shares row 1 with the title, and the 212 px vertical shift keeps it below the
		// title instead of overlapping it.
		mLayoutWidgetProgressBar.setTranslateY(212.0);
		GridPane.setConstraints(
				mLayoutWidgetProgressBar,
				0,
				1,
				2,
				1,
				HPos.CENTER,
				VPos.TOP,
				Priority.NEVER,
				Priority.NEVER);

		final Parent imageWaves = mContext.mUtil.loadImageNode("waves.svg");
		GridPane.setConstraints(imageWaves,
				0,
				2,
				2,
				1,
				HPos.CENTER,
				VPos.TOP,
				Priority.NEVER,
				Priority.NEVER);

		// Feedback.
		mButtonFeedback = new LayoutWidgetIcon(mContext,
				50.0,
				"Feedback",
				mContext.mFontRegular,
				10.5,
				mContext.mNightActivatedColor);
		mButtonFeedback.setOnMouseClicked((e) -> {
			onTouchFeedback(e);
		});

		// The feedback button sits in the left column of the bottom row, 50 px from the left edge.
		// The privacy button mirrors it on the right.
		GridPane.setConstraints(mButtonFeedback, 
				0,
				2,
				1,
				1,
				HPos.LEFT,
				VPos.BOTTOM,
				Priority.NEVER,
				Priority.NEVER,
				new Insets(0.0, 0.0, 0.0, 50.0));

		// Privacy.
		mButtonPrivacy = new LayoutWidgetIcon(mContext,
				50.0,
				"Privacy",
				mContext.mFontRegular,
				10.5,
				mContext.mNightActivatedColor);
		mButtonPrivacy.setOnMouseClicked((e) -> {
			onTouchPrivacy(e);
		});

		GridPane.setConstraints(mButtonPrivacy, 
				1,
				2,
				1,
				1,
				HPos.RIGHT,
				VPos.BOTTOM,
				Priority.NEVER,
				Priority.NEVER,
				new Insets(0.0, 50.0, 0.0, 0.0));

		// Add.
		this.getColumnConstraints().addAll(columnLeft, columnRight);
		this.getRowConstraints().addAll(rowBackupProgress, rowTitle, rowClose);
		this.getChildren().addAll(boxProgressTitle,
				mLayoutWidgetProgressBar,
				imageWaves,
				mButtonFeedback,
				mButtonPrivacy);

		// Hide.
		mProgressTitle.setVisible(false);
		mLayoutWidgetProgressBar.setVisible(false);
		mButtonFeedback.setVisible(false);
		mButtonPrivacy.setVisible(false);
	}

	@Override
	public boolean isInitialized()
	{
		return mIsInitialized;
	}

	public void onTouchFeedback(MouseEvent event)
	{
		whole: {
			try
			{
				// Only MOUSE_CLICKED events reach the presenter. Any Throwable from the presenter
				// is logged so it does not escape the event handler.
				if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
					mContext.mLayoutPresenterChannel.onFeedback();
				}
			}
			catch (Throwable t)
			{
				mContext.mLogger.printStackTrace(t);
			}
		}
	}

	public void onTouchPrivacy(MouseEvent event)
	{
		whole: {
			try
			{
				if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
					mContext.mLayoutPresenterChannel.onPrivacy();
				}
			}
			catch (Throwable t)
			{
				mContext.mLogger.printStackTrace(t);
			}
		}	
	}

	@Override
	public void setInitialized(boolean isInitialized)
	{
		mIsInitialized = isInitialized;
	}

	public void setProgressTitle(String title)
	{
		mProgressTitle.setText(title);
	}

	public void showProgress()
	{
		mProgressTitle.setVisible(true);
		mLayoutWidgetProgressBar.setVisible(true);
		mButtonFeedback.setVisible(true);
		mButtonPrivacy.setVisible(true);
	}


	/**
	 * Read and set by LayoutView.initIfNeeded to make init run only once.
	 */
	public boolean mIsInitialized = false;

	public Context mContext = null;

	public Text mProgressTitle = null;
	public LayoutWidgetProgressBar mLayoutWidgetProgressBar = null;
	public LayoutWidgetIcon mButtonFeedback = null;
	public LayoutWidgetIcon mButtonPrivacy = null;
}
