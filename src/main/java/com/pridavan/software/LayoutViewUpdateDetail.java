/*
 * Builds and fills a JavaFX detail panel for one device's firmware update. init creates a
 * fixed-width content grid with three parts: a header (product image, identifiers, firmware status
 * and four label/value rows), a help section with text and an image, and a release-note section.
 * It then wraps that grid in a vertically scrolling pane. displayUpdateListItem copies a list
 * item's device data, firmware news and OS-specific help into those nodes, and stores the two URLs
 * that the click handlers open. setSizeSmall and setSizeBig switch between showing the grid
 * directly and inside the scroll pane, and both do nothing until setInitialized(true) has been
 * called.
 */
package com.pridavan.software;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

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

public class LayoutViewUpdateDetail extends GridPane implements LayoutView
{
  /**
   * Only stores the context; no nodes exist until init runs, so init must come before
   * displayUpdateListItem or any size change.
   */
  public LayoutViewUpdateDetail(Context context)
  {
    mContext = context;
  }

  /**
   * Refreshes every field of the panel from one list item and writes straight into nodes created
   * by init, so init must already have run. Help nodes are cleared when the item has no help
   * contents. The help image and product image are replaced, or set to null when no URL could be
   * built.
   */
  public void displayUpdateListItem(LayoutViewUpdateListItem item)
  {
    PridavanDevice pridavanDevice;
    URL pridavanDeviceImageUrl;
    String firmwareUpdateMode = "";
    String firmwareVersionCurrent = "";
    String firmwareVersionLatest = "";
    boolean newFirmwareAvailable;
    URL helpContentImageUrl = null;

    pridavanDevice = item.mPridavanDevice;
    pridavanDeviceImageUrl = pridavanDevice.getImageUrl();
    // Reads one byte from the device's value table: a value of 3 shows "Enabled", and any other
    // value shows "Disabled".
    firmwareUpdateMode = pridavanDevice.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 3 ? "Enabled" : "Disabled";
    firmwareVersionCurrent = pridavanDevice.getFirmwareVersion();
    firmwareVersionLatest = mContext.mUtil.getLatestFirmwareVersion(item.mJsonNewsFirmware);
    // Without internet the panel never claims a newer firmware, whatever the device reports. This
    // keeps the mark hidden and the status text visible.
    newFirmwareAvailable = mContext.mIsInternetAvailable == true ? !pridavanDevice.isFirmwareVersionLatest() : false;

    mReleaseNoteUrl = item.mJsonNewsFirmware.release_note_url;
    mTextReleaseNoteTitle.setText(item.mJsonNewsFirmware.release_title);
    mTextReleaseNoteText.setText(item.mJsonNewsFirmware.release_note);

    mValueFirmwareUpdateMode.setText(firmwareUpdateMode);
    mTextUnitId.setText(pridavanDevice.getSkyportId());
    mTextFriendlyName.setText(pridavanDevice.getFriendlyName());
    mValueProductName.setText(pridavanDevice.getProductName());
    mValueCurrentFirmware.setText(firmwareVersionCurrent);
    mValueLatestFirmware.setText(firmwareVersionLatest);
    // The mark and the status text share the same header cell, so exactly one of the two is shown
    // at a time.
    mFirmwareMark.setVisible(newFirmwareAvailable);
    mFirmwareStatus.setVisible(!newFirmwareAvailable);

    if (item.mJsonHelpContents != null) {
      // Takes the first help entry whose OS list contains the current OS and stops there. If no
      // entry matches, mHelpUpdateText keeps whatever text it already held.
      for (JsonHelpFirmwareUpdateText jsonModeText : item.mJsonHelpContents.update_mode_texts) {
        // Any OS that isWindows does not report is treated as "MACOS".
        String os = "MACOS";
        if (mContext.mUtil.isWindows()) os = "WINDOWS";

        if (Arrays.asList(jsonModeText.operationg_systems).contains(os)) {
          mHelpUpdateText.setText(jsonModeText.update_mode_text);
          break;
        }
      }

      // An empty image name leaves helpContentImageUrl null, which clears the help image further
      // down.
      if (!item.mJsonHelpContents.update_mode_image_name.equals("")) {
        try {
          // The folder string and the file name are joined with no separator, so mFolderImages
          // must already end with one for the file to resolve inside that folder.
          helpContentImageUrl = new File(mContext.mFolderImages + item.mJsonHelpContents.update_mode_image_name).toURI().toURL();
        } catch (Throwable t) {
          mContext.mLogger.printStackTrace(t);
        }
      }

      mUpdateModeFaqUrl = item.mJsonHelpContents.update_mode_faq_url;
      mHelpUpdateTitle.setText(item.mJsonHelpContents.update_mode_title);
    } else {
      // With no help contents the title, text and FAQ URL are blanked. A later click on the title
      // then tries to open an empty URL, which fails and is logged.
      mHelpUpdateTitle.setText("");
      mHelpUpdateText.setText("");
      mUpdateModeFaqUrl = "";
    }

    // The image is loaded from the URL string whenever a URL exists. Otherwise the view is emptied
    // so the previous item's image does not linger.
    if (helpContentImageUrl != null) {
      mHelpUpdateImage.setImage(new Image(helpContentImageUrl.toString()));
    } else {
      mHelpUpdateImage.setImage(null);
    }

    if (pridavanDeviceImageUrl != null) {
      mImageProduct.setImage(new Image(pridavanDeviceImageUrl.toString()));
    } else {
      mImageProduct.setImage(null);
    }
  }

  @Override
  public Node getViewNode()
  {
    // The panel is itself the node placed into the scene.
    return(this);
  }

  /**
   * Creates every node once, in order: header, help, release note, content grid, then the outer
   * scroll pane. It does not set the initialized flag, so the caller must call
   * setInitialized(true) afterwards for setSizeSmall and setSizeBig to take effect.
   */
  @Override
  public void init()
  {
    ColumnConstraints constraintsColumnLeftMargin;
    ColumnConstraints constraintsColumnLeft;
    ColumnConstraints constraintsColumnCenter;
    ColumnConstraints constraintsColumnRight;
    ColumnConstraints constraintsColumnRightMargin;
    RowConstraints constraintsRowTitle;
    RowConstraints constraintsRowHelp;
    RowConstraints constraintsRowImage;
    RowConstraints constraintsRowNote;

    ColumnConstraints constraintsColumn;
    RowConstraints constraintsRow;

    // Five content columns: fixed 50 px margins at both edges, two growing fillers and a fixed 632
    // px center column. Every visible node sits in the center column. For example, at 932 px total
    // width, 932 − 50 − 632 − 50 = 200 px is left for the two growing columns to share, which
    // keeps the center column centered.
    constraintsColumnLeftMargin = new ColumnConstraints(50, 50, 50, Priority.NEVER, HPos.LEFT, false);
    constraintsColumnLeft = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, HPos.LEFT, false);
    constraintsColumnCenter = new ColumnConstraints(632, 632, 632, Priority.NEVER, HPos.LEFT, false);
    constraintsColumnRight = new ColumnConstraints(0, -1, Double.MAX_VALUE, Priority.ALWAYS, HPos.LEFT, false);
    constraintsColumnRightMargin = new ColumnConstraints(50, 50, 50, Priority.NEVER, HPos.LEFT, false);

    // Row 0 is a fixed 265 px header. The help, image and note rows grow with their content.
    constraintsRowTitle = new RowConstraints(265, 265, 265, Priority.NEVER, VPos.TOP, false);
    constraintsRowHelp = new RowConstraints(-1, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
    constraintsRowImage = new RowConstraints(-1, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);
    constraintsRowNote = new RowConstraints(-1, -1, Double.MAX_VALUE, Priority.ALWAYS, VPos.TOP, false);

    mImageProduct = new ImageView();
    mImageProduct.setFitWidth(100);
    mImageProduct.setFitHeight(100);
    mImageProduct.setPreserveRatio(true);
    mImageProduct.setSmooth(true);
    // The product image fits inside a 100 × 100 box, keeping its aspect ratio, 26 px below the top
    // of the header cell.
    GridPane.setConstraints(mImageProduct, 2, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(26, 0, 0, 0));

    mTextUnitId = new Text("");
    mTextUnitId.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mTextUnitId.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
    TextFlow boxUnitId = new TextFlow();
    boxUnitId.setTextAlignment(TextAlignment.LEFT);
    // The header texts and the firmware mark are shifted 125 px right so that they start past the
    // 100 px product image sharing the same cell.
    boxUnitId.setTranslateX(125);
    boxUnitId.getChildren().add(mTextUnitId);
    mContext.mUtil.setTextBaseline(boxUnitId, mTextUnitId, 53);
    GridPane.setConstraints(boxUnitId, 2, 0, 1, 1, HPos.LEFT, VPos.TOP);

    mTextFriendlyName = new Text("");
    mTextFriendlyName.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mTextFriendlyName.setFont(mContext.mUtil.loadFont(mContext.mFontBlack, 28));
    TextFlow boxFriendlyName = new TextFlow();
    boxFriendlyName.setTextAlignment(TextAlignment.LEFT);
    boxFriendlyName.setTranslateX(125);
    boxFriendlyName.getChildren().add(mTextFriendlyName);
    mContext.mUtil.setTextBaseline(boxFriendlyName, mTextFriendlyName, 85);
    GridPane.setConstraints(boxFriendlyName, 2, 0, 1, 1, HPos.LEFT, VPos.TOP);

    // This text is chosen once, here, from the internet flag; displayUpdateListItem only toggles
    // its visibility and never rewrites it.
    mFirmwareStatus = new Text(mContext.mIsInternetAvailable == true ? "Your firmware is up to date" : "No Internet");
    mFirmwareStatus.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mFirmwareStatus.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
    TextFlow boxFirmwareStatus = new TextFlow();
    boxFirmwareStatus.setTextAlignment(TextAlignment.LEFT);
    boxFirmwareStatus.setTranslateX(125);
    boxFirmwareStatus.getChildren().add(mFirmwareStatus);
    mContext.mUtil.setTextBaseline(boxFirmwareStatus, mFirmwareStatus, 110);
    GridPane.setConstraints(boxFirmwareStatus, 2, 0, 1, 1, HPos.LEFT, VPos.TOP);

    mFirmwareMark = new LayoutWidgetIcon(mContext, -1, 210, null, "firmware_mark.svg", 3.5, "A new firmware is available", 16, mContext.mFontRegular, 14, mContext.mDayActivatedColor);
    // Hidden until displayUpdateListItem reports that a newer firmware is available.
    mFirmwareMark.setVisible(false);
    mFirmwareMark.setTranslateX(125);
    GridPane.setConstraints(mFirmwareMark, 2, 0, 1, 1, HPos.LEFT, VPos.TOP);

    Text text = new Text("Product");
    text.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    text.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
    TextFlow boxLabelProductName = new TextFlow();
    boxLabelProductName.setTextAlignment(TextAlignment.LEFT);
    boxLabelProductName.getChildren().add(text);
    // The font must be set before getBaselineOffset is read, because the offset depends on it. The
    // top inset is the target baseline minus that offset, so the text baseline lands at y = 167.
    // For example, an offset of 11 gives an inset of 156. The rows that follow use baselines 192,
    // 217 and 242, 25 px apart.
    GridPane.setConstraints(boxLabelProductName, 2, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(167 - text.getBaselineOffset(), 0, 0, 0));

    mValueProductName = new Text("");
    mValueProductName.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mValueProductName.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
    TextFlow boxProductName = new TextFlow();
    boxProductName.setTextAlignment(TextAlignment.LEFT);
    boxProductName.getChildren().add(mValueProductName);
    // Label and value share one cell: labels use HPos.LEFT and values use HPos.RIGHT, so each
    // value is right-aligned across the 632 px column opposite its label.
    GridPane.setConstraints(boxProductName, 2, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(167 - mValueProductName.getBaselineOffset(), 0, 0, 0));

    text = new Text("Current firmware");
    text.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    text.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
    TextFlow boxLabelCurrentFirmware = new TextFlow();
    boxLabelCurrentFirmware.setTextAlignment(TextAlignment.LEFT);
    boxLabelCurrentFirmware.getChildren().add(text);
    GridPane.setConstraints(boxLabelCurrentFirmware, 2, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(192 - text.getBaselineOffset(), 0, 0, 0));

    mValueCurrentFirmware = new Text("");
    mValueCurrentFirmware.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mValueCurrentFirmware.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
    TextFlow boxCurrentFirmware = new TextFlow();
    boxCurrentFirmware.setTextAlignment(TextAlignment.LEFT);
    boxCurrentFirmware.getChildren().add(mValueCurrentFirmware);
    GridPane.setConstraints(boxCurrentFirmware, 2, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(192 - mValueCurrentFirmware.getBaselineOffset(), 0, 0, 0));

    text = new Text("Latest firmware");
    text.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    text.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
    TextFlow boxLabelLatestFirmware = new TextFlow();
    boxLabelLatestFirmware.setTextAlignment(TextAlignment.LEFT);
    boxLabelLatestFirmware.getChildren().add(text);
    GridPane.setConstraints(boxLabelLatestFirmware, 2, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(217 - text.getBaselineOffset(), 0, 0, 0));

    mValueLatestFirmware = new Text("");
    mValueLatestFirmware.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mValueLatestFirmware.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
    TextFlow boxLatestFirmware = new TextFlow();
    boxLatestFirmware.setTextAlignment(TextAlignment.LEFT);
    boxLatestFirmware.getChildren().add(mValueLatestFirmware);
    GridPane.setConstraints(boxLatestFirmware, 2, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(217 - mValueLatestFirmware.getBaselineOffset(), 0, 0, 0));

    text = new Text("Firmware update mode");
    text.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    text.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 14));
    TextFlow boxLabelFirmwareUpdateMode = new TextFlow();
    boxLabelFirmwareUpdateMode.setTextAlignment(TextAlignment.LEFT);
    boxLabelFirmwareUpdateMode.getChildren().add(text);
    GridPane.setConstraints(boxLabelFirmwareUpdateMode, 2, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(242 - text.getBaselineOffset(), 0, 0, 0));

    mValueFirmwareUpdateMode = new Text("");
    mValueFirmwareUpdateMode.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mValueFirmwareUpdateMode.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
    TextFlow boxFirmwareUpdateMode = new TextFlow();
    boxFirmwareUpdateMode.setTextAlignment(TextAlignment.LEFT);
    boxFirmwareUpdateMode.getChildren().add(mValueFirmwareUpdateMode);
    GridPane.setConstraints(boxFirmwareUpdateMode, 2, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(242 - mValueFirmwareUpdateMode.getBaselineOffset(), 0, 0, 0));

    mHelpUpdateTitle = new Text("");
    mHelpUpdateTitle.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
    mHelpUpdateTitle.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 21));
    TextFlow boxHelpUpdateTitle = new TextFlow();
    boxHelpUpdateTitle.setTextAlignment(TextAlignment.LEFT);
    boxHelpUpdateTitle.getChildren().add(mHelpUpdateTitle);
    // Clicking the help title, or the help image below, opens the FAQ URL stored by
    // displayUpdateListItem.
    boxHelpUpdateTitle.setOnMouseClicked(event -> onTouchHelpUpdateDescription(event));
    GridPane.setConstraints(boxHelpUpdateTitle, 2, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(30 - mHelpUpdateTitle.getBaselineOffset(), 0, 0, 0));

    mHelpUpdateText = new Text("");
    mHelpUpdateText.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mHelpUpdateText.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
    TextFlow boxHelpUpdateText = new TextFlow();
    boxHelpUpdateText.setTextAlignment(TextAlignment.LEFT);
    // Extra spacing of 25 − 1.25 × font size, for example 25 − 17.5 = 7.5 at size 14. If a line
    // takes 1.25 × the font size, this gives a 25 px line pitch.
    boxHelpUpdateText.setLineSpacing(25 - (mHelpUpdateText.getFont().getSize() * 1.25f));
    boxHelpUpdateText.getChildren().add(mHelpUpdateText);
    GridPane.setConstraints(boxHelpUpdateText, 2, 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(62 - mHelpUpdateText.getBaselineOffset(), 0, 0, 0));

    mHelpUpdateImage = new ImageView();
    mHelpUpdateImage.setFitWidth(512);
    mHelpUpdateImage.setPreserveRatio(true);
    mHelpUpdateImage.setSmooth(true);
    mHelpUpdateImage.setOnMouseClicked(event -> onTouchHelpUpdateDescription(event));
    // The help image is scaled to 512 px wide, keeping its aspect ratio, and centered in its own
    // row.
    GridPane.setConstraints(mHelpUpdateImage, 2, 2, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(20, 0, 0, 0));

    mTextReleaseNoteTitle = new Text("");
    mTextReleaseNoteTitle.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
    mTextReleaseNoteTitle.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 21));
    TextFlow boxReleaseNoteTitle = new TextFlow();
    boxReleaseNoteTitle.setTextAlignment(TextAlignment.LEFT);
    boxReleaseNoteTitle.getChildren().add(mTextReleaseNoteTitle);
    // Clicking the release-note title opens mReleaseNoteUrl.
    boxReleaseNoteTitle.setOnMouseClicked(event -> onTouchReleaseNote(event));
    GridPane.setConstraints(boxReleaseNoteTitle, 2, 3, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(41 - mTextReleaseNoteTitle.getBaselineOffset(), 0, 0, 0));

    mTextReleaseNoteText = new Text("");
    mTextReleaseNoteText.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
    mTextReleaseNoteText.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14));
    TextFlow boxReleaseNoteText = new TextFlow();
    boxReleaseNoteText.setTextAlignment(TextAlignment.LEFT);
    boxReleaseNoteText.setLineSpacing(25 - (mTextReleaseNoteText.getFont().getSize() * 1.25f));
    boxReleaseNoteText.getChildren().add(mTextReleaseNoteText);
    // The 45 px bottom inset leaves space under the release note at the end of the scrollable
    // content.
    GridPane.setConstraints(boxReleaseNoteText, 2, 3, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.ALWAYS, new Insets(73 - mTextReleaseNoteText.getBaselineOffset(), 0, 45, 0));

    mScrollContentPane = new GridPane();
    // The white background is inset 50 px left and right, matching the two fixed margin columns,
    // so it covers only the area between them.
    mScrollContentPane.setStyle("-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px 50px 0px 50px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");

    // add column and row constraints
    mScrollContentPane.getColumnConstraints().addAll(constraintsColumnLeftMargin, constraintsColumnLeft, constraintsColumnCenter, constraintsColumnRight, constraintsColumnRightMargin);
    mScrollContentPane.getRowConstraints().addAll(constraintsRowTitle, constraintsRowHelp, constraintsRowImage, constraintsRowNote);

    mScrollContentPane.getChildren().addAll(mImageProduct,
                                            boxUnitId,
                                            boxFriendlyName,
                                            boxFirmwareStatus,
                                            mFirmwareMark,
                                            boxLabelProductName,
                                            boxProductName,
                                            boxLabelCurrentFirmware,
                                            boxCurrentFirmware,
                                            boxLabelLatestFirmware,
                                            boxLatestFirmware,
                                            boxLabelFirmwareUpdateMode,
                                            boxFirmwareUpdateMode,
                                            boxHelpUpdateTitle,
                                            boxHelpUpdateText,
                                            mHelpUpdateImage,
                                            boxReleaseNoteTitle,
                                            boxReleaseNoteText);

    // These constraints place the content grid in the outer grid's single cell; they are used when
    // setSizeSmall adds the grid directly to this pane.
    GridPane.setConstraints(mScrollContentPane, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.NEVER);

    // assign style class
    this.getStyleClass().addAll("day-theme");

    // create column constraints
    constraintsColumn = new ColumnConstraints(-1, -1, -1, Priority.NEVER, HPos.LEFT, true);
    constraintsColumn.setPercentWidth(100.0);

    // create row constraints
    constraintsRow = new RowConstraints(-1, -1, -1, Priority.NEVER, VPos.TOP, false);
    constraintsRow.setPercentHeight(100.0);

    // build layout
    mUpdateDetailScrollView = new ScrollPane();
    mUpdateDetailScrollView.setStyle("-fx-background-color:#" + mContext.mDayActivatedColor + ";");
    mUpdateDetailScrollView.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
    // Fit-to-width makes the content grid follow the viewport width, so the growing columns keep
    // the center column centered, while vertical scrolling appears only when the content is taller
    // than the view.
    mUpdateDetailScrollView.setFitToWidth(true);
    mUpdateDetailScrollView.setContent(mScrollContentPane);
    GridPane.setConstraints(mUpdateDetailScrollView, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
    GridPane.setFillHeight(mUpdateDetailScrollView, true);
    this.getColumnConstraints().addAll(constraintsColumn);
    this.getRowConstraints().addAll(constraintsRow);
    this.getChildren().addAll(mUpdateDetailScrollView);
  }

  @Override
  public boolean isInitialized()
  {
    return(mIsInitialized);
  }

  @Override
  public void setInitialized(boolean isInitialized)
  {
    mIsInitialized = isInitialized;
  }

  /**
   * Shows the content grid without scrolling. It is first detached from the scroll pane so that it
   * is not held as content there while also being a direct child. Removing both candidates covers
   * whichever one is currently shown, so repeated calls leave the same result.
   */
  public void setSizeSmall()
  {
    if (isInitialized() == true) {
      mUpdateDetailScrollView.setContent(null);
      getChildren().removeAll(mUpdateDetailScrollView, mScrollContentPane);
      getChildren().add(mScrollContentPane);
    }
  }

  /**
   * Reverses setSizeSmall: the grid is removed as a direct child before it becomes the scroll
   * pane's content again, and the scroll pane is re-added.
   */
  public void setSizeBig()
  {
    if (isInitialized() == true) {
      getChildren().removeAll(mUpdateDetailScrollView, mScrollContentPane);
      mUpdateDetailScrollView.setContent(mScrollContentPane);
      getChildren().add(mUpdateDetailScrollView);
    }
  }

  /**
   * An empty or malformed FAQ URL makes the URL constructor throw, and like any failure from
   * openWebpage this is only logged, so the click has no visible effect.
   */
  public void onTouchHelpUpdateDescription(MouseEvent event)
  {
    try {
      mContext.mUtil.openWebpage(new URL(mUpdateModeFaqUrl));
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  /**
   * Same handling as the FAQ handler: with the default empty URL the click only logs an exception.
   */
  public void onTouchReleaseNote(MouseEvent event)
  {
    try {
      mContext.mUtil.openWebpage(new URL(mReleaseNoteUrl));
    } catch (Throwable t) {
      mContext.mLogger.printStackTrace(t);
    }
  }

  public Context mContext;
  /**
   * Set only through setInitialized; it gates setSizeSmall and setSizeBig.
   */
  public boolean mIsInitialized = false;

  /**
   * All node fields stay null until init creates them.
   */
  public ScrollPane mUpdateDetailScrollView = null;
  public GridPane mScrollContentPane = null;
  public ImageView mImageProduct = null;
  public ImageView mHelpUpdateImage = null;
  public LayoutWidgetIcon mFirmwareMark = null;
  public Text mTextUnitId = null;
  public Text mTextFriendlyName = null;
  public Text mFirmwareStatus = null;
  public Text mValueProductName = null;
  public Text mValueCurrentFirmware = null;
  public Text mValueLatestFirmware = null;
  public Text mValueFirmwareUpdateMode = null;
  public Text mTextReleaseNoteTitle = null;
  public Text mTextReleaseNoteText = null;
  public Text mHelpUpdateTitle = null;
  public Text mHelpUpdateText = null;
  /**
   * Both URLs are written by displayUpdateListItem and read by the click handlers; they start
   * empty, and an empty URL makes a click fail and be logged.
   */
  public String mReleaseNoteUrl = "";
  public String mUpdateModeFaqUrl = "";
};
