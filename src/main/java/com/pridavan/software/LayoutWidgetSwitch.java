/*
 * Styles a Pane as a two-state toggle through the control-switch class, with two background
 * layers: a track and a round thumb. Their insets and radii are worked out once from the size and
 * kept as strings. setActivated moves the thumb layer's inset from one side to the other and
 * toggles the "activated" class. setEnabled only toggles the flag and the "disabled" class;
 * nothing here stops onSwitch.
 */
package com.pridavan.software;

import java.util.Locale;

import javafx.scene.layout.Pane;

//  Two-state switch
public class LayoutWidgetSwitch extends Pane
{
    public Context mContext;

    public String mInsetVerticalString = null;
    public String mInsetHorizontalString = null;
    public String mRadiusTrackString = null;
    public String mRadiusThumbString = null;

    boolean mIsActivated = false;
    /**
     * The flag starts false, yet the "disabled" class is added only when setEnabled is called.
     */
    boolean mIsEnabled = false;

    //  Constructor
    public LayoutWidgetSwitch(Context context, double width, double height)
    {
        mContext = context;

        //  Work out styling
        double trackHeight = 2.0 / 3.0 * (height - 1.0);
        // For width 60 and height 31, the track is 20 tall, the vertical inset is 5.5, the
        // horizontal inset is 29, the track radius is 10 and the thumb radius is 15.5.
        double insetVertical = (height - trackHeight) / 2.0;
        // The thumb is height wide, so an inset of width minus height on one side pushes it flush
        // against the other side.
        double insetHorizontal = width - height;
        double radiusTrack = trackHeight / 2.0;
        double radiusThumb = height / 2.0;

        mInsetVerticalString = String.format(Locale.ROOT, "%1$.1f", insetVertical);
        mInsetHorizontalString = String.format(Locale.ROOT, "%1$.1f", insetHorizontal);
        mRadiusTrackString = String.format(Locale.ROOT, "%1$.1f", radiusTrack);
        mRadiusThumbString = String.format(Locale.ROOT, "%1$.1f", radiusThumb);

        setPrefSize(width, height);
        getStyleClass().add("control-switch");
        // The first layer is the track, inset vertically and by 1px on each side; the second is
        // the thumb, inset on the right so it starts at the left.
        setStyle("-fx-background-insets: " + mInsetVerticalString + "px 1px "
            + mInsetVerticalString + "px 1px, 0px " + mInsetHorizontalString + "px 0px 0px;"
            + "-fx-background-radius: " + mRadiusTrackString + "px, " + mRadiusThumbString + "px;");
    }

    //  Update properties
    public boolean onSwitch()
    {
        setActivated(!mIsActivated);
        return mIsActivated;
    }

    public boolean isActivated()
    {
        return mIsActivated;
    }

    public boolean isEnabled()
    {
        return mIsEnabled;
    }

    public void setActivated(boolean isActivated)
    {
        mIsActivated = isActivated;
        // The class is removed first so that it is never added twice; removing a class that is
        // absent changes nothing.
        getStyleClass().remove("activated");

        if (mIsActivated)
        {
            getStyleClass().add("activated");
            // When activated, the inset moves to the thumb's left side so the thumb sits at the
            // right end.
            setStyle("-fx-background-insets: "
                + mInsetVerticalString + "px 1px " + mInsetVerticalString + "px 1px, 0px 0px 0px "
                + mInsetHorizontalString + "px;"
                + "-fx-background-radius: " + mRadiusTrackString + "px, "
                + mRadiusThumbString + "px;");
        }
        else
        {
            setStyle("-fx-background-insets: "
                + mInsetVerticalString + "px 1px " + mInsetVerticalString + "px 1px, 0px "
                + mInsetHorizontalString + "px 0px 0px;"
                + "-fx-background-radius: " + mRadiusTrackString + "px, "
                + mRadiusThumbString + "px;");
        }
    }

    public void setEnabled(boolean isEnabled)
    {
        mIsEnabled = isEnabled;

        // This uses the same remove-then-add pattern as setActivated.
        getStyleClass().remove("disabled");

        if (!mIsEnabled) getStyleClass().add("disabled");
    }
}
