/*
 * Shows one scene as a clickable card with a line of image and unit counts, the scene name, up to
 * three thumbnails and an initially hidden mark icon. init must run before displayScene,
 * displayElConfImages or displayMark, since those use the widgets it creates. displayScene stores
 * the scene, fills both texts and passes the scene's images to displayElConfImages, which rebuilds
 * the thumbnail row. The constructor flag picks the click route: the save presenter's onSaveAs
 * with the stored scene, or the detail display of that scene.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

public class LayoutViewSceneListItem extends GridPane implements LayoutView
{
    //
    // Class data
    //

    public Context mContext = null;

    public boolean mIsInitialized = false;
    /**
     * When true, a click goes to the save presenter with the displayed scene rather than to the
     * detail display.
     */
    public boolean mAsSaveTarget = false;

    // Scene info
    public ElConfScene mElConfScene = null;

    // Views
    public Text mTextSceneName = null;
    public Text mTextSceneInfo = null;

    public HBox mImageContainer = null;
    public LayoutWidgetIcon mLineMark = null;

    // Runtime info
    public double[] mInsetLeft = new double[3];

    //
    // Constructor
    //

    public LayoutViewSceneListItem(Context context, boolean asSaveTarget)
    {
        // Remember parameters
        mContext = context;
        mAsSaveTarget = asSaveTarget;
    }

    //
    // Class behavior
    //

    public void displayMark(boolean showMark)
    {
        // This only toggles visibility, and an invisible node still takes its layout space, so the
        // other cells do not shift.
        mLineMark.setVisible(showMark);
    }

    public void displayElConfImages(ElConfImage[] elConfImages)
    {
        // This counts entries examined, not images actually shown.
        int index = 0;

        // Reset images
        mImageContainer.getChildren().clear();

        // Add new images
        for (ElConfImage elConfImage: elConfImages) {
            // Apply maximum 3 images
            if (index++ >= 3) break;

            // Load image from file
            FileDocumentPicture fileDocumentPicture;
            Image image;

            fileDocumentPicture = new FileDocumentPicture(mContext).fromElConfImage(elConfImage);
            image = fileDocumentPicture.getImage();

            // Add image to layout
            if (image != null) {
                // Each thumbnail gets its own ImageView, and the clear above discards the previous
                // ones, so each call replaces rather than adds. The array must be non-null or the
                // loop throws.
                ImageView sceneImage = new ImageView();
                sceneImage.setFitWidth(64.0);
                sceneImage.setFitHeight(64.0);
                // Fitting into 64 by 64 with the ratio kept scales a 128 by 64 picture to 64 by
                // 32, so no thumbnail exceeds the 64 px row.
                sceneImage.setPreserveRatio(true);
                sceneImage.setSmooth(true);
                sceneImage.setImage(image);

                mImageContainer.getChildren().add(sceneImage);
            }
        }
    }

    public void displayScene(ElConfScene scene)
    {
        // Remember scene
        mElConfScene = scene;

        // Calculate display data
        int countImages = mElConfScene.images.length;
        // Both arrays must be non-null, since their lengths feed the counts.
        int countUnits = mElConfScene.units.length;

        // Set text in widgets
        mTextSceneName.setText(mElConfScene.name);

        // The plural s appears only above one, so 0 and 1 read singular: 2 images and 1 unit give
        // "2 images / 1 unit", and 0 images gives "0 image".
        mTextSceneInfo.setText(countImages+" image"+((countImages > 1)?"s":"")+
                               " / "+
                               countUnits+" unit"+((countUnits > 1)?"s":""));

        displayElConfImages(mElConfScene.images);
    }

    //
    // LayoutView implementation
    //

    public Node getViewNode()
    {
        return this;
    }

    public void init()
    {
        // Set events
        setOnMouseClicked((mouseEvent) -> onTouchScene(mouseEvent));

        // Init styles
        this.setStyle("-fx-background-color: rgb(255,255,255);"+
                      "-fx-background-insets: 0px 50px 0px 50px;"+
                      "-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");

        // Init views
        ColumnConstraints columnLeft = new ColumnConstraints( 0.0,
                                                              -1.0,
                                                              Double.MAX_VALUE,
                                                              Priority.NEVER,
                                                              HPos.LEFT,
                                                              false); // Do not fill width
        // The three percentages sum to 100 (14.54326 + 37.01923 + 48.43751), giving an empty left
        // column, the thumbnail column and the text column.
        columnLeft.setPercentWidth(14.54326);

        ColumnConstraints columnImage = new ColumnConstraints( 0.0,
                                                               -1.0,
                                                               Double.MAX_VALUE,
                                                               Priority.NEVER,
                                                               HPos.LEFT,
                                                               false); // Do not fill width
        columnImage.setPercentWidth(37.01923);

        ColumnConstraints columnName = new ColumnConstraints( 0.0,
                                                              -1.0,
                                                              Double.MAX_VALUE,
                                                              Priority.NEVER,
                                                              HPos.LEFT,
                                                              false); // Do not fill width
        columnName.setPercentWidth(48.43751);

        // Fixed rows of 35 and 37 px give a 72 px card, enough for the 64 px thumbnail box that
        // spans both rows.
        RowConstraints rowTop = new RowConstraints( 35.0,
                                                    35.0,
                                                    35.0,
                                                    Priority.NEVER,
                                                    VPos.TOP,
                                                    false); // Do not fit height

        RowConstraints rowBottom = new RowConstraints( 37.0,
                                                       37.0,
                                                       37.0,
                                                       Priority.NEVER,
                                                       VPos.TOP,
                                                       false); // Do not fit height

        // Init scene info
        mTextSceneInfo = new Text("0 image / 0 unit");
        mTextSceneInfo.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
        mTextSceneInfo.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0));

        TextFlow boxSceneInfo = new TextFlow();
        boxSceneInfo.setTextAlignment(TextAlignment.LEFT);
        // Pref and max of 35 match the top row, so the count line cannot make that row taller.
        boxSceneInfo.setPrefHeight(35.0);
        boxSceneInfo.setMaxHeight(35.0);
        boxSceneInfo.getChildren().add(mTextSceneInfo);

        mContext.mUtil.setTextBaseline(boxSceneInfo, mTextSceneInfo, 24.0);

        GridPane.setConstraints(boxSceneInfo, 2, 0, 1, 1, //
                                HPos.LEFT, VPos.TOP);

        // Init scene name
        mTextSceneName = new Text("Scene 1");
        mTextSceneName.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
        mTextSceneName.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 17.5));
        // A maximum wrapping width keeps the name on a single line.
        mTextSceneName.setWrappingWidth(Double.MAX_VALUE); // Unlimited
        // The clip rectangle takes the layout bounds measured at this moment, with the placeholder
        // text and semibold font already set.
        mTextSceneName.setClip(new Rectangle(mTextSceneName.getLayoutBounds().getWidth(), mTextSceneName.getLayoutBounds().getHeight()));

        TextFlow boxSceneName = new TextFlow();
        boxSceneName.setTextAlignment(TextAlignment.LEFT);
        boxSceneName.setPrefHeight(37.0);
        boxSceneName.setMaxHeight(37.0);
        boxSceneName.getChildren().add(mTextSceneName);

        // A top margin of 21 minus the baseline offset puts the name's baseline 21 px below the
        // top of the bottom row. The 75 px right margin keeps it clear of the mark at the column's
        // right edge.
        GridPane.setConstraints(boxSceneName, 2, 1, 1, 1, //
                                HPos.LEFT, VPos.TOP, //
                                Priority.NEVER, Priority.NEVER,
                                new Insets(21.0-mTextSceneName.getBaselineOffset(), 75.0, 0.0, 0.0));

        // Init scene images
        mImageContainer = new HBox(22.0);
        mImageContainer.setAlignment(Pos.CENTER_LEFT);

        mImageContainer.setMinWidth(0.0);
        mImageContainer.setPrefWidth(-1.0);
        mImageContainer.setMaxWidth(Double.MAX_VALUE);

        // Equal min, pref and max lock the box to the 64 px thumbnail height.
        mImageContainer.setMinHeight(64.0);
        mImageContainer.setPrefHeight(64.0);
        mImageContainer.setMaxHeight(64.0);

        // The box spans both rows and is centered vertically, so the 64 px row sits in the middle
        // of the 72 px card.
        GridPane.setConstraints(mImageContainer, 1, 0, 1, 2, //
                                HPos.LEFT, VPos.CENTER);

        // Init mark
        mLineMark = new LayoutWidgetIcon(mContext,
                                         36.0,
                                         36.0,
                                         "line_mark.svg",
                                         "",
                                         mContext.mFontRegular,
                                         7.5,
                                         mContext.mNightActivatedColor);
        // Right alignment plus a -32 px shift moves the 36 px mark inward from the text column's
        // right edge.
        mLineMark.setTranslateX(-32.0);
        mLineMark.setVisible(false); // initially hidden

        GridPane.setConstraints(mLineMark, 2, 0, 1, 2, //
                                HPos.RIGHT, VPos.CENTER);

        // Add constraints
        getColumnConstraints().addAll(columnLeft, columnImage, columnName);
        getRowConstraints().addAll(rowTop, rowBottom);

        // Add views
        getChildren().addAll(mImageContainer, boxSceneInfo, boxSceneName, mLineMark);
    }

    public boolean isInitialized()
    {
        return mIsInitialized;
    }

    public void onTouchScene(MouseEvent event)
    {
        try {
            // The registered handler delivers only clicks, so this check filters other event types
            // only when the method is called directly.
            if (event.getEventType().equals(MouseEvent.MOUSE_CLICKED)) {
                if (mAsSaveTarget) mContext.mLayoutPresenterSceneSave.onSaveAs(mElConfScene);
                else mContext.mLayoutPresenterSceneHasContent.displayScenesWithDetail(mElConfScene);
            }
        }
        // Handle exceptions
        catch (Throwable t) {
            // Any throwable from the presenters is logged and kept from propagating into event
            // dispatch.
            mContext.mLogger.printStackTrace(t);
        }
    }

    public void setInitialized(boolean isInitialized)
    {
        // This is the only place the flag changes, since init leaves it false.
        mIsInitialized = isInitialized;
    }
}
