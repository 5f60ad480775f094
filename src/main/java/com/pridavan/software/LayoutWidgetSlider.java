/*
 * Provides a Slider that repaints its track with a CSS gradient whenever min, max or value
 * changes: -activated-color fills up to the value's percentage and -border-color fills the rest.
 * The listener variant also forwards each value change to a caller's ChangeListener after
 * repainting. Failures in either path are logged through the context logger instead of being
 * thrown.
 */
package com.pridavan.software;

import java.util.Locale;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Slider;

//  Slider widget with a colored track
public class LayoutWidgetSlider extends Slider
{
    public Context mContext;
    public ChangeListener<? super Number> mListener;

    //  Constructor
    public LayoutWidgetSlider(Context context, double min, double max)
    {
        // The value starts at min, so the filled part is empty.
        super(min, max, min);
        mContext = context;

        setShowTickMarks(false);
        setShowTickLabels(false);
        // A block increment of 1.0 means keyboard steps move the value by one unit.
        setBlockIncrement(1.0);

        // No style is set here, so the gradient first appears on the first change.
        minProperty().addListener((observableVaue, oldValue, newValue) ->
        refresh(observableVaue, oldValue, newValue));

        maxProperty().addListener((observableVaue, oldValue, newValue) ->
        refresh(observableVaue, oldValue, newValue));

        valueProperty().addListener((observableVaue, oldValue, newValue) ->
        refresh(observableVaue, oldValue, newValue));
    }

    public LayoutWidgetSlider(Context context, double min, double max, ChangeListener<? super Number> listener)
    {
        super(min, max, min);
        mContext = context;
        mListener = listener;

        setShowTickMarks(false);
        setShowTickLabels(false);
        setBlockIncrement(1.0);

        minProperty().addListener((observableVaue, oldValue, newValue) ->
        refresh(observableVaue, oldValue, newValue));

        maxProperty().addListener((observableVaue, oldValue, newValue) ->
        refresh(observableVaue, oldValue, newValue));

        // Only value changes reach the caller's listener; min and max changes just repaint.
        valueProperty().addListener((observableVaue, oldValue, newValue) ->
        refreshWithListener(observableVaue, oldValue, newValue));
    }

    //  Update properties
    void refresh(ObservableValue<? extends Number> observableVaue, Number oldValue, Number newValue)
    {
        //  Color the track up to the current value
        try
        {
            // The position is turned into a percentage with one decimal, for example min 0, max 10
            // and value 2.5 give "25.0". Locale.ROOT keeps the decimal point as '.', which CSS
            // needs.
            String percent = String.format(Locale.ROOT, "%1$.1f", (getValue() - getMin()) / (getMax() - getMin()) * 1.0e2);
            // Both colors meet at the same percentage, which gives a hard edge instead of a blend.
            setStyle("-track-color: linear-gradient(to right, -activated-color 0%, -activated-color "
                + " " + percent + "%, -border-color " + percent + "%, -border-color 100%);");
        }
        catch (Throwable error)
        {
            mContext.mLogger.printStackTrace(error);
        }
    }

    void refreshWithListener(ObservableValue<? extends Number> observableVaue, Number oldValue, Number newValue)
    {
        //  Color the track up to the new value, then notify the listener
        try
        {
            String percent = String.format(Locale.ROOT, "%1$.1f", (newValue.doubleValue() - getMin()) / (getMax() - getMin()) * 1.0e2);
            setStyle("-track-color: linear-gradient(to right, -activated-color 0%, -activated-color "
                + " " + percent + "%, -border-color " + percent + "%, -border-color 100%);");
            // The listener runs after the repaint, and any error it throws is caught and logged
            // below.
            mListener.changed(observableVaue, oldValue, newValue);
        }
        catch (Throwable error)
        {
            mContext.mLogger.printStackTrace(error);
        }
    }
}
