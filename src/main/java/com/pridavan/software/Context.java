/*
 * Holds the application's shared state as public fields that other classes read and write
 * directly. These include services such as the logger, utilities and file chooser, operation
 * threads with their dispatchers and handlers, folder paths and loaded documents, device maps and
 * lists, layout presenters and nodes, side-menu listeners, colors, fonts and grid sizes. It has no
 * methods, so nothing here orders or guards access. Most object fields start as null and must be
 * assigned elsewhere before they are used.
 */
package com.pridavan.software;

import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javafx.animation.PauseTransition;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * Constructors such as those of ApplicationFileChooser, BridgeDevice and ComponentUpdatable take
 * this object, keep it as mContext, and reach other services through it.
 */
public class Context {
    public ApplicationMain mAppMain = null;
    /**
     * The file choosers log their dialog markers and callback exceptions here.
     */
    public Logger mLogger = null;
    /**
     * Provides sleep for the Swing chooser's polling, UTF-8 decoding for bridge names and the
     * latest-firmware lookup for ComponentUpdatable.
     */
    public Util mUtil = null;
    /**
     * Declared with the base type, so it can hold either the JavaFX chooser or
     * ApplicationFileChooserSwing.
     */
    public ApplicationFileChooser mApplicationFileChooser = null;
    public Gson mGson = null;

    // Internet availability
    public boolean mIsInternetAvailable = false;

    // Device access
    public StoredPreferences mStoredPreferences = null;
    /**
     * A TreeMap keeps the keys in sorted order, so iteration follows key order rather than
     * insertion order.
     */
    public Map<String, Integer> mCommandIndexes = new TreeMap<>();
    public ModuleManagerApp mModuleManagerApp = null;
    public ModuleManagerSdk mModuleManagerSdk = null;

    // Operation thread - Send/Receive output
    public OpThreadCore mOpThreadCore = null;
    public OpDispatcherCore mOpDispatcherCore = null;
    public OpHandlerCore mOpHandlerCore = null;
    // Operation thread - UI Refresh output
    public OpThreadUi mOpThreadUi = null;
    public OpDispatcherUi mOpDispatcherUi = null;
    public OpHandlerUi mOpHandlerUi = null;

    // File/Folder
    public String mFolderApplication = null;
    public String mFolderConfig = null;
    public String mFolderDebug = null;
    public String mFolderImages = null;
    public String mFolderPreferences = null;
    public String mFolderScenes = null;
    public String mFolderTemporary = null;
    public String mFolderUserApplicationData = null;
    public com.pridavan.software.FileDocumentSoftwareNews mFileDocumentSoftwareNews = null;
    /**
     * ComponentUpdatable reads firmware news and help contents from this field, so it must be
     * loaded before any ComponentUpdatable is built.
     */
    public com.pridavan.software.FileDocumentFirmwareNews mFileDocumentFirmwareNews = null;
    public com.pridavan.software.FileDocumentSkyportUnits mFileDocumentSkyportUnits = null;
    // Dump of other files
    public HashMap<String, Skyport_Command> mSkyportCommands = new HashMap<>();
    /**
     * Keyed by product id; BridgeDevice.cleanName looks up prototypes here.
     */
    public HashMap<Integer, Unit_Prototype_Json> mUnitPrototypes = new HashMap<>();
    public FileManager mFileManager = null;

    // Devices
    public HashMap<Long, PridavanDevice> mPridavanDevices = new HashMap<>();

    // Device lists - Units requires update
    public ArrayList<PridavanDevice> mUpdates = new ArrayList<>();
    /**
     * The three sorted collections start as null, while their plain lists are created here, so
     * each must be assigned before it is read.
     */
    public SortedCollection<PridavanDevice> mSortedUpdates = null;
    // Device lists - Unique Bridges
    public ArrayList<BridgeDevice> mBridges = new ArrayList<>();
    public SortedCollection<BridgeDevice> mSortedBridges = null;
    // Device lists - All lighting units
    public ArrayList<PridavanDevice> mLightingDevices = new ArrayList<>();
    public SortedCollection<PridavanDevice> mSortedLightingDevices = null;

    // TreeMap keeps its entries sorted by key
    public TreeMap<String, Integer> mManuallySortedFlashUnitMap = new TreeMap<>();
    /**
     * An ArrayList, so duplicate names are allowed and lookups scan the whole list.
     */
    public ArrayList<String> mCheckedNameFlashUnitArray = new ArrayList<>();

    public boolean mIsUpdating = false;

    // Config FX
    public ElConfScene mElConfScene = null;
    /**
     * Width and height stay zero until assigned.
     */
    public int mSceneWidth = 0;
    public int mSceneHeight = 0;

    // Layouts
    public LayoutPresenter mCurrentLayoutPresenter = null;
    /**
     * Has the general LayoutPresenter type, so it can refer to any of the specific presenters
     * below, as can mCurrentLayoutPresenter.
     */
    public LayoutPresenter mOnScreenLayoutPresenter = null;
    public LayoutPresenterMessages mLayoutPresenterMessages = null;
    public LayoutPresenterSideMenu mLayoutPresenterSideMenu = null;
    public LayoutPresenterUnits mLayoutPresenterUnits = null;
    public LayoutPresenterScene mLayoutPresenterScene = null;
    public LayoutPresenterSceneButtons mLayoutPresenterSceneButtons = null;
    public LayoutPresenterSceneEmpty mLayoutPresenterSceneEmpty = null;
    public LayoutPresenterSceneSave mLayoutPresenterSceneSave = null;
    public LayoutPresenterSceneSaveNew mLayoutPresenterSceneSaveNew = null;
    public LayoutPresenterSceneSaveAs mLayoutPresenterSceneSaveAs = null;
    public LayoutPresenterSceneHasContent mLayoutPresenterSceneHasContent = null;
    public LayoutPresenterSceneList mLayoutPresenterSceneList = null;
    public LayoutPresenterSceneDetail mLayoutPresenterSceneDetail = null;
    public LayoutPresenterChannel mLayoutPresenterChannel = null;
    public LayoutPresenterUpdate mLayoutPresenterUpdate = null;
    public LayoutPresenterUpdateList mLayoutPresenterUpdateList = null;
    public LayoutPresenterUpdateDetail mLayoutPresenterUpdateDetail = null;
    public LayoutPresenterHelp mLayoutPresenterHelp = null;
    public LayoutPresenterHelpLinks mLayoutPresenterHelpLinks = null;
    public LayoutPresenterHelpUpdateList mLayoutPresenterHelpUpdateList = null;
    public LayoutPresenterHelpUpdateDetail mLayoutPresenterHelpUpdateDetail = null;
    public LayoutPresenterSettings mLayoutPresenterSettings = null;

    // Misc processing flags
    public boolean mIsFreeing = false;
    public boolean mIsFreeingAll = false;
    public String mActiveItemId = null;
    public boolean mShowAllUpdateUnits = false;
    // Periodic processing
    public PauseTransition mPauseTransition = null;
    public Iterator<SortedDeviceItem<PridavanDevice>> mCurrentUpdate = null;
    // Command processing
    public byte mRefreshMode = 0;

    /**
     * The three wait values start at zero.
     */
    public long mWaitBeforeTrigger = 0;
    public long mWaitAfterTrigger = 0;
    public long mWaitRandomAfterTrigger = 0;

    // Main layout
    // Layout tree
    public StackPane mLayoutNodeRoot = null;
    public ScrollPane mScrollView = null;
    public StackPane mLayoutNodeBackground = null;
    public GridPane mLayoutNodeDisplay = null;
    public StackPane mLayoutNodeSideNavigation = null;
    public Pane mLayoutNodeDisplayMain = null;
    public Node mLayoutNodeHomeContent = null;
    public Node mLayoutNodeSlimWrapper = null;
    // Display mode
    public boolean mIsFullScreen = false;
    // Navigation
    public NavigationManager mNavigationManager = null;
    public byte mPeriodicTarget = 0;

    /**
     * The default of 40 applies until something assigns another value.
     */
    public int mOpDelayCore = 40; // Default value

    // UI Flags
    public boolean mIsLoadingConfig = false;

    // CSS Styles
    public String[] mColorGroup = new String[5];
    /**
     * The day and night sets each hold four color strings with matching roles, and all eight start
     * as null.
     */
    public String mDayGraphicsColor = null;
    public String mDayActivatedColor = null;
    public String mDayEnabledColor = null;
    public String mDayDisabledColor = null;
    public String mNightGraphicsColor = null;
    public String mNightActivatedColor = null;
    public String mNightEnabledColor = null;
    public String mNightDisabledColor = null;
    public String mOpacityTransparent = null;

    // Font URL
    public URL mFontRegular = null;
    public URL mFontSemibold = null;
    public URL mFontBold = null;
    public URL mFontBlack = null;

    // Side navigation popup -> collect target and provide event handler
    public OnTouchSideMenuListener mLayoutClickChannelListener = null;
    /**
     * Channel, scene, updates, settings and help use the plain listener type, while units and the
     * four groups use the group variant.
     */
    public OnTouchSideMenuListenerGroup mLayoutClickUnitsListener = null;
    public OnTouchSideMenuListenerGroup mLayoutClickGroup1Listener = null;
    public OnTouchSideMenuListenerGroup mLayoutClickGroup2Listener = null;
    public OnTouchSideMenuListenerGroup mLayoutClickGroup3Listener = null;
    public OnTouchSideMenuListenerGroup mLayoutClickGroup4Listener = null;
    public OnTouchSideMenuListener mLayoutClickSceneListener = null;
    public OnTouchSideMenuListener mLayoutClickUpdatesListener = null;
    public OnTouchSideMenuListener mLayoutClickSettingsListener = null;
    public OnTouchSideMenuListener mLayoutClickHelpListener = null;

    // Group Management
    public String mGroupTitle = "All groups";
    /**
     * Starts at 31, alongside the "All groups" title above.
     */
    public int mGroupSelected = 31;
    // Scene Management
    public String mNavigationSelectedScene = "";
    // Group Manager
    public OnTouchSideMenuListenerGroup mGroupListener = null;
    // - Collect target and provide event handler
    public int mGroupTriggerTarget = 255;

    // Grid layout
    public int mColumnsCount = 0;
    /**
     * The grid measures all start at zero.
     */
    public int mRowsCount = 0;
    public int mColumnWidth = 0;
    public int mRowHeight = 0;
    public int mHorizontalGap = 0;
    public int mVerticalGap = 0;

    // Firmware news
    public ArrayList<FirmwareOnline> mNewestFirmwares = new ArrayList<>();
    /**
     * A boxed Boolean, so unlike the primitive flags it can be set to null, and unboxing null in a
     * condition throws NullPointerException.
     */
    public Boolean mIsDragDropped = false;

    // Bridges
    public int mBridgeIndex = 0;
    public BridgeDevice mBridgeDevice = null;
    public BridgeDevice mNextBridgeDevice = null;

    // Application scene stage and local units
    public Stage mPrimaryStage = null;
    /**
     * Starts as null, like the primary stage above it, which the base chooser uses as the owner of
     * its dialogs.
     */
    public String mLocalUnits = null;

    public int mUIIndex = 0;

    // EL-IoT
    public long mELIotDesktopApi = 0;

    // Splash
    public SplashDialog mSplashDialog = null;

}
