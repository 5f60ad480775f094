/*
 * Shows the details of one firmware update entry: a product picture and name, a release-note link,
 * a help title, step text for the current operating system, and an illustration. init builds a
 * five-column content grid inside a scroll pane. displayHelpUpdateListItem, which needs init to
 * have run, fills in the texts and images and stores the two web addresses that the click handlers
 * later open. Clicking the release-note text opens one address, and clicking the help title or the
 * illustration opens the other. setSizeSmall and setSizeBig move the content grid in or out of the
 * scroll pane, but only once setInitialized(true) has been called.
 */
package com.pridavan.software;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewHelpUpdateDetail extends GridPane implements LayoutView {
    public LayoutViewHelpUpdateDetail(Context context) {
        super();
        mContext = context;
    }

    public void displayHelpUpdateListItem(LayoutViewHelpUpdateListItem layoutViewHelpUpdateListItem) {
        // Both addresses are kept as strings and turned into URLs only on click, so a bad value
        // shows up then, as a logged exception.
        mReleaseNoteUrl = layoutViewHelpUpdateListItem.mJsonNewsFirmware.release_note_url;
        mUpdateModeFaqUrl = layoutViewHelpUpdateListItem.mJsonHelpContents.update_mode_faq_url;

        mTextProductName.setText(layoutViewHelpUpdateListItem.mJsonHelpFirmwareUpdate.title_of_help_item);
        mHelpUpdateTitle.setText(layoutViewHelpUpdateListItem.mJsonHelpContents.update_mode_title);

        // use the first update text matching the current operating system
        for (JsonHelpFirmwareUpdateText jsonHelpFirmwareUpdateText : layoutViewHelpUpdateListItem.mJsonHelpContents.update_mode_texts) {
            final List<String> operationSystems = Arrays.asList(jsonHelpFirmwareUpdateText.operationg_systems);
            // The key comes from the running system, so an entry that lists both systems matches
            // on either one. If no entry matches, the step text keeps whatever it showed before.
            if (operationSystems.contains(mContext.mUtil.isWindows() ? "WINDOWS" : "MACOS")) {
                mHelpUpdateText.setText(jsonHelpFirmwareUpdateText.update_mode_text);
                break;
            }
        }

        URL url = null;
        // An empty image name means there is no illustration: url stays null and the image is
        // cleared below.
        if (!layoutViewHelpUpdateListItem.mJsonHelpContents.update_mode_image_name.equals("")) {
            try {
                // The folder and the name are joined by plain concatenation, with no separator
                // inserted. A failure is logged and leaves url null.
                url = new File(mContext.mFolderImages + layoutViewHelpUpdateListItem.mJsonHelpContents.update_mode_image_name).toURI().toURL();
            } catch (Throwable t) {
                mContext.mLogger.printStackTrace(t);
            }
        }

        if (url != null) {
            mHelpUpdateImage.setImage(new Image(url.toString()));
        } else {
            mHelpUpdateImage.setImage(null);
        }

        // Without a product image URL, the view keeps the product image from any earlier call.
        if (layoutViewHelpUpdateListItem.mImageUrl != null) {
            mImageProduct.setImage(new Image(layoutViewHelpUpdateListItem.mImageUrl.toString()));
        }
    }

    @Override
    public Node getViewNode() {
        return this;
    }

    @Override
    public void init() {
        this.getStyleClass().addAll("day-theme");

        // content constraints
        ColumnConstraints columnConstraints = new ColumnConstraints(-1, -1,
                -1, Priority.NEVER, HPos.LEFT, true);
        // The outer grid has one cell taking its full width and height, which holds either the
        // scroll pane or the content grid.
        columnConstraints.setPercentWidth(100);
        RowConstraints rowConstraints = new RowConstraints(-1, -1,
                -1, Priority.NEVER, VPos.TOP, false);
        rowConstraints.setPercentHeight(100);

        // scroll container constraints
        ColumnConstraints scrollContentColumnLeftMargin = new ColumnConstraints(50, 50, 50, Priority.NEVER, HPos.LEFT, false);
        ColumnConstraints scrollContentColumnLeft = new ColumnConstraints(-1, -1,
                -1, Priority.ALWAYS, HPos.LEFT, false);
        ColumnConstraints scrollContentColumnCenter = new ColumnConstraints(632, 632, 632, Priority.NEVER, HPos.LEFT, false);
        ColumnConstraints scrollContentColumnRight = new ColumnConstraints(-1, -1,
                -1, Priority.ALWAYS, HPos.LEFT, false);
        ColumnConstraints scrollContentColumnRightMargin = new ColumnConstraints(50, 50, 50, Priority.NEVER, HPos.LEFT, false);
        // Row 0 is a fixed 128 px header, rows 1 and 2 size to the help text and the illustration,
        // and row 3 is a 50 px gap at the bottom.
        RowConstraints scrollContentRow0 = new RowConstraints(128, 128, 128, Priority.NEVER, VPos.TOP, false);
        RowConstraints scrollContentRow1 = new RowConstraints(-1, -1,
                -1, Priority.NEVER, VPos.TOP, false);
        RowConstraints scrollContentRow2 = new RowConstraints(-1, -1,
                -1, Priority.NEVER, VPos.TOP, false);
        RowConstraints scrollContentRow3 = new RowConstraints(50, 50, 50, Priority.NEVER, VPos.TOP, false);

        // create layout
        mImageProduct = new ImageView();
        // The 100 px picture box leaves 25 px before the text that is shifted 125 px to the right.
        mImageProduct.setFitWidth(100);
        mImageProduct.setFitHeight(100);
        mImageProduct.setPreserveRatio(true);
        mImageProduct.setSmooth(true);
        // Bottom-aligned in the 128 px header row, so the picture rests on the row's lower edge.
        setConstraints(mImageProduct, 2, 0, 1, 1, HPos.LEFT, VPos.BOTTOM);

        mTextProductName = new Text("Transmitter Pro for Canon");
        mTextProductName.setFill(Color.web(mContext.mDayGraphicsColor, 1));
        mTextProductName.setFont(mContext.mUtil.loadFont(mContext.mFontBlack, 28));
        TextFlow boxProductName = new TextFlow();
        boxProductName.setTextAlignment(TextAlignment.LEFT);
        boxProductName.setPrefHeight(99);
        boxProductName.setMaxHeight(99);
        // The product name and the release note share cell (2,0) with the picture. Translation
        // moves them 125 px right without changing their layout position.
        boxProductName.setTranslateX(125);
        boxProductName.getChildren().add(mTextProductName);
        mContext.mUtil.setTextBaseline(boxProductName, mTextProductName, 74);
        setConstraints(boxProductName, 2, 0, 1, 1, HPos.LEFT, VPos.TOP);

        mTextReleaseNote = new Text("Release note");
        mTextReleaseNote.setFill(Color.web(mContext.mDayGraphicsColor, 1));
        mTextReleaseNote.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
        TextFlow boxReleaseNote = new TextFlow();
        boxReleaseNote.setTextAlignment(TextAlignment.LEFT);
        boxReleaseNote.setPrefHeight(128);
        boxReleaseNote.setMaxHeight(128);
        boxReleaseNote.setTranslateX(125);
        boxReleaseNote.getChildren().add(mTextReleaseNote);
        boxReleaseNote.setOnMouseClicked(e -> onTouchReleaseNote(e));

        mContext.mUtil.setTextBaseline(boxReleaseNote, mTextReleaseNote, 99);
        setConstraints(boxReleaseNote, 2, 0, 1, 1, HPos.LEFT, VPos.TOP);

        mHelpUpdateTitle = new Text("Firmware update using USB");
        mHelpUpdateTitle.setFill(Color.web(mContext.mDayActivatedColor, 1));
        mHelpUpdateTitle.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 21));
        TextFlow boxHelpUpdateTitle = new TextFlow();
        boxHelpUpdateTitle.setTextAlignment(TextAlignment.LEFT);
        boxHelpUpdateTitle.setPrefHeight(72);
        boxHelpUpdateTitle.setMaxHeight(72);
        boxHelpUpdateTitle.getChildren().add(mHelpUpdateTitle);
        boxHelpUpdateTitle.setOnMouseClicked(e -> onTouchHelpUpdateDescription(e));
        // Subtracting the baseline offset puts the title's baseline 40 px below the top of row 1.
        setConstraints(boxHelpUpdateTitle, 2, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(40 - mHelpUpdateTitle.getBaselineOffset(), 0, 0, 0));

        mHelpUpdateText = new Text("\u2022 Insert charged batteries into the Transmitter Pro.\n"
                + "\u2022 Switch the Transmitter Pro OFF and connect it to the computer using a Mini USB cable.\n"
                + "\u2022 In the Updates screen of the Pridavan Studio, press the Find units button.\n"
                + "\u2022 Check the box of the Transmitter Pro and press the Update button.");
        mHelpUpdateText.setFill(Color.web(mContext.mDayGraphicsColor, 1));
        mHelpUpdateText.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
        TextFlow boxHelpUpdateText = new TextFlow();
        boxHelpUpdateText.setTextAlignment(TextAlignment.LEFT);
        boxHelpUpdateText.setMinHeight(TextFlow.USE_COMPUTED_SIZE);
        boxHelpUpdateText.setPrefHeight(TextFlow.USE_COMPUTED_SIZE);
        boxHelpUpdateText.setMaxHeight(Double.MAX_VALUE);
        // This treats one line as 1.25 times the font size tall and adds the rest of 25 px as
        // spacing. For the 14 pt font that is 25 - 17.5 = 7.5, giving a 25 px pitch from line to
        // line.
        boxHelpUpdateText.setLineSpacing(25 - (mHelpUpdateText.getFont().getSize() * 1.25));
        boxHelpUpdateText.getChildren().add(mHelpUpdateText);
        // The step text shares row 1 with the title, and its first baseline sits 72 px down, level
        // with the bottom of the 72 px title box.
        setConstraints(boxHelpUpdateText, 2, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(72 - mHelpUpdateText.getBaselineOffset(), 0, 0, 0));

        mHelpUpdateImage = new ImageView();
        // Only the width is bounded, so a wide picture scales to 512 px and its height follows its
        // ratio. The picture is centred in the 632 px column.
        mHelpUpdateImage.setFitWidth(512);
        mHelpUpdateImage.setPreserveRatio(true);
        mHelpUpdateImage.setSmooth(true);
        mHelpUpdateImage.setOnMouseClicked(e -> onTouchHelpUpdateDescription(e));
        setConstraints(mHelpUpdateImage, 2, 2, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(25, 0, 0, 0));

        mScrollContentPane = new GridPane();
        // The 50 px side insets keep the white background off the two margin columns, so the
        // scroll pane's colour shows there.
        mScrollContentPane.setStyle("-fx-background-color: rgb(255,255,255);"
                + "-fx-background-insets: 0px 50px 0px 50px;"
                + "-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");
        mScrollContentPane.setMinHeight(TextFlow.USE_COMPUTED_SIZE);
        mScrollContentPane.setPrefHeight(TextFlow.USE_COMPUTED_SIZE);
        mScrollContentPane.getColumnConstraints().addAll(scrollContentColumnLeftMargin, scrollContentColumnLeft, scrollContentColumnCenter, scrollContentColumnRight,
                scrollContentColumnRightMargin);
        mScrollContentPane.getRowConstraints().addAll(scrollContentRow0, scrollContentRow1, scrollContentRow2, scrollContentRow3);
        mScrollContentPane.getChildren().addAll(mImageProduct, boxProductName, boxReleaseNote, boxHelpUpdateTitle, boxHelpUpdateText, mHelpUpdateImage);
        // Growing horizontally lets the content grid take the full width when setSizeSmall places
        // it in this grid directly.
        setConstraints(mScrollContentPane, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.NEVER);

        mHelpUpdateDetailScrollView = new ScrollPane();
        mHelpUpdateDetailScrollView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
        mHelpUpdateDetailScrollView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        // Fitting to width lets the flexible columns absorb the viewport width, so only vertical
        // scrolling occurs.
        mHelpUpdateDetailScrollView.setFitToWidth(true);
        mHelpUpdateDetailScrollView.setContent(mScrollContentPane);
        setConstraints(mHelpUpdateDetailScrollView, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
        setFillHeight(mHelpUpdateDetailScrollView, true);

        getColumnConstraints().addAll(columnConstraints);
        getRowConstraints().addAll(rowConstraints);
        getChildren().addAll(mHelpUpdateDetailScrollView);
    }

    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Shared by the title and the illustration. Before displayHelpUpdateListItem runs, the address
     * is null, and the resulting URL failure is only logged.
     */
    public void onTouchHelpUpdateDescription(MouseEvent e) {
        try {
            mContext.mUtil.openWebpage(new URL(mUpdateModeFaqUrl));
        } catch (Throwable t) {
            mContext.mLogger.printStackTrace(t);
        }
    }

    /**
     * Same handling as the help handler, applied to the release-note address.
     */
    public void onTouchReleaseNote(MouseEvent event) {
        try {
            mContext.mUtil.openWebpage(new URL(mReleaseNoteUrl));
        } catch (Throwable t) {
            mContext.mLogger.printStackTrace(t);
        }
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
            mHelpUpdateDetailScrollView.setContent(null);
            getChildren().removeAll(mHelpUpdateDetailScrollView, mScrollContentPane);
            getChildren().add(mScrollContentPane);
        }
    }

    public void setSizeBig() {
        // add the scroll view and set the scroll content
        if (isInitialized()) {
            // The content grid is taken out of this grid first so the scroll pane can take it as
            // content.
            getChildren().removeAll(mHelpUpdateDetailScrollView, mScrollContentPane);
            mHelpUpdateDetailScrollView.setContent(mScrollContentPane);
            getChildren().add(mHelpUpdateDetailScrollView);
        }
    }

    /**
     * Set only through setInitialized; init does not set it.
     */
    public boolean mIsInitialized = false;

    public Context mContext;

    public ScrollPane mHelpUpdateDetailScrollView = null;
    public GridPane mScrollContentPane = null;

    public ImageView mImageProduct = null;
    public ImageView mHelpUpdateImage = null;

    public Text mTextProductName = null;
    public Text mTextReleaseNote = null;

    public Text mHelpUpdateTitle = null;
    public Text mHelpUpdateText = null;

    /**
     * Filled by displayHelpUpdateListItem and read by the click handlers.
     */
    public String mReleaseNoteUrl = null;
    public String mUpdateModeFaqUrl = null;
}
