/*
 * Draws a fixed-size horizontal bar whose filled width, mProgressPixels, always stays between 4
 * and mWidth pixels. The colored inner pane is resized to that width and the middle mask image is
 * moved to the fill's end, while the left and right masks stay fixed. Progress is kept only as
 * pixels, so getProgress returns a fraction of the width, and setMaximum rescales that fraction to
 * the new maximum.
 */
package com.pridavan.software;

import javafx.scene.Parent;
import javafx.scene.layout.Pane;

//  Progress bar widget
public class LayoutWidgetProgressBar extends Pane
{
    public Context mContext;
    
    //  Views
    public Pane mProgressBar = null;
    public Parent mMaskMiddle = null;

    //  Progress
    public float mMaximum = 0.0f;
    public int mProgressPixels = 0;
    public int mWidth = 0;

    //  Constructor
    public LayoutWidgetProgressBar(Context context, float progress, float maximum, int width,
        int height, String color)
    {
        mContext = context;
        mMaximum = maximum;
        // Four pixels is the smallest fill, so the bar never looks empty.
        mProgressPixels = 4;
        mWidth = width;

        setMinSize(width, height);
        setMaxSize(width, height);
        setPrefSize(width, height);
        setStyle("-fx-background-color:#" + mContext.mNightDisabledColor + ";");

        mProgressBar = new Pane();
        mProgressBar.setMinHeight(height);
        mProgressBar.setMaxHeight(height);
        mProgressBar.setPrefHeight(height);
        mProgressBar.setMinWidth(4.0);
        mProgressBar.setMaxWidth(width);
        mProgressBar.setStyle("-fx-background-color:#" + color + ";");
        getChildren().add(mProgressBar);

        getChildren().add(mContext.mUtil.loadImageNode("night_mask_progress_bar_left.svg"));
        mMaskMiddle = mContext.mUtil.loadImageNode("night_mask_progress_bar_middle.svg");
        getChildren().add(mMaskMiddle);

        Parent maskRight = mContext.mUtil.loadImageNode("night_mask_progress_bar_right.svg");
        // The right mask is placed 2 px before the far edge.
        maskRight.setTranslateX(mWidth - 2);
        getChildren().add(maskRight);

        setProgress(progress);
    }

    //  Update properties
    public void setMaximum(float maximum)
    {
        mMaximum = maximum;
        // The fraction is kept the same under the new maximum.
        setProgress(getProgress() * mMaximum);
    }

    public void setProgress(float progress)
    {
        // For example, progress 30 with a maximum of 120 and a width of 200 gives 50 px, and
        // progress 0 is raised to 4. A maximum of 0 produces NaN or infinity, which rounds and
        // clamps to 4 or mWidth.
        mProgressPixels = Math.max(4, Math.min(Math.round(progress / mMaximum * (float)mWidth), mWidth));
        
        mProgressBar.setPrefWidth(mProgressPixels);
        // The middle mask sits 2 px before the fill's end.
        mMaskMiddle.setTranslateX(mProgressPixels - 2);
    }

    public void increment(float increment)
    {
        // Each step is rounded on its own, for example 1/120 of 200 px becomes 2 px, so repeated
        // increments can drift from setProgress.
        mProgressPixels = Math.max(4, Math.min(mProgressPixels + Math.round(increment / mMaximum * (float)mWidth), mWidth));
        
        mProgressBar.setPrefWidth(mProgressPixels);
        mMaskMiddle.setTranslateX(mProgressPixels - 2);
    }

    public float getProgress()
    {
        // Because of the 4 px floor, this never returns 0; for example it returns 0.02 for a width
        // of 200.
        return (float)mProgressPixels / (float)mWidth * 1.0f;
    }

    public float getProgressPercent()
    {
        return (float)mProgressPixels / (float)mWidth * 100.0f;
    }
}
