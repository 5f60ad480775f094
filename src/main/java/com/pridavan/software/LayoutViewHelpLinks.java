/*
 * Builds a help screen that lists titled web links, each of which opens its address when clicked.
 * init must run first: it creates a content grid, wraps it in a scroll pane, and places that pane
 * in this grid's single full-size cell. displayLinks then stacks a title, an address and a
 * separator line for each entry into the content grid. setSizeSmall and setSizeBig switch between
 * showing the content grid directly and showing it inside the scroll pane. Both act only after
 * setInitialized(true) has been called, because init does not set that flag itself.
 */
package com.pridavan.software;

import java.net.URL;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewHelpLinks extends GridPane implements LayoutView {
    public LayoutViewHelpLinks(Context context) {
        super();
        mContext = context;
    }

    @Override
    public Node getViewNode() {
        return this;
    }

    public void displayLinks(JsonHelpLinks[] jsonHelpLinks) {
        // Running top offset of the current entry. Every node sits in cell (0,0) and is placed
        // only by its top inset, so this value alone stacks the entries, 75 px apart.
        float y = 5.0f;
        Pane horizontalLine = null;

        for (JsonHelpLinks jsonHelpLink : jsonHelpLinks) {
            Text textHelpTitle = new Text(jsonHelpLink.help_title);
            textHelpTitle.setFill(Color.web(mContext.mNightGraphicsColor, 1));
            textHelpTitle.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
            TextFlow boxHelpTitle = new TextFlow();
            boxHelpTitle.setTextAlignment(TextAlignment.LEFT);
            boxHelpTitle.setMinWidth(674);
            boxHelpTitle.setPrefWidth(674);
            boxHelpTitle.setMaxWidth(674);
            boxHelpTitle.setMinHeight(25);
            boxHelpTitle.setPrefHeight(25);
            boxHelpTitle.setMaxHeight(25);
            boxHelpTitle.getChildren().add(textHelpTitle);
            // Subtracting the baseline offset puts the text's baseline, not its top, at y + 15.
            // For the first entry (y = 5) that baseline is 20 px down.
            setConstraints(boxHelpTitle, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(y + 15 - textHelpTitle.getBaselineOffset(), 0, 0, 0));

            Text textHelpUrl = new Text(jsonHelpLink.help_url);
            textHelpUrl.setFill(Color.web(mContext.mNightActivatedColor, 1));
            textHelpUrl.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
            TextFlow boxHelpUrl = new TextFlow();
            boxHelpUrl.setTextAlignment(TextAlignment.LEFT);
            boxHelpUrl.setMinWidth(674);
            boxHelpUrl.setPrefWidth(674);
            boxHelpUrl.setMaxWidth(674);
            boxHelpUrl.setMinHeight(25);
            boxHelpUrl.setPrefHeight(25);
            boxHelpUrl.setMaxHeight(25);
            boxHelpUrl.getChildren().add(textHelpUrl);
            // A malformed or missing address makes the URL constructor throw; the Throwable is
            // logged and nothing opens.
            boxHelpUrl.setOnMouseClicked(e -> {
                try {
                    if (e.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                        mContext.mUtil.openWebpage(new URL(jsonHelpLink.help_url));
                    }
                } catch (Throwable t) {
                    mContext.mLogger.printStackTrace(t);
                }
            });
            // The address baseline sits 25 px below the title's, for example at 45 for the first
            // entry.
            setConstraints(boxHelpUrl, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(y + 40 - textHelpUrl.getBaselineOffset(), 0, 0, 0));

            horizontalLine = new Pane();
            horizontalLine.setMinWidth(674);
            horizontalLine.setPrefWidth(674);
            horizontalLine.setMaxWidth(674);
            horizontalLine.setMinHeight(1);
            horizontalLine.setPrefHeight(1);
            horizontalLine.setMaxHeight(1);
            horizontalLine.setStyle("-fx-background-color:#" + mContext.mNightDisabledColor + ";");
            // The separator has no text, so no baseline correction is needed. It lies at y + 60,
            // which is 65 under the first entry, and the next entry starts at y = 80.
            setConstraints(horizontalLine, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(y + 60, 0, 0, 0));

            // Nodes are appended, and any nodes added by an earlier call stay in the grid.
            mScrollContentPane.getChildren().addAll(boxHelpTitle, boxHelpUrl, horizontalLine);
            y += 75.0f;
        }

        // the last separator line is not shown
        if (horizontalLine != null) {
            // The line is made unmanaged as well as hidden, so it no longer adds to the content
            // grid's height. With an empty array the variable stays null and nothing is hidden.
            horizontalLine.setVisible(false);
            horizontalLine.setManaged(false);
        }
    }

    @Override
    public void init() {
        this.getStyleClass().add("night-theme");

        // The outer grid has one cell filling its full width and height, which holds either the
        // scroll pane or the content grid.
        ColumnConstraints columnConstraints = new ColumnConstraints(-1, -1,
                -1, Priority.NEVER, HPos.LEFT, true);
        columnConstraints.setPercentWidth(100);

        RowConstraints rowConstraints = new RowConstraints(-1, -1,
                -1, Priority.NEVER, VPos.TOP, true);
        rowConstraints.setPercentHeight(100);

        // The content grid's single column spans its whole width and centres the 674 px wide
        // entries.
        ColumnConstraints scrollContentColumn = new ColumnConstraints(-1, -1,
                -1, Priority.ALWAYS, HPos.CENTER, false);
        scrollContentColumn.setPercentWidth(100);

        // A minimum of 0 and a maximum of Double.MAX_VALUE let the one row become as tall as the
        // stacked insets need.
        RowConstraints scrollContentRow = new RowConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);

        // create layout
        mScrollContentPane = new GridPane();
        mScrollContentPane.getColumnConstraints().addAll(scrollContentColumn);
        mScrollContentPane.getRowConstraints().addAll(scrollContentRow);
        // These constraints are applied now so the content grid already fills cell (0,0) when
        // setSizeSmall adds it to this grid directly.
        setConstraints(mScrollContentPane, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER);

        mHelpLinksScrollView = new ScrollPane();
        mHelpLinksScrollView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
        mHelpLinksScrollView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        // Fitting to width keeps the content as wide as the viewport, so only vertical scrolling
        // occurs.
        mHelpLinksScrollView.setFitToWidth(true);
        mHelpLinksScrollView.setContent(mScrollContentPane);
        setConstraints(mHelpLinksScrollView, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER);

        getColumnConstraints().addAll(columnConstraints);
        getRowConstraints().addAll(rowConstraints);
        getChildren().addAll(mHelpLinksScrollView);
    }

    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public void setInitialized(boolean isInitialized) {
        mIsInitialized = isInitialized;
    }

    public void setSizeSmall() {
        // show the scroll content directly, without the scroll view
        if (isInitialized()) {
            // The content is detached from the scroll pane before it is added here, since a node
            // can have only one parent. removeAll handles either earlier state.
            mHelpLinksScrollView.setContent(null);
            getChildren().removeAll(mHelpLinksScrollView, mScrollContentPane);
            getChildren().add(mScrollContentPane);
        }
    }

    public void setSizeBig() {
        // add the scroll view and set the scroll content
        if (isInitialized()) {
            // The content grid is removed from this grid first so it can become the scroll pane's
            // content again.
            getChildren().removeAll(mHelpLinksScrollView, mScrollContentPane);
            mHelpLinksScrollView.setContent(mScrollContentPane);
            getChildren().add(mHelpLinksScrollView);
        }
    }

    /**
     * Changed only through setInitialized; it gates the two size switches.
     */
    public boolean mIsInitialized = false;

    public Context mContext;

    public ScrollPane mHelpLinksScrollView = null;
    public GridPane mScrollContentPane = null;
}
