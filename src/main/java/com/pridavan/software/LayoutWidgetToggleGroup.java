/*
 * Builds a three-segment toggle by stacking every child in the single cell (0,0) of this GridPane
 * and shifting the side segments with translateX, so that they sit next to each other over an
 * outer frame pane. Each segment is a Pane plus a Text label, and both route clicks to the
 * matching onTouch method. That method restyles the segments through setSelected, so one pane and
 * its label carry the selected style classes, and then forwards the event to the handler the
 * caller supplied for that segment.
 */
package com.pridavan.software;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

public class LayoutWidgetToggleGroup extends GridPane {
    /**
     * Segment indexes for setSelected. Its default branch treats any other value as LEFT.
     */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;


    /**
     * Source of the font loader, the text baseline helper and the logger used below.
     */
    public Context mContext = null;

    public Pane mPaneLeft = null;
    public Pane mPaneCenter = null;
    public Pane mPaneRight = null;
    public Text mTextBoxLeft = null;
    public Text mTextBoxCenter = null;
    public Text mTextBoxRight = null;

    /**
     * Caller callbacks, run after the selection has already changed. A null one throws inside
     * onTouch*, where the exception is caught and logged.
     */
    public EventHandler<? super MouseEvent> mEventHandlerLeft = null;
    public EventHandler<? super MouseEvent> mEventHandlerCenter = null;
    public EventHandler<? super MouseEvent> mEventHandlerRight = null;


    /**
     * w and h size the whole control. Each segment is (w + 2) / 3 wide, so the three segments
     * overlap by one pixel at each seam and together span exactly w. For w = 298 a segment is 100
     * wide: centred, the middle pane covers 99..199, the left pane moved by -99 covers 0..100, and
     * the right pane moved by +99 covers 198..298.
     */
    public LayoutWidgetToggleGroup(Context context, int w, int h, String leftText, String centerText, String rightText,
                                   EventHandler<? super MouseEvent> eventHandlerLeft,
                                   EventHandler<? super MouseEvent> eventHandlerCenter,
                                   EventHandler<? super MouseEvent> eventHandlerRight ) {
        super();

        mContext = context;

        mEventHandlerLeft = eventHandlerLeft;
        mEventHandlerCenter = eventHandlerCenter;
        mEventHandlerRight = eventHandlerRight;

        setPrefSize(w, h);
        getStyleClass().add("control-set");

        // The -1 values are USE_COMPUTED_SIZE, so the cell takes the size of its largest child,
        // the w by h outer pane. With fillWidth false each child keeps its own preferred width and
        // is centred.
        ColumnConstraints columnConstraints = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.CENTER, false);
        RowConstraints rowConstraints = new RowConstraints(-1, -1, -1, Priority.NEVER, VPos.TOP, false);

        Pane paneOuter = new Pane();
        paneOuter.setPrefSize(w, h);
        paneOuter.getStyleClass().add("control-set-outer");
        GridPane.setConstraints(paneOuter, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        Pane paneInner = new Pane();
        paneInner.setPrefSize((w + 2.0) / 3.0, h);
        paneInner.getStyleClass().add("control-set-inner");
        GridPane.setConstraints(paneInner, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        mPaneCenter = new Pane();
        mPaneCenter.setOnMouseClicked(mouseEvent -> { onTouchCenter(mouseEvent); });
        mPaneCenter.setPrefSize((w + 2.0) / 3.0, h);
        GridPane.setConstraints(mPaneCenter, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        mPaneLeft = new Pane();
        mPaneLeft.setOnMouseClicked(mouseEvent -> { onTouchLeft(mouseEvent); });
        mPaneLeft.setPrefSize((w + 2.0) / 3.0, h);
        // Translation moves only where the pane is drawn and hit-tested, not its grid slot, so
        // layout still centres it before the shift.
        mPaneLeft.setTranslateX(1.0 - ((w + 2.0) / 3.0));
        GridPane.setConstraints(mPaneLeft, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        mPaneRight = new Pane();
        mPaneRight.setOnMouseClicked(mouseEvent -> { onTouchRight(mouseEvent); });
        mPaneRight.setPrefSize((w + 2.0) / 3.0, h);
        mPaneRight.setTranslateX(((w + 2.0) / 3.0) - 1.0);
        GridPane.setConstraints(mPaneRight, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        mTextBoxCenter = new Text(centerText);
        mTextBoxCenter.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
        mTextBoxCenter.setOnMouseClicked(mouseEvent -> { onTouchCenter(mouseEvent); });
        TextFlow textContainerCenter = new TextFlow();
        textContainerCenter.getChildren().add(mTextBoxCenter);
        // Baseline at half the height plus 5; for h = 40 that is 25.
        mContext.mUtil.setTextBaseline(textContainerCenter, mTextBoxCenter, (h / 2.0) + 5.0);
        GridPane.setConstraints(textContainerCenter, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        mTextBoxLeft = new Text(leftText);
        mTextBoxLeft.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
        mTextBoxLeft.setOnMouseClicked(mouseEvent -> { onTouchLeft(mouseEvent); });
        TextFlow textContainerLeft = new TextFlow();
        textContainerLeft.getChildren().add(mTextBoxLeft);
        // Passes the same horizontal offset as mPaneLeft's translation, so the label stays over
        // its segment.
        mContext.mUtil.setTextBaseline(textContainerLeft, mTextBoxLeft, 1.0 - ((w + 2.0) / 3.0), (h / 2.0) + 5.0);
        GridPane.setConstraints(textContainerLeft, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        mTextBoxRight = new Text(rightText);
        mTextBoxRight.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));
        mTextBoxRight.setOnMouseClicked(mouseEvent -> { onTouchRight(mouseEvent); });
        TextFlow textContainerRight = new TextFlow();
        textContainerRight.getChildren().add(mTextBoxRight);
        mContext.mUtil.setTextBaseline(textContainerRight, mTextBoxRight, ((w + 2.0) / 3.0) - 1.0, (h / 2.0) + 5.0);
        GridPane.setConstraints(textContainerRight, 0, 0, 1, 1, HPos.CENTER, VPos.TOP);

        ObservableList<ColumnConstraints> listColumns = getColumnConstraints();
        listColumns.add(columnConstraints);

        ObservableList<RowConstraints> listRows = getRowConstraints();
        listRows.add(rowConstraints);

        ObservableList<Node> children = getChildren();
        // Later children are drawn above earlier ones, so the labels sit over the segment panes
        // and the segment panes sit over the frame panes.
        children.addAll(
                paneOuter,
                paneInner,
                mPaneCenter,
                mPaneLeft,
                mPaneRight,
                textContainerCenter,
                textContainerLeft,
                textContainerRight
        );

        //--- default selection ---

        setSelected(LayoutWidgetToggleGroup.LEFT);
    }

    /**
     * Clears every style class on the six segment nodes, including any set elsewhere, before
     * adding the selected pair. For toggle = 2 the right pane gets control-set-right and its label
     * gets front-group. For toggle = 7 the default label falls into the LEFT case.
     */
    public void setSelected(int toggle) {

        mPaneLeft.getStyleClass().clear();
        mPaneCenter.getStyleClass().clear();
        mPaneRight.getStyleClass().clear();
        mTextBoxLeft.getStyleClass().clear();
        mTextBoxCenter.getStyleClass().clear();
        mTextBoxRight.getStyleClass().clear();

        switch (toggle) {
            default:
            case LayoutWidgetToggleGroup.LEFT: {
                mPaneLeft.getStyleClass().add("control-set-left");
                mTextBoxLeft.getStyleClass().add("front-group");
                break;
            }

            case LayoutWidgetToggleGroup.CENTER: {
                mPaneCenter.getStyleClass().add("control-set-center");
                mTextBoxCenter.getStyleClass().add("front-group");
                break;
            }

            case LayoutWidgetToggleGroup.RIGHT: {
                mPaneRight.getStyleClass().add("control-set-right");
                mTextBoxRight.getStyleClass().add("front-group");
                break;
            }
        }
    }

    public void onCenter() {
        setSelected(LayoutWidgetToggleGroup.CENTER);
    }

    public void onLeft() {
        setSelected(LayoutWidgetToggleGroup.LEFT);
    }

    public void onRight() {
        setSelected(LayoutWidgetToggleGroup.RIGHT);
    }

    /**
     * The selection changes only for MOUSE_CLICKED, but the caller's handler gets every event
     * passed in. Throwable is caught, so a failing handler is logged instead of leaving the JavaFX
     * event dispatch.
     */
    public void onTouchCenter(MouseEvent mouseEvent) {
        try {
            if (mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                onCenter();
            }

            mEventHandlerCenter.handle(mouseEvent);
        }
        catch (Throwable throwable) {
            mContext.mLogger.printStackTrace(throwable);
        }
    }

    /**
     * Same flow as onTouchCenter, for the left segment.
     */
    public void onTouchLeft(MouseEvent mouseEvent) {
        try {
            if (mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                onLeft();
            }

            mEventHandlerLeft.handle(mouseEvent);
        }
        catch (Throwable throwable) {
            mContext.mLogger.printStackTrace(throwable);
        }
    }

    /**
     * Same flow as onTouchCenter, for the right segment.
     */
    public void onTouchRight(MouseEvent mouseEvent) {
        try {
            if (mouseEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                onRight();
            }

            mEventHandlerRight.handle(mouseEvent);
        }
        catch (Throwable throwable) {
            mContext.mLogger.printStackTrace(throwable);
        }
    }
}
