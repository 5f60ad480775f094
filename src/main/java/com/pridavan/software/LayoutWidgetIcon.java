/*
 * Builds a fixed-height, horizontally stretchable widget by stacking an optional background, a
 * centered icon, optional text and a hidden "pressed-mask" pane, with later children drawn on top
 * of earlier ones. Image variants are loaded into mImageNodes keyed by a tint string, each key
 * holding a list addressed by mIndex. setTint, setIndex and the background setters then swap
 * mImageNodes[mTint][mIndex] into mIconPane and recolor the text with the tint, so images must be
 * loaded first. The setGesture methods route press, click and exit events to a gesture handler,
 * and onPressed shows or hides the mask only while the widget is enabled.
 */
package com.pridavan.software;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

//  Widget with icon, and optional text and background
public class LayoutWidgetIcon extends StackPane
{
    public Context mContext;

    //  Default views
    public Map<String, ArrayList<Parent>> mImageNodes = new TreeMap<String, ArrayList<Parent>>();
    public Text mTextNode = null;
    /**
     * Serves both as a key into mImageNodes and as a CSS color for the text, so it must be a
     * string Color.web can parse.
     */
    public String mTint = "";
    /**
     * Any nonzero index counts as activated in isActivated.
     */
    public int mIndex = 0;
    public boolean mIsEnabled = true;

    //  Views
    public Pane mIconPane = null;
    /**
     * Covers the whole widget and starts hidden; onPressed toggles its visibility.
     */
    public Pane mPressedPane = null;

    public int getIndex()
    {
        return mIndex;
    }

    public String getTint()
    {
        return mTint;
    }

    public boolean isActivated()
    {
        return (mIndex != 0);
    }

    //  Constructors
    public LayoutWidgetIcon(Context context, double width, double height)
    {
        mContext = context;

        mIconPane = new Pane();

        // The fixed-size HBox centers the icon both ways inside a width by height box, and
        // setFillHeight(false) keeps the icon at its own height.
        HBox iconBox = new HBox();
        iconBox.setAlignment(Pos.CENTER);
        iconBox.setFillHeight(false);
        iconBox.setMinSize(width, height);
        iconBox.setPrefSize(width, height);
        iconBox.setMaxSize(width, height);
        iconBox.getChildren().add(mIconPane);

        mPressedPane = new Pane();
        mPressedPane.setPrefSize(width, height);
        mPressedPane.getStyleClass().add("pressed-mask");
        mPressedPane.setVisible(false);

        // The StackPane aligns all children to the top-left rather than centering them.
        setAlignment(Pos.TOP_LEFT);
        setPrefSize(width, height);
        // The maximum width is unbounded so a parent can stretch the widget sideways, while the
        // height stays fixed.
        setMaxSize(Double.MAX_VALUE, height);

        // The mask is added last, so it is drawn over the icon when visible.
        getChildren().addAll(iconBox, mPressedPane);
    }

    public LayoutWidgetIcon(Context context, double width, double height,
        String text, URL fontFile, double fontSize)
    {
        mContext = context;

        setAlignment(Pos.TOP_LEFT);
        setPrefSize(width, height);
        setMaxSize(Double.MAX_VALUE, height);

        mIconPane = new Pane();

        HBox iconBox = new HBox();
        iconBox.setAlignment(Pos.CENTER);
        iconBox.setFillHeight(false);
        iconBox.setMinSize(width, height);
        iconBox.setPrefSize(width, height);
        iconBox.setMaxSize(width, height);
        iconBox.getChildren().add(mIconPane);

        mTextNode = new Text(text);
        mTextNode.setFont(mContext.mUtil.loadFont(fontFile, fontSize));

        TextFlow textBox = new TextFlow();
        textBox.setTextAlignment(TextAlignment.CENTER);
        textBox.setMinHeight(height);
        textBox.setPrefSize(width, height);
        textBox.setMaxSize(width, height);
        textBox.getChildren().add(mTextNode);
        // The baseline value is half the height plus 5, for example 29 for a height of 48.
        mContext.mUtil.setTextBaseline(textBox, mTextNode, 0.5 * height + 5.0);

        mPressedPane = new Pane();
        mPressedPane.setPrefSize(width, height);
        mPressedPane.getStyleClass().add("pressed-mask");
        mPressedPane.setVisible(false);

        getChildren().addAll(iconBox, textBox, mPressedPane);
    }

    public LayoutWidgetIcon(Context context, double width, double height, double centerSize, String text,
            int centerLeft, URL fontFile, double fontSize)
    {
        mContext = context;

        setAlignment(Pos.TOP_LEFT);
        setPrefSize(width, height);
        setMaxSize(Double.MAX_VALUE, height);

        mIconPane = new Pane();

        HBox iconBox = new HBox();
        iconBox.setAlignment(Pos.CENTER);
        iconBox.setFillHeight(false);
        // The icon column is twice centerSize wide, so the icon is centered in the left part of
        // the widget, for example in a 48 px column when centerSize is 24.
        iconBox.setMinSize(2.0 * centerSize, height);
        iconBox.setPrefSize(2.0 * centerSize, height);
        iconBox.setMaxSize(2.0 * centerSize, height);
        iconBox.getChildren().add(mIconPane);

        mTextNode = new Text(text);
        mTextNode.setFont(mContext.mUtil.loadFont(fontFile, fontSize));

        TextFlow textBox = new TextFlow();
        textBox.setMinHeight(height);
        textBox.setPrefHeight(height);
        textBox.setMaxHeight(height);
        textBox.getChildren().add(mTextNode);
        // The text is placed at centerLeft inside a plain Pane below, because a Pane keeps its
        // children where they are put, while the StackPane would realign them to the top-left.
        textBox.relocate(centerLeft, 0.0);
        mContext.mUtil.setTextBaseline(textBox, mTextNode, 0.5 * height + 5.0);

        Pane textPane = new Pane();
        textPane.getChildren().add(textBox);

        mPressedPane = new Pane();
        mPressedPane.setPrefSize(width, height);
        mPressedPane.getStyleClass().add("pressed-mask");
        mPressedPane.setVisible(false);

        getChildren().addAll(iconBox, textPane, mPressedPane);
    }

    public LayoutWidgetIcon(Context context, double height, String text, URL fontFile, double fontSize,
            String fontColor)
    {
        // A width of -1.0 equals JavaFX's USE_COMPUTED_SIZE, so the width follows the content.
        // With no background or icon file, only text and the mask are built.
        this(context, -1.0, height, null, null, 0.0, text, 0.0, fontFile, fontSize, fontColor);
    }

    public LayoutWidgetIcon(Context context, double width, double height, String backgroundImageFile,
            String iconImageFile, double centerSize, String text, double centerLeft, URL fontFile, double fontSize,
            String fontColor)
    {
        // Delegates with centerRight set to 0, so the text width reserves only the left margin.
        this(context, width, height, backgroundImageFile, iconImageFile, centerSize, text, centerLeft, 0.0, fontFile, fontSize,
                fontColor);
    }

    public LayoutWidgetIcon(Context context, double width, double height,
        String backgroundImageFile, String iconImageFile, double centerSize, String text,
            double centerLeft, double centerRight, URL fontFile, double fontSize, String fontColor)
    {
        mContext = context;

        setAlignment(Pos.TOP_LEFT);
        setPrefSize(width, height);
        setMaxSize(Double.MAX_VALUE, height);

        // The background is added before the icon and the text, so it lies under them.
        if (backgroundImageFile != null)
        {
            Parent backgroundNode = mContext.mUtil.loadImageNode(backgroundImageFile);

            Pane backgroundPane = new Pane();
            backgroundPane.getChildren().add(backgroundNode);

            getChildren().add(backgroundPane);
        }

        if (iconImageFile != null)
        {
            Parent iconNode = mContext.mUtil.loadImageNode(iconImageFile);

            // mIconPane is created only when an icon file is given, and the tint and index setters
            // need it to exist.
            mIconPane = new Pane();
            mIconPane.getChildren().add(iconNode);

            HBox iconBox = new HBox();
            iconBox.setAlignment(Pos.CENTER);
            iconBox.setFillHeight(false);
            iconBox.setPrefSize(2.0 * centerSize, height);
            iconBox.setMaxSize(2.0 * centerSize, height);
            iconBox.getChildren().add(mIconPane);

            getChildren().add(iconBox);
        }

        mTextNode = new Text(text);
        mTextNode.setFill(Color.web(fontColor));
        mTextNode.setFont(mContext.mUtil.loadFont(fontFile, fontSize));
        // The huge wrapping width keeps the text on a single line.
        mTextNode.setWrappingWidth(Double.MAX_VALUE);
        // The clip takes its size once, from the initial text's bounds, so text set later through
        // setText is cut to that rectangle.
        mTextNode.setClip(new Rectangle(
            mTextNode.getLayoutBounds().getWidth(),
            mTextNode.getLayoutBounds().getHeight()));

        TextFlow textBox = new TextFlow();
        // The text box width leaves out both margins when the widget is wide enough, for example
        // 200 - 48 - 16 = 136. Otherwise, as with width -1, it falls back to the full width.
        textBox.setPrefWidth(width > centerLeft + centerRight ? width - centerLeft - centerRight : width);
        textBox.setMaxWidth(width > centerLeft + centerRight ? width - centerLeft - centerRight : width);
        textBox.setMinHeight(height);
        textBox.setPrefHeight(height);
        textBox.setMaxHeight(height);
        textBox.getChildren().add(mTextNode);
        textBox.relocate(centerLeft, 0.0);
        mContext.mUtil.setTextBaseline(textBox, mTextNode, 0.5 * height + 5.0);

        Pane textPane = new Pane();
        textPane.getChildren().add(textBox);

        mPressedPane = new Pane();
        mPressedPane.setPrefSize(width, height);
        mPressedPane.getStyleClass().add("pressed-mask");
        mPressedPane.setVisible(false);

        // The children end up ordered as background, icon, text and mask.
        getChildren().addAll(textPane, mPressedPane);
    }

    public LayoutWidgetIcon(Context context, double height, String backgroundImageFile, String text,
            URL fontFile, double fontSize, String fontColor)
    {
        // The width is set to 0.0 here and then relies on the max width of Double.MAX_VALUE to
        // grow.
        this(context, 0.0, height, backgroundImageFile, text, fontFile, fontSize, fontColor);
    }

    public LayoutWidgetIcon(Context context, double width, double height,
        String backgroundImageFile, String text, URL fontFile, double fontSize,
        String fontColor)
    {
        mContext = context;

        setAlignment(Pos.TOP_LEFT);
        setPrefSize(width, height);
        setMaxSize(Double.MAX_VALUE, height);

        if (backgroundImageFile != null)
        {
            Parent backgroundNode = mContext.mUtil.loadImageNode(backgroundImageFile);

            // Here the background image itself goes into mIconPane, so setBackgroundTint and
            // setBackgroundIndex replace the background.
            mIconPane = new Pane();
            mIconPane.getChildren().add(backgroundNode);

            HBox iconBox = new HBox();
            iconBox.setAlignment(Pos.CENTER);
            iconBox.setFillHeight(false);
            iconBox.setPrefSize(width, height);
            iconBox.setMaxSize(Double.MAX_VALUE, height);
            iconBox.getChildren().add(mIconPane);

            getChildren().add(iconBox);
        }

        mTextNode = new Text(text);
        mTextNode.setFill(Color.web(fontColor));
        mTextNode.setFont(mContext.mUtil.loadFont(fontFile, fontSize));

        TextFlow textBox = new TextFlow();
        textBox.setTextAlignment(TextAlignment.CENTER);
        textBox.setMinHeight(height);
        textBox.setPrefSize(width, height);
        textBox.setMaxSize(Double.MAX_VALUE, height);
        textBox.getChildren().add(mTextNode);
        mContext.mUtil.setTextBaseline(textBox, mTextNode, 0.5 * height + 5.0);

        mPressedPane = new Pane();
        mPressedPane.setPrefSize(width, height);
        mPressedPane.getStyleClass().add("pressed-mask");
        mPressedPane.setVisible(false);

        // When backgroundImageFile is null, mIconPane stays null and the widget holds only the
        // text and the mask.
        getChildren().addAll(textBox, mPressedPane);
    }

    //  Update properties
    protected void onSetImage()
    {
        // Only the constructors that build text have a text node to recolor.
        if (mTextNode != null) mTextNode.setFill(Color.web(mTint));
        // The pane is cleared first so it holds exactly one image at a time. Adding a node to this
        // pane also takes it out of any parent it had before.
        mIconPane.getChildren().clear();
        // This needs mTint to be a key in mImageNodes and mIndex to be below that list's size;
        // otherwise get returns null or throws IndexOutOfBoundsException.
        mIconPane.getChildren().add(mImageNodes.get(mTint).get(mIndex));
    }

    protected void onSetBackground()
    {
        // Performs the same recolor and swap as onSetImage. The background constructor places its
        // image in mIconPane, so the swap changes the background.
        if (mTextNode != null) mTextNode.setFill(Color.web(mTint));
        mIconPane.getChildren().clear();
        mIconPane.getChildren().add(mImageNodes.get(mTint).get(mIndex));
    }

    public void setTint(String tint)
    {
        mTint = tint;
        onSetImage();
    }

    public void setIndex(int index)
    {
        mIndex = index;
        onSetImage();
    }

    public void setBackgroundTint(String tint)
    {
        mTint = tint;
        onSetBackground();
    }

    public void setBackgroundIndex(int index)
    {
        mIndex = index;
        onSetBackground();
    }

    public void setText(String text)
    {
        // This needs a text node, which the first constructor never creates.
        mTextNode.setText(text);
    }

    public void setEnabled(boolean isEnabled)
    {
        // The flag only gates onPressed. It does not change the mask's current visibility.
        mIsEnabled = isEnabled;
    }

    public void onPressed(boolean isPressed)
    {
        if (mIsEnabled)
        {
            mPressedPane.setVisible(isPressed);
        }
    }

    //  Views
    public void setImages(Map<String, String> images)
    {
        for (Map.Entry<String, String> pair : images.entrySet())
        {
            ArrayList<Parent> set = new ArrayList<Parent>();
            // Each tint gets a one-element list, so only index 0 is valid for it. An existing key
            // is replaced.
            set.add(mContext.mUtil.loadImageNode(pair.getValue()));
            mImageNodes.put(pair.getKey(), set);
        }
    }

    public void setImageSets(Map<String, List<String>> sets)
    {
        for (Map.Entry<String, List<String>> imageSet : sets.entrySet())
        {
            ArrayList<Parent> set = new ArrayList<Parent>();
            for (String filename : imageSet.getValue())
            {
                // The order of the file names sets the index of each variant.
                set.add(mContext.mUtil.loadImageNode(filename));
            }
            mImageNodes.put(imageSet.getKey(), set);
        }
    }

    //  Utility
    public void setGesture(EventHandler<MouseEvent> onSingleClick)
    {
        // One handler object receives press, click and exit events.
        GestureHandler gesture = new GestureHandler(mContext, this, onSingleClick);

        setOnMousePressed(gesture);
        setOnMouseClicked(gesture);
        setOnMouseExited(gesture);
    }

    public void setGesture(EventHandler<MouseEvent> onSingleClick, EventHandler<MouseEvent> onLongPress)
    {
        // This variant passes a second callback for long presses to the handler.
        GestureHandlerLongPress gesture = new GestureHandlerLongPress(mContext, this, onSingleClick,
                onLongPress);

        setOnMousePressed(gesture);
        setOnMouseClicked(gesture);
        setOnMouseExited(gesture);
    }
}
