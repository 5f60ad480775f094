/*
 * Renders one lighting device's state and turns user input on it into device commands. Device
 * state comes in through the display methods, which write it into the widgets. Before a
 * programmatic write, those methods usually detach the control's handler, so the write is not sent
 * back as a user change. User input goes out through the on handlers, which pass values to
 * mContext.mLayoutPresenterUnits or straight to mPridavanDevice.mComponentLighting. Power values
 * travel as integers in tenths of a stop and are shown divided by ten. While a slider is held,
 * mIsSliding blocks incoming power updates. Dropping one card on another rewrites
 * mContext.mManuallySortedFlashUnitMap and asks the presenter to re-sort.
 */
package com.pridavan.software;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

/**
 * One card in the unit list, showing a single lighting device on a 3x3 grid with three stacked tab
 * views: dashboard, settings and info. The constructor only wires drag and drop, and init() builds
 * every child. Most widgets are created only when the matching mFeatureList flag of
 * mPridavanDevice.mComponentLighting is set, so a null field means that feature is absent. The
 * display methods check the same flags before touching those fields, so every feature test there
 * must stay in step with init().
 */
public class LayoutViewUnit extends GridPane implements LayoutView, UnitView
{
	// Attributes
	public Context mContext = null;
	/**
	 * Device this card shows. Its mComponentLighting supplies the feature flags, the value ranges
	 * and the position and value lookup tables that almost every display and handler method reads.
	 */
	public PridavanDevice mPridavanDevice = null;
	
	// Views
	public Pane mDarkMask = null;
	/**
	 * The three tab views share the same cell, row 2 across all columns. The displayTab methods
	 * keep exactly one of them visible, and init() leaves the dashboard as the visible one.
	 */
	public GridPane mViewDashboard = null;
	public GridPane mViewSettings = null;
	public GridPane mViewInfo = null;
	/**
	 * Two-image icon: index 0 is the unselected picture and index 1 the selected one.
	 * onTouchSelectionCheckbox switches it to match mIsSelected.
	 */
	public LayoutWidgetIcon mIconCheckbox = null;	
	/**
	 * The displayTab methods rewrite the style classes of these tab headers (activated,
	 * rounded-left, rounded-right). mTabInfo also gets the has-new class from
	 * displayFirmwareStatus.
	 */
	public LayoutWidgetIcon mTabDashboard = null;
	public LayoutWidgetIcon mTabSettings = null;
	public LayoutWidgetIcon mTabInfo = null;
	/**
	 * Four-image signal icon with index 0 to 3. displaySignalStrength picks the index with
	 * hysteresis, using the current index as the reference.
	 */
	public LayoutWidgetIcon mIconSignal = null;
	/**
	 * Uses the same four-step hysteresis scheme as the signal icon. It stays hidden until
	 * displayBatteryLevel runs for the first time.
	 */
	public LayoutWidgetIcon mUnitBatteryIcon = null;

	// Controls
	public ComboBox<String> mChoiceGroup = null;
	/**
	 * Created only under feature flag 3. Device ratio values map to item indices through
	 * mPowerRatioPosition, and item indices map back to values through mPowerRatioValues.
	 */
	public ComboBox<String> mChoiceRatio = null;
	/**
	 * Created only under feature flag 8. When flag 8 is clear and flag 7 is set, the photocell
	 * uses mPhotocellSwitch instead.
	 */
	public ComboBox<String> mChoicePhotocell = null;
	public ComboBox<String> mChoiceRecycling = null;
	public ComboBox<String> mChoiceFlashMode = null;
	/**
	 * Sequence-mode pickers. Their selected indices, together with the mSequenceTimeout text, are
	 * the three values that every onChangeFlashModeSequence call sends.
	 */
	public ComboBox<String> mChoiceUnitAddress = null;
	public ComboBox<String> mChoiceTotalUnits = null;
	/**
	 * Strobe pickers and fields are used only when the flash mode is 3. Their selected index is
	 * sent together with the strobe duration text.
	 */
	public ComboBox<String> mChoiceStroboFrequency = null;
	/**
	 * Slash shown between the unit address and total units pickers. Like them, it is visible only
	 * in sequence mode.
	 */
	public Text mSpacerSlash = null;
	
	// Text fields
	public TextField mFriendlyName = null;

	// Pictures
	public ImageView mImageUnit = null;
	
	// Texts
	public Text mFlashMainElStop = null;
	/**
	 * Text produced by mContext.mUtil.fstopToJouleString from the raw tenths value, not from the
	 * divided one.
	 */
	public Text mFlashMainWs = null;
	/**
	 * Arrow icons. A touch steps the main power by one tenth of a stop, and a long touch steps it
	 * by ten tenths.
	 */
	public LayoutWidgetIcon mFlashMainMinus = null;
	public LayoutWidgetIcon mFlashMainPlus = null;
	/**
	 * Single lamp icon, built only when feature flag 5 is 3. Clicking it always requests lamp mode
	 * 1.
	 */
	public LayoutWidgetIcon mLampOn = null;

	// Sliders
	public LayoutWidgetSlider mFlashMainSlider = null;
	/**
	 * Range labels under the main slider. displayFlashPower fills them from the device minimum and
	 * maximum, in stops.
	 */
	public Text mFlashMainMin = null;
	public Text mFlashMainMax = null;
	
	// Toggles	
	public LayoutWidgetToggleGroup mLampMode = null;

	// Switches
	public LayoutWidgetSwitch mLampModeSwitch = null;
	/**
	 * Head labels, values and switches exist only under feature flag 1. The head sliders and their
	 * arrows also need flag 2, so code that touches them must check both flags.
	 */
	public Text mHeadALabel = null;
	public Text mHeadAElStop = null;
	public Text mHeadAWs = null;
	/**
	 * displayHeadOn enables this switch only when feature flag 4 is set and head A is plugged in.
	 * onTouchHeadASwitch ignores clicks while it is disabled.
	 */
	public LayoutWidgetSwitch mHeadASwitch = null;
	public LayoutWidgetSlider mHeadASlider = null;
	public LayoutWidgetIcon mHeadAMinus = null;
	public LayoutWidgetIcon mHeadAPlus = null;
	public Text mHeadBLabel = null;
	public Text mHeadBElStop = null;
	public Text mHeadBWs = null;
	public LayoutWidgetSwitch mHeadBSwitch = null;
	public LayoutWidgetSlider mHeadBSlider = null;
	public LayoutWidgetIcon mHeadBMinus = null;
	public LayoutWidgetIcon mHeadBPlus = null;
	/**
	 * Holds the main slider, its arrows and its range labels. displayHeadOn hides the whole grid
	 * when neither head is on.
	 */
	public GridPane mPowerMainControlGrid = null;
	/**
	 * Holds the two head readings. The slider grid below holds the head sliders and arrows and
	 * exists only under flag 2.
	 */
	public GridPane mHeadValueGrid = null;
	public GridPane mHeadSliderGrid = null;
	/**
	 * Holds the lamp label and the mode control chosen by feature flag 5: the toggle group for
	 * values 0 and 1, the switch for 2 and 4, and the lamp icon for 3.
	 */
	public GridPane mLampModeGrid = null;
	/**
	 * The lamp A value and control grids exist only when flag 5 is 0 or 1. The lamp B grids exist
	 * only when it is 1, so they are null on every other device.
	 */
	public GridPane mLampAValueGrid = null;
	public GridPane mLampAControlGrid = null;
	public GridPane mLampBValueGrid = null;
	public GridPane mLampBControlGrid = null;
	public Text mLampLabel = null;
	public Text mLampAElStop = null;
	public LayoutWidgetIcon mLampAMinus = null;
	public LayoutWidgetIcon mLampAPlus = null;
	public LayoutWidgetSlider mLampASlider = null;
	public Text mLampAMin = null;
	public Text mLampAMax = null;
	public Text mLampBElStop = null;
	public LayoutWidgetIcon mLampBMinus = null;
	public LayoutWidgetIcon mLampBPlus = null;
	public LayoutWidgetSlider mLampBSlider = null;
	public Text mLampBMin = null;
	public Text mLampBMax = null;
	/**
	 * Indexed by the INDEX_LABEL constants. An entry stays null when init() skips its feature. The
	 * photocell and unit ID labels are the exception, because init() always creates them.
	 */
	public Text[] mLabels = new Text[COUNT_LABEL];
	/**
	 * Shares one info-grid cell with mFirmwareMark. displayFirmwareStatus shows exactly one of the
	 * two.
	 */
	public Text mFirmwareStatus = null;
	/**
	 * Free-text numeric fields that are checked when they lose focus. Sequence timeout is clamped
	 * to 100..5000, delay to 1..10000 and strobe duration to 500..5000.
	 */
	public TextField mSequenceTimeout = null;
	public TextField mDelay = null;
	public TextField mStroboDuration = null;
	public LayoutWidgetIcon mFirmwareMark = null;
	/**
	 * Settings switches. Each exists only under its own feature flag: 6 for standby, 10 for audio
	 * and 7 for the photocell switch when flag 8 is absent.
	 */
	public LayoutWidgetSwitch mStandbySwitch = null;
	public LayoutWidgetSwitch mAudioSwitch = null;
	public LayoutWidgetSwitch mPhotocellSwitch = null;

	// State
	public boolean mIsSelected = false;
	public boolean mIsIndented = false;
	public boolean mIsDragging = false;
	/**
	 * Set by a press on any of the five sliders, and cleared after that slider's release has been
	 * sent. While it is true, displayFlashPower and displayLampPower return without touching
	 * widgets, so device values cannot move a thumb under the pointer. All sliders share this one
	 * flag.
	 */
	public boolean mIsSliding = false;	
	/**
	 * Read and written only through isInitialized and setInitialized. init() does not change it.
	 */
	public boolean mIsInitialized = false;
	/**
	 * Tab code: 0 is the dashboard, 1 settings and 2 info. tabStore writes it and tabRestore reads
	 * it.
	 */
	public int mTabStored = 0;
	
	// Keys
	public int[] mGroupPos = new int[] { 0, 0, 1, 2, 3 };
	/**
	 * Maps the group picker index to the group id sent to the device, so index 0 to 3 gives group
	 * 1 to 4.
	 */
	public byte[] mGroupIds = new byte[] { 1, 2, 3, 4 };
	public String[] mGroupLabels = new String[] { "", "Group 1", "Group 2", "Group 3", "Group 4" };
	public String[] mGroupNames = new String[] { "Group 1", "Group 2", "Group 3", "Group 4" };
	/**
	 * Slots in mLabels. Each _VALUE slot holds the right-aligned value drawn in the same row as
	 * the label in the slot before it.
	 */
	static final int INDEX_LABEL_STANDBY = 0;
	static final int INDEX_LABEL_AUDIO = 1;
	static final int INDEX_LABEL_PHOTOCELL = 2;
	static final int INDEX_LABEL_RECYCLING = 3;
	static final int INDEX_LABEL_FLASH_MODE = 4;
	static final int INDEX_LABEL_SEQUENCE_TIMEOUT = 5;
	static final int INDEX_LABEL_UNIT_ADDRESS = 6;
	static final int INDEX_LABEL_DELAY = 7;
	static final int INDEX_LABEL_STROBO_DURATION = 8;
	static final int INDEX_LABEL_STROBO_FREQUENCY = 9;
	static final int INDEX_LABEL_FIRMWARE = 10;
	static final int INDEX_LABEL_FIRMWARE_VALUE = 11;
	static final int INDEX_LABEL_UNIT_ID = 12;
	static final int INDEX_LABEL_UNIT_ID_VALUE = 13;
	static final int INDEX_LABEL_FLASH_COUNT = 14;
	static final int INDEX_LABEL_FLASH_COUNT_VALUE = 15;
	static final int INDEX_LABEL_SESSION_COUNT = 16;
	static final int INDEX_LABEL_SESSION_COUNT_VALUE = 17;
	/**
	 * Size of mLabels. It must stay one greater than the highest INDEX_LABEL constant, or storing
	 * that label throws.
	 */
	static final int COUNT_LABEL = 18;
	
	/**
	 * Only stores the context and the device and registers the drag handlers. No widget exists
	 * until init() runs, so no display or tab method may be called before it.
	 */
	public LayoutViewUnit(Context aContext, PridavanDevice aPridavanDevice)
	{
		super();

		// Host
		mContext = aContext;
		mPridavanDevice = aPridavanDevice;
		
		// Set listener
		setOnDragDetected((aEvent)->{ onDragDetected(aEvent); });
		setOnDragDone((aEvent)->{ onDragDone(aEvent); });
		setOnDragDropped((aEvent)->{ onDragDropped(aEvent); });
		setOnDragOver((aEvent)->{ onDragOver(aEvent); });
	}

	//
	// UnitView
	//

	public void displayAudioMode(byte aAudioMode)
		{
		// The audio switch exists only under feature flag 10. Any nonzero mode shows as on.
		if (mPridavanDevice.mComponentLighting.mFeatureList[10] == 1)
			{
			mAudioSwitch.setActivated(aAudioMode != 0);
			}
		}

	public void displayFirmwareStatus(boolean aIsFirmwareVersionLatest, boolean aIsInternetAvailable)
		{
		// Three outcomes. With no Internet, the card shows the "No Internet" text and hides the
		// mark. With Internet and the latest firmware, it shows the up-to-date text and hides the
		// mark. With Internet and older firmware, it hides the text, shows the mark and flags the
		// info tab.
		if (mPridavanDevice.mComponentLighting.mFeatureList[13] == 1)
			{
			mFirmwareStatus.setText(aIsInternetAvailable? "Your firmware is up to date" : "No Internet");
			mFirmwareMark.setVisible(aIsInternetAvailable && !aIsFirmwareVersionLatest);
			mFirmwareStatus.setVisible(!aIsInternetAvailable || aIsFirmwareVersionLatest);
			// Removing the class before the conditional add stops has-new from being added twice
			// over repeated calls. It also clears the class once the firmware is current or the
			// connection drops.
			mTabInfo.getStyleClass().remove("has-new");
			if (aIsInternetAvailable && !aIsFirmwareVersionLatest)
				{
				mTabInfo.getStyleClass().add("has-new");
				}
			}
		}

	public void displayFirmwareVersion(String aFirmwareVersion)
		{
		// Only under feature flag 13, because the firmware value label is created only in that
		// block of init().
		if (mPridavanDevice.mComponentLighting.mFeatureList[13] == 1)
			{
			mLabels[INDEX_LABEL_FIRMWARE_VALUE].setText(aFirmwareVersion);
			}
		}

	public void displayFlashCounter(int aFlashCount, int aFlashCountSession)
		{
		// Both counter labels exist only under feature flag 12.
		if (mPridavanDevice.mComponentLighting.mFeatureList[12] == 1)
			{
			mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].setText("" + aFlashCount);
			// The session value is the total minus the second argument, floored at zero. A total
			// of 1500 with 1200 shows 300, and 1000 with 1200 shows 0 instead of -200.
			mLabels[INDEX_LABEL_SESSION_COUNT_VALUE].setText("" + Math.max(0, aFlashCount - aFlashCountSession));
			}
		}

	public void displayFlashMode()
		{
		// Only under feature flag 11, because every label, field and picker below is created in
		// the flash-mode block of init().
		if (mPridavanDevice.mComponentLighting.mFeatureList[11] == 1)
			{
			// Slots read from this array: 0 is the mode, 2 the unit address, 3 the total units, 4
			// the sequence timeout, 5 the delay, 6 the flashes-per-second index and 7 the strobe
			// duration.
			short[] aFlashModeValues = mPridavanDevice.mComponentLighting.getFlash_mode_values();
			// Mode 1 shows the sequence rows, 2 the delay row and 3 the strobe rows. Any other
			// value hides every mode row. The rows share grid cells, so the branches must stay
			// mutually exclusive, with each cell having at most one visible member.
			switch (aFlashModeValues[0])
				{
				// Sequence
				case 1:
					// Views
					show(mLabels[INDEX_LABEL_DELAY], false);
					show(mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT], true);
					show(mLabels[INDEX_LABEL_UNIT_ADDRESS], true);
					show(mLabels[INDEX_LABEL_STROBO_DURATION], false);
					show(mLabels[INDEX_LABEL_STROBO_FREQUENCY], false);

					// Fields
					show(mDelay, false);
					
					// Controls
					show(mSequenceTimeout, true);
					show(mChoiceUnitAddress, true);
					show(mSpacerSlash, true);
					show(mChoiceTotalUnits, true);
					show(mStroboDuration, false);
					show(mChoiceStroboFrequency, false);
					break;
					
				// Delay
				case 2:
					// Views
					show(mLabels[INDEX_LABEL_DELAY], true);
					show(mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT], false);
					show(mLabels[INDEX_LABEL_UNIT_ADDRESS], false);
					show(mLabels[INDEX_LABEL_STROBO_DURATION], false);
					show(mLabels[INDEX_LABEL_STROBO_FREQUENCY], false);

					// Fields
					show(mDelay, true);

					// Controls
					show(mSequenceTimeout, false);
					show(mChoiceUnitAddress, false);
					show(mSpacerSlash, false);
					show(mChoiceTotalUnits, false);
					show(mStroboDuration, false);
					show(mChoiceStroboFrequency, false);
					break;
					
				// Strobe
				case 3:
					// Views
					show(mLabels[INDEX_LABEL_DELAY], false);
					show(mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT], false);
					show(mLabels[INDEX_LABEL_UNIT_ADDRESS], false);
					show(mLabels[INDEX_LABEL_STROBO_DURATION], true);
					show(mLabels[INDEX_LABEL_STROBO_FREQUENCY], true);

					// Fields
					show(mDelay, false);

					// Controls
					show(mSequenceTimeout, false);
					show(mChoiceUnitAddress, false);
					show(mSpacerSlash, false);
					show(mChoiceTotalUnits, false);
					show(mStroboDuration, true);
					show(mChoiceStroboFrequency, true);
					break;
					
				default:
					// Views
					show(mLabels[INDEX_LABEL_DELAY], false);
					show(mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT], false);
					show(mLabels[INDEX_LABEL_UNIT_ADDRESS], false);
					show(mLabels[INDEX_LABEL_STROBO_DURATION], false);
					show(mLabels[INDEX_LABEL_STROBO_FREQUENCY], false);

					// Fields
					show(mDelay, false);

					// Controls
					show(mSequenceTimeout, false);
					show(mChoiceUnitAddress, false);
					show(mSpacerSlash, false);
					show(mChoiceTotalUnits, false);
					show(mStroboDuration, false);
					show(mChoiceStroboFrequency, false);
					break;
				}

			// Fields
			if (!mSequenceTimeout.isFocused()) mSequenceTimeout.setText(Short.toString(aFlashModeValues[4]));
			// A focused field is being edited. Overwriting it would discard the user's typing, so
			// only unfocused fields take the device value.
			if (!mDelay.isFocused()) mDelay.setText(Short.toString(aFlashModeValues[5]));
			if (!mStroboDuration.isFocused()) mStroboDuration.setText(Short.toString(aFlashModeValues[7]));

			// Controls
			mChoiceFlashMode.setOnAction(null);
			// The handler is detached during this programmatic select so it is not treated as a
			// user choice and sent back. The position tables turn raw device values into list
			// indices: mode value m selects item mFlashModePosition[m].
			mChoiceFlashMode.getSelectionModel().select(mPridavanDevice.mComponentLighting.mFlashModePosition[aFlashModeValues[0]]);
			mChoiceFlashMode.setOnAction((aEvent)->{ onValueChangedFlashMode(aEvent); });

			// The unit address and total units pickers share onValueChangedFlashModeSequence,
			// which resends both indices together with the current timeout text.
			mChoiceUnitAddress.setOnAction(null);
			mChoiceUnitAddress.getSelectionModel().select(mPridavanDevice.mComponentLighting.mUnitAddressPosition[aFlashModeValues[2]]);
			mChoiceUnitAddress.setOnAction((aEvent)->{ onValueChangedFlashModeSequence(aEvent); });

			mChoiceTotalUnits.setOnAction(null);
			mChoiceTotalUnits.getSelectionModel().select(mPridavanDevice.mComponentLighting.mTotalUnitsPosition[aFlashModeValues[3]]);
			mChoiceTotalUnits.setOnAction((aEvent)->{ onValueChangedFlashModeSequence(aEvent); });

			mChoiceStroboFrequency.setOnAction(null);
			mChoiceStroboFrequency.getSelectionModel().select(mPridavanDevice.mComponentLighting.mFlashesPerSecondPosition[aFlashModeValues[6]]);
			mChoiceStroboFrequency.setOnAction((aEvent)->{ onValueChangedStroboFrequency(aEvent); });
			}
		}


	@Override
	public void displayFlashPower(byte[] aPower)
		{
		// Skipped entirely while a slider is held. An update that arrives mid-drag therefore
		// neither moves the thumb nor overwrites the live readings written by the onValueChange
		// handlers.
		if (!mIsSliding)
			{
			// Compute range
			FlashDevice aDevice = mPridavanDevice.mComponentLighting;
			// Device power values are tenths of a stop: a raw 55 becomes 5.5, and a raw 0 becomes
			// 0.0.
			float aElStopMainMin = ((float)aDevice.getMinFlashPowerMain()) / 10.0f;
			float aElStopMainMax = ((float)aDevice.getMaxFlashPowerMain()) / 10.0f;
			float aElStopMainValue = ((float)aPower[0]) / 10.0f;

			// Set values and ranges
			mFlashMainMin.setText("" + aElStopMainMin);
			mFlashMainMax.setText("" + aElStopMainMax);
			// The labels show the raw value, but the slider value is clamped into [min, max]. With
			// a range of 1.0 to 10.0, a value of 11.0 reads 11.0 while the thumb sits at 10.0.
			mFlashMainElStop.setText("" + aElStopMainValue);
			mFlashMainWs.setText(mContext.mUtil.fstopToJouleString(aPower[0]));
			// The range is set before the value, so the clamped value is placed against this
			// device's range and not the 0 to 100 range the slider was built with.
			mFlashMainSlider.setMin(aElStopMainMin);
			mFlashMainSlider.setMax(aElStopMainMax);
			mFlashMainSlider.setValue(Math.max(aElStopMainMin, Math.min(aElStopMainValue, aElStopMainMax)));

			// Heads A and B
			if (aDevice.mFeatureList[1] == 1)
				{
				// Compute range
				float aElStopHeadAValue = ((float)aPower[1]) / 10.0f;
				// The head readings and joule texts need only flag 1, because those Text nodes are
				// created whenever heads exist.
				float aElStopHeadBValue = ((float)aPower[2]) / 10.0f;
				
				// Set values and ranges
				mHeadAElStop.setText("" + aElStopHeadAValue);
				mHeadBElStop.setText("" + aElStopHeadBValue);
				mHeadAWs.setText(mContext.mUtil.fstopToJouleString(aPower[1]));
				mHeadBWs.setText(mContext.mUtil.fstopToJouleString(aPower[2]));
				// Head sliders exist only under flag 2. Each head has its own range getters, so
				// heads A and B may have different limits.
				if (aDevice.mFeatureList[2] == 1)
					{
					// Compute range
					float aElStopHeadAMin = ((float)aDevice.getMinFlashPowerHeadA()) / 10.0f;
					float aElStopHeadAMax = ((float)aDevice.getMaxFlashPowerHeadA()) / 10.0f;

					// Set values and ranges
					mHeadASlider.setMin(aElStopHeadAMin);
					mHeadASlider.setMax(aElStopHeadAMax);
					mHeadASlider.setValue(Math.max(aElStopHeadAMin, Math.min(aElStopHeadAValue, aElStopHeadAMax)));

					// Compute range
					float aElStopHeadBMin = ((float)aDevice.getMinFlashPowerHeadB()) / 10.0f;
					float aElStopHeadBMax = ((float)aDevice.getMaxFlashPowerHeadB()) / 10.0f;
					
					// Set values and ranges
					mHeadBSlider.setMin(aElStopHeadBMin);
					mHeadBSlider.setMax(aElStopHeadBMax);
					mHeadBSlider.setValue(Math.max(aElStopHeadBMin, Math.min(aElStopHeadBValue, aElStopHeadBMax)));
					}
				}
			}
		}

	@Override
	public void displayFriendlyName(String aFriendlyName)
		{
		// Always overwrites the field, even while the user is editing it. This differs from the
		// focus checks in displayFlashMode.
		mFriendlyName.setText(aFriendlyName);
		}


	@Override
	public void displayGroup(byte aGroup)
		{
		// Groups 1 to 4 map to style class group-N and picker index N-1. Zero or a negative byte
		// falls back to group 4 and index 3. For example, aGroup 2 gives group-2 and index 1.
		int aGroupIndex = (aGroup > 0)? (int)aGroup : 4;
		int aSelectorIndex = (aGroup > 0)? (aGroup - 1) : 3;

		// Change group linked color
		getStyleClass().removeAll("group-1", "group-2", "group-3", "group-4");
		// All four group classes are removed first, so the card always carries exactly one of
		// them.
		getStyleClass().add("group-" + aGroupIndex);

		// Change group selection
		mChoiceGroup.setOnAction(null);
		// The handler is detached while the index is set, so setting the group from the device
		// does not call setGroup again.
		mChoiceGroup.getSelectionModel().select(aSelectorIndex);
		mChoiceGroup.setOnAction((aEvent)->{ onValueChangedGroup(aEvent); });
		}


	@Override
	public void displayHeadOn(int aHeadOnMask, int aHeadPluggedMask)
		{
		// Bit 0: head A, bit 1: head B
		boolean aIsHeadAOn = (aHeadOnMask & 1) != 0;
		// Worked masks: 3 means both heads are on, 2 means only head B is on, and 0 means neither
		// is on. The plugged mask is decoded the same way.
		boolean aIsHeadBOn = (aHeadOnMask & 2) != 0;
		boolean aIsHeadAPlugged = (aHeadPluggedMask & 1) != 0;
		boolean aIsHeadBPlugged = (aHeadPluggedMask & 2) != 0;
		// Every head widget touched in this block exists only under flag 1. The lamp part further
		// down runs regardless of heads.
		if (mPridavanDevice.mComponentLighting.mFeatureList[1] == 1)
			{
			// Main power controls
			mPowerMainControlGrid.setVisible(aIsHeadAOn || aIsHeadBOn);

			// Head switches
			mHeadASwitch.setEnabled(mPridavanDevice.mComponentLighting.mFeatureList[4] == 1 && aIsHeadAPlugged);
			// Clicks are handled only when flag 4 is set and the head is plugged in. The click
			// handler is detached while the device state is written and reattached afterwards.
			mHeadASwitch.setOnMouseClicked(null);
			mHeadASwitch.setActivated(aIsHeadAOn);
			mHeadASwitch.setOnMouseClicked((aEvent)->{ onTouchHeadASwitch(aEvent); });

			mHeadBSwitch.setEnabled(mPridavanDevice.mComponentLighting.mFeatureList[4] == 1 && aIsHeadBPlugged);
			mHeadBSwitch.setOnMouseClicked(null);
			mHeadBSwitch.setActivated(aIsHeadBOn);
			mHeadBSwitch.setOnMouseClicked((aEvent)->{ onTouchHeadBSwitch(aEvent); });

			// Values
			mHeadAElStop.setVisible(aIsHeadAOn);
			// The reading and joule text of a head are hidden while that head is off.
			mHeadAWs.setVisible(aIsHeadAOn);
			mHeadBElStop.setVisible(aIsHeadBOn);
			mHeadBWs.setVisible(aIsHeadBOn);
			
			// Controls
			if (mPridavanDevice.mComponentLighting.mFeatureList[2] == 1)
				{
				// Group A
				mHeadAMinus.setVisible(aIsHeadAOn);
				// Arrows and sliders exist only under flag 2, so they are hidden separately from
				// the readings above.
				mHeadAPlus.setVisible(aIsHeadAOn);
				mHeadASlider.setVisible(aIsHeadAOn);

				// Group B
				mHeadBMinus.setVisible(aIsHeadBOn);
				mHeadBPlus.setVisible(aIsHeadBOn);
				mHeadBSlider.setVisible(aIsHeadBOn);
				}
			
			// Ratios
			if (mPridavanDevice.mComponentLighting.mFeatureList[3] == 1)
				{
				// The ratio picker is shown while at least one head is on, matching the main power
				// controls.
				mChoiceRatio.setVisible(aIsHeadAOn || aIsHeadBOn);
				}
			}
		
		// Lamps
		if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 0)
			{
			// Lamp grids follow the heads. Flag 5 value 0 ties the single lamp to head A, value 1
			// ties lamps A and B to heads A and B, and values 2 and 3 toggle only the mode grid.
			mLampModeGrid.setVisible(aIsHeadAOn || aIsHeadBOn);
			mLampAValueGrid.setVisible(aIsHeadAOn);
			mLampAControlGrid.setVisible(aIsHeadAOn);
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1)
			{
			mLampModeGrid.setVisible(aIsHeadAOn || aIsHeadBOn);
			mLampAValueGrid.setVisible(aIsHeadAOn);
			mLampAControlGrid.setVisible(aIsHeadAOn);
			mLampBValueGrid.setVisible(aIsHeadBOn);
			mLampBControlGrid.setVisible(aIsHeadBOn);
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 2)
			{
			mLampModeGrid.setVisible(aIsHeadAOn || aIsHeadBOn);
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 3)
			{
			mLampModeGrid.setVisible(aIsHeadAOn || aIsHeadBOn);
			}
		}

	@Override
	public void displayInteractionStatus(boolean aIsStandbyOn, int aHeadOnMask)
		{
		}


	@Override
	public void displayLampMode(int aMode)
		{
		// Flag 5 values 0 and 1 use the three-way toggle. Mode 0 selects Off, mode 2 selects Prop,
		// and every other mode, including 1 and 3, selects Free. Values 2 and 4 use the switch,
		// which shows any nonzero mode as on.
		if ((mPridavanDevice.mComponentLighting.mFeatureList[5] == 0) ||
				(mPridavanDevice.mComponentLighting.mFeatureList[5] == 1))
			{
			// Toggle group
			switch (aMode)
				{
				case 0:
					mLampMode.onLeft();
					break;
				case 2:
					mLampMode.onCenter();
					break;
				default:
					mLampMode.onRight();
					break;
				}
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 2)
			{
			// Switch
			mLampModeSwitch.setActivated(aMode != 0);
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 4)
			{
			// Switch
			mLampModeSwitch.setActivated(aMode != 0);
			}
		}

	@Override
	public void displayLampPower(byte[] aLampPowerValues)
		{
		// Only for units with lamp sliders
		if ((mPridavanDevice.mComponentLighting.mFeatureList[5] == 0) ||
				(mPridavanDevice.mComponentLighting.mFeatureList[5] == 1))
			{
			// Lamp sliders exist only for flag 5 values 0 and 1, and, like the flash sliders, they
			// are left alone while any slider is held.
			if (!mIsSliding)
				{
				// Compute range
				FlashDevice aDevice = mPridavanDevice.mComponentLighting;
				// aElStopValue holds the lamp minimum. Both lamps share the one range from
				// getMin_lamp_power and getMax_lamp_power.
				float aElStopValue = ((float)aDevice.getMin_lamp_power()) / 10.0f;
				float aElStopMax = ((float)aDevice.getMax_lamp_power()) / 10.0f;
				float aElStopLampA = ((float)aLampPowerValues[0]) / 10.0f;
				
				// Set values and range
				mLampAMin.setText("" + aElStopValue);
				mLampAMax.setText("" + aElStopMax);
				mLampAElStop.setText("" + aElStopLampA);
				mLampASlider.setMin(aElStopValue);
				mLampASlider.setMax(aElStopMax);
				mLampASlider.setValue(Math.max(aElStopValue, Math.min(aElStopLampA, aElStopMax)));

				// Lamp B
				if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1)
					{
					// Compute range
					float aElStopLampB = ((float)aLampPowerValues[1]) / 10.0f;
					
					// Set values and range
					mLampBMin.setText("" + aElStopValue);
					// Lamp B exists only when flag 5 is 1. It reads slot 1 of the array and reuses
					// lamp A's range.
					mLampBMax.setText("" + aElStopMax);
					mLampBElStop.setText("" + aElStopLampB);
					mLampBSlider.setMin(aElStopValue);
					mLampBSlider.setMax(aElStopMax);
					mLampBSlider.setValue(Math.max(aElStopValue, Math.min(aElStopLampB, aElStopMax)));
					}
				}
			}
		}

	public void displayPhotocellMode(byte aPhotocellMode)
		{
		// The picker takes priority over the switch when flags 8 and 7 are both set. This matches
		// init(), which creates only the picker in that case. The position table turns the raw
		// mode into a list index.
		if (mPridavanDevice.mComponentLighting.mFeatureList[8] == 1)
			{
			mChoicePhotocell.setOnAction(null);
			mChoicePhotocell.getSelectionModel().select(mPridavanDevice.mComponentLighting.mPhotocellPosition[aPhotocellMode]);
			mChoicePhotocell.setOnAction((aEvent)->{ onValueChangedPhotocell(aEvent); });
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[7] == 1)
			{
			mPhotocellSwitch.setActivated(aPhotocellMode != 0);
			}
		}

	public void displayPowerRatio(byte aPowerRatio)
		{
		// Only under flag 3. The ratio value is translated to a picker index by
		// mPowerRatioPosition, with the handler detached during the select.
		if (mPridavanDevice.mComponentLighting.mFeatureList[3] == 1)
			{
			mChoiceRatio.setOnAction(null);
			mChoiceRatio.getSelectionModel().select(mPridavanDevice.mComponentLighting.mPowerRatioPosition[aPowerRatio]);
			mChoiceRatio.setOnAction((aEvent)->{ onValueChangedRatio(aEvent); });
			}
		}

	public void displayRecyclingMode(byte aRecyclingMode)
		{
		// Only under flag 9. The recycling value is translated to an index through
		// mRecyclingModePosition, with the handler detached during the select.
		if (mPridavanDevice.mComponentLighting.mFeatureList[9] == 1)
			{
			mChoiceRecycling.setOnAction(null);
			mChoiceRecycling.getSelectionModel().select(mPridavanDevice.mComponentLighting.mRecyclingModePosition[aRecyclingMode]);
			mChoiceRecycling.setOnAction((aEvent)->{ onValueChangedRecycling(aEvent); });
			}
		}

	@Override
	public Node getViewNode()
		{
		// The card is its own node, so the view and its scene node are the same object.
		return this;
		}
	
	/**
	 * Builds the whole card in one pass. First come the header widgets on the card's own grid,
	 * then the dashboard, settings and info grids, and finally everything is attached in paint
	 * order. Each feature block runs only when its flag is set. Calling it twice would attach a
	 * second set of children.
	 */
	@Override
	public void init()
		{
		// Retrieve flash unit prototype
		Unit_Prototype_Json aFlashUnitPrototype = mContext.mUnitPrototypes.get(mPridavanDevice.getProductId());
		
		// Apply properties
		setFillHeight(this, true);
		getStyleClass().addAll("day-theme");
		setStyle("-fx-background-color: rgb(255,255,255);-fx-background-insets: 0px;-fx-background-radius: 3px 3px 3px 3px / 3px 3px 3px 3px;");
		
		// Groups columns
		ColumnConstraints aColumnLeft = new ColumnConstraints(-1.0,-1.0,-1.0, Priority.NEVER, HPos.LEFT, false);
		aColumnLeft.setPercentWidth(56.0);
		ColumnConstraints aColumnMiddle = new ColumnConstraints(-1.0,-1.0,-1.0, Priority.NEVER, HPos.LEFT, false);
		aColumnMiddle.setPercentWidth(26.0);
		ColumnConstraints aColumnRight = new ColumnConstraints(-1.0,-1.0,-1.0, Priority.NEVER, HPos.LEFT, false);
		aColumnRight.setPercentWidth(18.0);
		
		// Rows
		RowConstraints aTabRow = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aTabRow.setPercentHeight(7.0);
		RowConstraints aMiddleRow = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aMiddleRow.setPercentHeight(21.0);
		RowConstraints aBottomRow = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aBottomRow.setPercentHeight(72.0);

		// Group selection
		List<String> aCheckboxImages = Arrays.asList("group_checkbox_enabled.svg", "group_checkbox_activated.svg");
		// Starts at index 0, the unselected picture, matching mIsSelected false.
		mIconCheckbox = mContext.mUtil.factoryIconSet(26, 26, aCheckboxImages, 0);
		mIconCheckbox.getStyleClass().add("group-color");
		mIconCheckbox.setOnMouseClicked((aEvent)->{ onTouchSelectionCheckbox(aEvent); });
		// The checkbox, the group picker and the dashboard tab all share cell (0, 0). Left insets
		// of 0, 27 and 72 set them side by side.
		GridPane.setConstraints(mIconCheckbox, 0, 0, 1, 2);

		// Group selection choice
		mChoiceGroup = new ComboBox<String>();
		// Items "1" to "4". The selected index, not the text, is what onValueChangedGroup turns
		// into a group id.
		mChoiceGroup.getItems().addAll(IntStream.rangeClosed(1, 4).mapToObj(Integer::toString).collect(Collectors.toList()));
		mChoiceGroup.setMinSize(45.0, 26.0);
		mChoiceGroup.setPrefSize(45.0, 26.0);
		mChoiceGroup.setMaxSize(45.0, 26.0);
		mChoiceGroup.getStyleClass().addAll("tab-choice", "rounded-right");
		mChoiceGroup.setOnAction((aEvent)->{ onValueChangedGroup(aEvent); });
		GridPane.setConstraints(mChoiceGroup, 0, 0, 1, 2, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 27.0));
		
		// Dashboard tab
		mTabDashboard = new LayoutWidgetIcon(mContext, 26.0, null, "Dashboard", mContext.mFontRegular, 14.0, mContext.mDayGraphicsColor);
		mTabDashboard.setMaxWidth(Double.MAX_VALUE);
		mTabDashboard.setOnMouseClicked((aEvent)->{ onTouchTabDashboard(aEvent); });
		mTabDashboard.getStyleClass().addAll("tab", "activated");
		GridPane.setConstraints(mTabDashboard, 0, 0, 1, 2, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS, new Insets(0.0, 0.0, 0.0, 72.0));
		GridPane.setFillWidth(mTabDashboard, true);

		// Settings tab
		mTabSettings = new LayoutWidgetIcon(mContext, 26.0, null, "Settings", mContext.mFontRegular, 14.0, mContext.mDayGraphicsColor);
		mTabSettings.setMaxWidth(Double.MAX_VALUE);
		mTabSettings.setOnMouseClicked((aEvent)->{ onTouchTabSettings(aEvent); });
		mTabSettings.getStyleClass().addAll("tab", "rounded-left");
		GridPane.setConstraints(mTabSettings, 1, 0, 1, 2, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
		GridPane.setFillWidth(mTabSettings, true);
		
		// Mark for unread information
		Pane hasNew = new Pane();
		hasNew.setTranslateX(13.0);
		hasNew.setTranslateY(5.0);
		hasNew.getStyleClass().addAll("has-new-mark");
		hasNew.setMinSize(9.0, 9.0);
		hasNew.setPrefSize(9.0, 9.0);
		hasNew.setMaxSize(9.0, 9.0);

		// Info tab
		mTabInfo = new LayoutWidgetIcon(mContext, 26.0, null, "Info", mContext.mFontRegular, 14.0, mContext.mDayGraphicsColor);
		mTabInfo.setAlignment(Pos.CENTER);
		mTabInfo.setMaxWidth(Double.MAX_VALUE);
		mTabInfo.setOnMouseClicked((aEvent)->{ onTouchTabInfo(aEvent); });
		mTabInfo.getStyleClass().addAll("tab", "last");
		mTabInfo.getChildren().add(hasNew);
		GridPane.setConstraints(mTabInfo, 2, 0, 1, 2, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.ALWAYS);
		GridPane.setFillWidth(mTabInfo, true);
		
		// Unit picture
		mImageUnit = new ImageView();
		mImageUnit.setFitWidth(100);
		mImageUnit.setFitHeight(100);
		mImageUnit.setPreserveRatio(true);
		mImageUnit.setSmooth(true);
		// The picture, signal icon, battery icon and name all share the cell at row 1 spanning
		// three columns. Their translate offsets place them relative to the cell centre.
		mImageUnit.setTranslateX(-96.0);
		mImageUnit.setTranslateY(1.0);
		mImageUnit.setOnMouseClicked((aEvent)->{ onTouchProductPicture(aEvent); });

		// Product picture
		GridPane.setConstraints(mImageUnit, 0, 1, 3, 2, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);
		// No image is set when the device reports no URL, so the view stays empty rather than
		// failing.
		URL aImageUrl = mPridavanDevice.getImageUrl();
		if (aImageUrl != null) mImageUnit.setImage(new Image(aImageUrl.toString()));
		
		// Signal strength
		List<String> aSignalStrengthImages = Arrays.asList("day_signal_0.svg", "day_signal_1.svg", "day_signal_2.svg", "day_signal_3.svg");
		mIconSignal = mContext.mUtil.factoryIconSet(24, 24, aSignalStrengthImages, 0);
		mIconSignal.setTranslateX(-23.0);
		mIconSignal.setTranslateY(18.0);
		GridPane.setConstraints(mIconSignal, 0, 1, 3, 2, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);

		// Battery level
		List<String> aBatteryLevelPictures = Arrays.asList("day_battery_0.svg", "day_battery_1.svg", "day_battery_2.svg", "day_battery_3.svg");
		mUnitBatteryIcon = mContext.mUtil.factoryIconSet(24, 24, aBatteryLevelPictures, 0);
		mUnitBatteryIcon.setTranslateX(16.0);
		mUnitBatteryIcon.setTranslateY(18.0);
		mUnitBatteryIcon.setVisible(false); // shown once a battery level is displayed
		GridPane.setConstraints(mUnitBatteryIcon, 0, 1, 3, 2, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 0.0));
		
		// Friendly name
		mFriendlyName = new TextField();
		mFriendlyName.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 17.5));
		mFriendlyName.setPrefWidth(198.0);
		mFriendlyName.setText("");
		mFriendlyName.setTranslateX(56.0);
		mFriendlyName.setTranslateY(47.125);
		GridPane.setConstraints(mFriendlyName, 0, 1, 3, 2, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER);
		// Editing is wired only under feature flag 0. Without it, the field is read-only and never
		// sends a name.
		if (mPridavanDevice.mComponentLighting.mFeatureList[0] == 1)
			{
			mFriendlyName.focusedProperty().addListener((aObservable, aOldValue, aNewValue)->{ onFocusChangeFriendlyName(aObservable, aOldValue, aNewValue); });
			mFriendlyName.setOnKeyReleased((aEvent)->{ onKey(aEvent); });
			}
		else
			{
			mFriendlyName.setEditable(false);
			}
			
		// Dark mask for main dashboard
		mDarkMask = new Pane();
		// Translucent layer over the whole card, shown by displayStandbyMode. Because it is
		// mouse-transparent, the controls under it still receive clicks.
		mDarkMask.setStyle("-fx-background-color: rgba(0, 0, 0, 0.45);");
		mDarkMask.setMouseTransparent(true);
		mDarkMask.setVisible(false);
		GridPane.setFillWidth(mDarkMask, true);
		GridPane.setFillHeight(mDarkMask, true);
		GridPane.setConstraints(mDarkMask, 0, 0, 3, 3);

		// Add to the view
		getColumnConstraints().addAll(aColumnLeft, aColumnMiddle, aColumnRight);
		// The constraints are attached after all header widgets are configured. Placement is read
		// at layout time, so this order makes no difference.
		getRowConstraints().addAll(aTabRow, aMiddleRow, aBottomRow);

		//
		// Dashboard view
		//
		
		// Columns
		ColumnConstraints aColumnV = new ColumnConstraints(-1.0,-1.0,-1.0, Priority.NEVER, HPos.CENTER, false);
		aColumnV.setPercentWidth(100.0);

		// Rows
		RowConstraints aRowV1 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV1.setPercentHeight(10.0);
		RowConstraints aRowV2 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV2.setPercentHeight(20.0);
		RowConstraints aRowV3 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV3.setPercentHeight(9.0);
		RowConstraints aRowV4 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV4.setPercentHeight(8.0);
		RowConstraints aRowV5 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV5.setPercentHeight(14.0);
		RowConstraints aRowV6 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV6.setPercentHeight(12.0);
		RowConstraints aRowV7 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV7.setPercentHeight(7.0);
		RowConstraints aRowV8 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowV8.setPercentHeight(20.0);
		
		// Grid
		mViewDashboard = new GridPane();
		mViewDashboard.getColumnConstraints().addAll(aColumnV);
		mViewDashboard.getRowConstraints().addAll(aRowV1, aRowV2, aRowV3, aRowV4, aRowV5, aRowV6, aRowV7, aRowV8);
		mViewDashboard.getStyleClass().add("group-color");
		GridPane.setFillWidth(mViewDashboard, true);
		GridPane.setFillHeight(mViewDashboard, true);
		GridPane.setConstraints(mViewDashboard, 0, 2, 3, 1, HPos.CENTER, VPos.TOP);

		// Dashboard: ratio
		if (mPridavanDevice.mComponentLighting.mFeatureList[3] == 1)
			{
			// The ratio picker sits at the left of rows 1 to 7, pushed there by a 226 right inset.
			// The main power grids then shrink to 211 wide with an 89 left inset (211 + 89 = 300)
			// to leave it room.
			mChoiceRatio = new ComboBox<String>();
			mChoiceRatio.getItems().addAll("50/50", "66/33");
			mChoiceRatio.setMinSize(73.0, 26.0);
			mChoiceRatio.setPrefSize(73.0, 26.0);
			mChoiceRatio.setMaxSize(73.0, 26.0);
			mChoiceRatio.getStyleClass().addAll("padded", "rounded");
			mChoiceRatio.setOnAction((aEvent)->{ onValueChangedRatio(aEvent); });
			GridPane.setConstraints(mChoiceRatio, 0, 1, 1, 7, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(11.0, 226.0, 0.0, 0.0));
			mViewDashboard.getChildren().addAll(mChoiceRatio);
			}

		// Dashboard: Flash main power
		RowConstraints aRow100p = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		// A single full-height row constraint shared by every sub-grid below, so each sub-grid has
		// exactly one cell and uses insets to place its children.
		aRow100p.setPercentHeight(100.0);
		mFlashMainElStop = new Text("");
		mFlashMainElStop.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
		mFlashMainElStop.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 35.0f));
		TextFlow aBoxFlashMainElStop = new TextFlow();
		aBoxFlashMainElStop.setTextAlignment(TextAlignment.CENTER);
		aBoxFlashMainElStop.getChildren().add(mFlashMainElStop);
		// The baseline offset is read after the font is set, so the top inset puts the text
		// baseline at y 34 whatever the font size. For example, a baseline offset of 28 gives an
		// inset of 6.
		GridPane.setConstraints(aBoxFlashMainElStop, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(34.0 - mFlashMainElStop.getBaselineOffset(), 0, 0, 0));
		mFlashMainWs = new Text("");
		mFlashMainWs.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		mFlashMainWs.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
		TextFlow aBoxFlashMainWs = new TextFlow();
		aBoxFlashMainWs.setTextAlignment(TextAlignment.LEFT);
		aBoxFlashMainWs.getChildren().add(mFlashMainWs);
		GridPane.setConstraints(aBoxFlashMainWs, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(34.0 - mFlashMainWs.getBaselineOffset(), 0.0, 0.0, 27.0));

		// The main reading and its joule text share the one cell: the reading is centred and the
		// joule text is left-aligned with a 27 left inset.
		GridPane aPowerMainValueGrid = new GridPane();
		aPowerMainValueGrid.getColumnConstraints().addAll(aColumnV);
		aPowerMainValueGrid.getRowConstraints().addAll(aRow100p);
		aPowerMainValueGrid.getChildren().addAll(aBoxFlashMainWs, aBoxFlashMainElStop);
		// Same width rule as the control grid below: 211 wide beside the ratio picker, otherwise
		// 300 wide across all rows.
		if (mPridavanDevice.mComponentLighting.mFeatureList[3] == 1)
			{
			aPowerMainValueGrid.setMinWidth(211);
			aPowerMainValueGrid.setPrefWidth(211);
			GridPane.setConstraints(aPowerMainValueGrid, 0, 0, 1, 8, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 89.0));
			}
		else
			{
			aPowerMainValueGrid.setMinWidth(300);
			aPowerMainValueGrid.setPrefWidth(300);
			GridPane.setConstraints(aPowerMainValueGrid, 0, 0, 1, 8);
			}
		mViewDashboard.getChildren().addAll(aPowerMainValueGrid);

		mFlashMainMin = new Text("");
		mFlashMainMin.setFill(Color.web(mContext.mDayGraphicsColor, 1f));
		mFlashMainMin.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
		TextFlow aBoxFlashMainMin = new TextFlow();
		aBoxFlashMainMin.setTextAlignment(TextAlignment.LEFT);
		aBoxFlashMainMin.getChildren().add(mFlashMainMin);
		GridPane.setConstraints(aBoxFlashMainMin, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(51.0 - mFlashMainMin.getBaselineOffset(), 0, 0, 27.0));

		mFlashMainMax = new Text("");
		mFlashMainMax.setFill(Color.web(mContext.mDayGraphicsColor, 1f));
		mFlashMainMax.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
		TextFlow aBoxFlashMainMax = new TextFlow();
		aBoxFlashMainMax.setTextAlignment(TextAlignment.RIGHT);
		aBoxFlashMainMax.getChildren().add(mFlashMainMax);
		GridPane.setConstraints(aBoxFlashMainMax, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(51.0 - mFlashMainMax.getBaselineOffset(), 27.0, 0.0, 0.0));

		// Built with range 0 to 100. displayFlashPower replaces this with the device range. The
		// listener runs on every value change and only updates the readings.
		mFlashMainSlider = new LayoutWidgetSlider(mContext, 0.0, 100.0, (aObservable, aOldVal, aNewVal) -> { onValueChangeFlashMain(aObservable, aOldVal, aNewVal); });
		mFlashMainSlider.setMinHeight(48.0);
		mFlashMainSlider.setPrefHeight(48.0);
		// The press sets mIsSliding. The release sends the final value and clears the flag again.
		mFlashMainSlider.setOnMousePressed((aEvent)->{ onMousePressedFlashMain(aEvent); });
		mFlashMainSlider.setOnMouseReleased((aEvent)->{ onMouseReleasedFlashMain(aEvent); });
		GridPane.setFillWidth(mFlashMainSlider, true);
		GridPane.setConstraints(mFlashMainSlider, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0, 23, 0, 23));

		// Arrow icons
		List<String> aArrowLeftImages = Arrays.asList("night_arrow_left_activated.svg");
		// setGesture takes the short-touch handler first and the long-touch handler second. Each
		// arrow steps by 1 or by 10 tenths.
		mFlashMainMinus = mContext.mUtil.factoryIconSet(22, 22, aArrowLeftImages, 0);
		mFlashMainMinus.setGesture((aEvent)->{ onTouchFlashMainMinus(aEvent); }, (aEvent)->{ onLongTouchFlashMainMinus(aEvent); });
		GridPane.setConstraints(mFlashMainMinus, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(13.0, 0, 0, 0));
		List<String> aArrowRightImages = Arrays.asList("night_arrow_right_activated.svg");
		mFlashMainPlus = mContext.mUtil.factoryIconSet(22, 22, aArrowRightImages, 0);
		mFlashMainPlus.setGesture((aEvent)->{ onTouchFlashMainPlus(aEvent); }, (aEvent)->{ onLongTouchFlashMainPlus(aEvent); });
		GridPane.setConstraints(mFlashMainPlus, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(13.0, 0, 0, 0));
		
		// Starts at row 1, one row below the value grid, so the slider sits under the big reading.
		mPowerMainControlGrid = new GridPane();
		mPowerMainControlGrid.getColumnConstraints().addAll(aColumnV);
		mPowerMainControlGrid.getRowConstraints().addAll(aRow100p);
		mPowerMainControlGrid.getChildren().addAll(aBoxFlashMainMin, aBoxFlashMainMax, mFlashMainSlider, mFlashMainMinus, mFlashMainPlus);
		if (mPridavanDevice.mComponentLighting.mFeatureList[3] == 1)
			{
			mPowerMainControlGrid.setMinWidth(211);
			mPowerMainControlGrid.setPrefWidth(211);
			GridPane.setConstraints(mPowerMainControlGrid, 0, 1, 1, 7, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0, 0, 0, 89.0));
			}
		else
			{
			mPowerMainControlGrid.setMinWidth(300);
			mPowerMainControlGrid.setPrefWidth(300);
			GridPane.setConstraints(mPowerMainControlGrid, 0, 1, 1, 7);
			}
		mViewDashboard.getChildren().addAll(mPowerMainControlGrid);
		
		// Head A & B control grids
		if (mPridavanDevice.mComponentLighting.mFeatureList[1] == 1)
			{
			// Head A label
			mHeadALabel = new Text("Head A");
			// The head switch row sits at dashboard row 2. Label A and its switch are on the left,
			// and label B and its switch are mirrored on the right.
			mHeadALabel.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mHeadALabel.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxHeadALabel = new TextFlow();
			aBoxHeadALabel.setTextAlignment(TextAlignment.LEFT);
			aBoxHeadALabel.getChildren().add(mHeadALabel);
			GridPane.setConstraints(aBoxHeadALabel, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(24.0 - mHeadALabel.getBaselineOffset(), 0.0, 0.0, 27.0));

			// Head A switch
			mHeadASwitch = new LayoutWidgetSwitch(mContext, 36, 22);
			mHeadASwitch.setOnMouseClicked((aEvent)->{ onTouchHeadASwitch(aEvent); });
			// The head A switch sits 88 px from the left, beside its label. Head B mirrors this
			// from the right with insets of 75 and 27.
			GridPane.setConstraints(mHeadASwitch, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(8.0, 0.0, 0.0, 88.0));

			// Head B label
			mHeadBLabel = new Text("Head B");
			mHeadBLabel.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mHeadBLabel.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxHeadBLabel = new TextFlow();
			aBoxHeadBLabel.setTextAlignment(TextAlignment.RIGHT);
			aBoxHeadBLabel.getChildren().add(mHeadBLabel);
			GridPane.setConstraints(aBoxHeadBLabel, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(24.0 - mHeadBLabel.getBaselineOffset(), 75.0, 0.0, 0.0));
			
			// Head B switch
			mHeadBSwitch = new LayoutWidgetSwitch(mContext, 36, 22);
			mHeadBSwitch.setOnMouseClicked((aEvent)->{ onTouchHeadBSwitch(aEvent); });
			GridPane.setConstraints(mHeadBSwitch, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(8.0, 27.0, 0.0, 0.0));
			
			GridPane aHeadSwitchGrid = new GridPane();
			aHeadSwitchGrid.getColumnConstraints().addAll(aColumnV);
			aHeadSwitchGrid.getRowConstraints().addAll(aRow100p);
			aHeadSwitchGrid.getChildren().addAll(aBoxHeadBLabel, aBoxHeadALabel, mHeadBSwitch, mHeadASwitch);
			aHeadSwitchGrid.setMinWidth(300);
			aHeadSwitchGrid.setPrefWidth(300);
			GridPane.setConstraints(aHeadSwitchGrid, 0, 2, 1, 6, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0, 0, 0.0));
			
			// If head switches are not supported
			if (mPridavanDevice.mComponentLighting.mFeatureList[4] != 1)
				{
				// Without flag 4, both switches get a disabled style class. displayHeadOn also
				// keeps them disabled, so clicks on them are ignored.
				mHeadASwitch.getStyleClass().add("disabled");
				mHeadBSwitch.getStyleClass().add("disabled");
				}
			
			mViewDashboard.getChildren().addAll(aHeadSwitchGrid);
			
			// Head A: value
			mHeadAElStop = new Text("0.0");
			// Head readings start as "0.0" and stay that way until displayFlashPower runs.
			mHeadAElStop.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
			mHeadAElStop.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 21.0f));
			TextFlow aBoxHeadAElStop = new TextFlow();
			aBoxHeadAElStop.setTextAlignment(TextAlignment.CENTER);
			aBoxHeadAElStop.getChildren().add(mHeadAElStop);
			// Head A is centred with a 120 right inset and head B with a 144 left inset, which
			// places the two readings left and right of the card centre. The joule texts sit at 27
			// and 159 from the left.
			GridPane.setConstraints(aBoxHeadAElStop, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(31.0 - mHeadAElStop.getBaselineOffset(), 120.0, 0, 0));

			mHeadAWs = new Text("");
			mHeadAWs.setFill(Color.web(mContext.mDayGraphicsColor, 1f));
			mHeadAWs.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
			TextFlow aBoxHeadAWs = new TextFlow();
			aBoxHeadAWs.setTextAlignment(TextAlignment.LEFT);
			aBoxHeadAWs.getChildren().add(mHeadAWs);
			GridPane.setConstraints(aBoxHeadAWs, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(31.0 - mHeadAWs.getBaselineOffset(), 0.0, 0.0, 27.0));

			// Head B: value
			mHeadBElStop = new Text("0.0");
			mHeadBElStop.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
			mHeadBElStop.setFont(mContext.mUtil.loadFont(mContext.mFontBold, 21.0f));
			TextFlow aBoxHeadBElStop = new TextFlow();
			aBoxHeadBElStop.setTextAlignment(TextAlignment.CENTER);
			aBoxHeadBElStop.getChildren().add(mHeadBElStop);
			GridPane.setConstraints(aBoxHeadBElStop, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(31.0 - mHeadBElStop.getBaselineOffset(), 0.0, 0.0, 144.0));

			mHeadBWs = new Text("");
			mHeadBWs.setFill(Color.web(mContext.mDayGraphicsColor, 1f));
			mHeadBWs.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
			TextFlow aBoxHeadBWs = new TextFlow();
			aBoxHeadBWs.setTextAlignment(TextAlignment.LEFT);
			aBoxHeadBWs.getChildren().add(mHeadBWs);
			GridPane.setConstraints(aBoxHeadBWs, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(31.0 - mHeadBWs.getBaselineOffset(), 0.0, 0.0, 159.0));
			
			mHeadValueGrid = new GridPane();
			mHeadValueGrid.getColumnConstraints().addAll(aColumnV);
			mHeadValueGrid.getRowConstraints().addAll(aRow100p);
			mHeadValueGrid.getChildren().addAll(aBoxHeadBWs, aBoxHeadAWs, aBoxHeadBElStop, aBoxHeadAElStop);
			mHeadValueGrid.setMinWidth(300);
			mHeadValueGrid.setPrefWidth(300);
			GridPane.setConstraints(mHeadValueGrid, 0, 3, 1, 5, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 0.0));
			mViewDashboard.getChildren().addAll(mHeadValueGrid);
			}

		// Head A & B power sliders
		if (mPridavanDevice.mComponentLighting.mFeatureList[2] == 1)
			{
			// Head sliders are 104 wide each, with A anchored left and B anchored right, and
			// arrows on either side. Their 0 to 100 range is replaced by displayFlashPower.
			mHeadASlider = new LayoutWidgetSlider(mContext, 0.0, 100.0, (aObservable, aOldVal, aNewVal) -> { onValueChangeHeadA(aObservable, aOldVal, aNewVal); });
			mHeadASlider.setMinSize(104.0, 52.0);
			mHeadASlider.setPrefSize(104.0, 52.0);
			mHeadASlider.setOnMousePressed((aEvent)->{ onMousePressedHeadPowerASlider(aEvent); });
			mHeadASlider.setOnMouseReleased((aEvent)->{ onMouseReleasedHeadPowerASlider(aEvent); });
			GridPane.setConstraints(mHeadASlider, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 23.0));
			mHeadAMinus = mContext.mUtil.factoryIconSet(22, 22, aArrowLeftImages, 0);
			mHeadAMinus.setGesture((aEvent)->{ onTouchHeadAMinus(aEvent); }, (aEvent)->{ onLongTouchHeadAMinus(aEvent); });
			GridPane.setConstraints(mHeadAMinus, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 0));
			mHeadAPlus = mContext.mUtil.factoryIconSet(22, 22, aArrowRightImages, 0);
			mHeadAPlus.setGesture((aEvent)->{ onTouchHeadAPlus(aEvent); }, (aEvent)->{ onLongTouchHeadAPlus(aEvent); });
			// The A plus arrow and the B minus arrow are both centred, with 24 px offsets in
			// opposite directions, so they sit between the two sliders.
			GridPane.setConstraints(mHeadAPlus, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 24.0, 0.0, 0));

			mHeadBSlider = new LayoutWidgetSlider(mContext, 0.0, 100.0, (aObservable, aOldVal, aNewVal) -> { onValueChangeHeadB(aObservable, aOldVal, aNewVal); });
			mHeadBSlider.setMinSize(104.0, 52.0);
			mHeadBSlider.setPrefSize(104.0, 52.0);
			mHeadBSlider.setOnMousePressed((aEvent)->{ onMousePressedHeadPowerBSlider(aEvent); });
			mHeadBSlider.setOnMouseReleased((aEvent)->{ onMouseReleasedHeadPowerBSlider(aEvent); });
			GridPane.setConstraints(mHeadBSlider, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 23.0, 0, 0));
			mHeadBMinus = mContext.mUtil.factoryIconSet(22, 22, aArrowLeftImages, 0);
			mHeadBMinus.setGesture((aEvent)->{ onTouchHeadBMinus(aEvent); }, (aEvent)->{ onLongTouchHeadBMinus(aEvent); });
			GridPane.setConstraints(mHeadBMinus, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 24.0));
			mHeadBPlus = mContext.mUtil.factoryIconSet(22, 22, aArrowRightImages, 0);
			mHeadBPlus.setGesture((aEvent)->{ onTouchHeadBPlus(aEvent); }, (aEvent)->{ onLongTouchHeadBPlus(aEvent); });
			GridPane.setConstraints(mHeadBPlus, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 0));
			
			mHeadSliderGrid = new GridPane();
			mHeadSliderGrid.getColumnConstraints().addAll(aColumnV);
			mHeadSliderGrid.getRowConstraints().addAll(aRow100p);
			mHeadSliderGrid.getChildren().addAll(mHeadBPlus, mHeadAPlus, mHeadBMinus, mHeadAMinus, mHeadBSlider, mHeadASlider);
			mHeadSliderGrid.setMinWidth(300);
			mHeadSliderGrid.setPrefWidth(300);
			GridPane.setConstraints(mHeadSliderGrid, 0, 4, 1, 4);
			mViewDashboard.getChildren().addAll(mHeadSliderGrid);
			}
		
		// Lamps
		mLampLabel = new Text(mPridavanDevice.mComponentLighting.mFeatureList[5] == 4? "Video light" : "Lamp");
		mLampLabel.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		mLampLabel.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
		TextFlow aBoxLampLabel = new TextFlow();
		aBoxLampLabel.getChildren().add(mLampLabel);
		GridPane.setConstraints(aBoxLampLabel, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(31.0 - mLampLabel.getBaselineOffset(), 0.0, 0.0, 27.0));
		
		mLampModeGrid = new GridPane();
		mLampModeGrid.getColumnConstraints().addAll(aColumnV);
		mLampModeGrid.getRowConstraints().addAll(aRow100p);
		mLampModeGrid.setMinWidth(300);
		mLampModeGrid.setPrefWidth(300);
		mLampModeGrid.getChildren().addAll(aBoxLampLabel);
		// Which mode control is built depends on flag 5. Values 0 and 1 get the toggle, 2 and 4
		// the switch, and 3 the icon. displayLampMode and displayHeadOn branch on the same values.
		if ((mPridavanDevice.mComponentLighting.mFeatureList[5] == 0) || (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1))
			{
			// The toggle's left, centre and right sides send modes 0, 2 and 3 through the
			// handlers. displayLampMode maps the device mode back to a side.
			mLampMode = new LayoutWidgetToggleGroup(mContext, 154, 26, "Off", "Prop", "Free",
					(aEvent)->{ onTouchLampModeOff(aEvent); },
					(aEvent)->{ onTouchLampModeProp(aEvent); },
					(aEvent)->{ onTouchLampModeFree(aEvent); });
			GridPane.setConstraints(mLampMode, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(13.0, 0, 0, 0));
			mLampModeGrid.getChildren().addAll(mLampMode);
			}
		else if ((mPridavanDevice.mComponentLighting.mFeatureList[5] == 2) || (mPridavanDevice.mComponentLighting.mFeatureList[5] == 4))
			{
			mLampModeSwitch = new LayoutWidgetSwitch(mContext, 36.0, 22.0);
			mLampModeSwitch.setOnMouseClicked((aEvent)->{ onTouchLampModeSwitch(aEvent); });
			GridPane.setConstraints(mLampModeSwitch, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 0));
			mLampModeGrid.getChildren().addAll(mLampModeSwitch);
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 3)
			{
			List<String> aLampImages = Arrays.asList("day_icon_lamp.svg");
			mLampOn = mContext.mUtil.factoryIconSet(26, 26, aLampImages, 0);
			mLampOn.setOnMouseClicked((aEvent)->{ onTouchLampOn(aEvent); });
			GridPane.setConstraints(mLampOn, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(13.0, 0, 0, 0));
			mLampModeGrid.getChildren().addAll(mLampOn);
			}

		// Position lamp mode grid depending on head support
		if (mPridavanDevice.mComponentLighting.mFeatureList[1] == 1)
			{
			// With heads, the lamp row is at row 5, below the head switches, values and sliders.
			// Without heads, it moves up to row 3, into the space the head grids would use.
			GridPane.setConstraints(mLampModeGrid, 0, 5, 1, 3, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(1.0, 0, 0, 0));
			}
		else
			{
			GridPane.setConstraints(mLampModeGrid, 0, 3, 1, 5, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0, 0, 0));
			}
		mViewDashboard.getChildren().addAll(mLampModeGrid);

		// Lamp A value
		if ((mPridavanDevice.mComponentLighting.mFeatureList[5] == 0) || (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1))
			{
			mLampAElStop = new Text("0.0");
			mLampAElStop.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
			mLampAElStop.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 17.5f));
			TextFlow aBoxLampAElStop = new TextFlow();
			aBoxLampAElStop.setTextAlignment(TextAlignment.CENTER);
			aBoxLampAElStop.getChildren().add(mLampAElStop);
			// With two lamps, lamp A's reading is shifted 31 px right within its half-width grid,
			// so it stays clear of lamp B's reading.
			if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1)
				{
				// Two lamps
				GridPane.setConstraints(aBoxLampAElStop, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(30.0 - mLampAElStop.getBaselineOffset(), 0.0, 0.0, 31.0));
				}
			else
				{
				// Single lamp
				GridPane.setConstraints(aBoxLampAElStop, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(30.0 - mLampAElStop.getBaselineOffset(), 0.0, 0.0, 0.0));
				}
			
			mLampAValueGrid = new GridPane();
			mLampAValueGrid.getColumnConstraints().addAll(aColumnV);
			mLampAValueGrid.getRowConstraints().addAll(aRow100p);
			mLampAValueGrid.getChildren().addAll(aBoxLampAElStop);
			// Two lamps split the width: each grid is 149 wide, A pushed left by a 151 right inset
			// and B pushed right by a 151 left inset.
			if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1)
				{
				// Two lamps
				mLampAValueGrid.setMinWidth(149);
				mLampAValueGrid.setPrefWidth(149);
				GridPane.setConstraints(mLampAValueGrid, 0, 6, 1, 2, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 151.0, 0.0, 0.0));
				}
			else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 0)
				{
				// With a single lamp, the grid is full width. With heads it starts at row 6.
				// Without heads it starts at row 4 with a 22 top inset.
				if (mPridavanDevice.mComponentLighting.mFeatureList[1] == 1)
					{
					// Single lamp with heads
					mLampAValueGrid.setMinWidth(300);
					mLampAValueGrid.setPrefWidth(300);
					GridPane.setConstraints(mLampAValueGrid, 0, 6, 1, 2, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 0.0));
					}
				else
					{
					// Single lamp without heads
					mLampAValueGrid.setMinWidth(300);
					mLampAValueGrid.setPrefWidth(300);
					// Without heads, the value grid spans rows 4 to 7, one row below the lamp mode
					// grid at row 3.
					GridPane.setConstraints(mLampAValueGrid, 0, 4, 1, 4, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0, 0, 0, 0));
					}
				}
			mViewDashboard.getChildren().addAll(mLampAValueGrid);
			}
		
		if ((mPridavanDevice.mComponentLighting.mFeatureList[5] == 0) || (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1))
			{
			// Lamp A range
			mLampAMin = new Text("");
			mLampAMin.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLampAMin.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
			TextFlow aBoxLampAMin = new TextFlow();
			aBoxLampAMin.setTextAlignment(TextAlignment.LEFT);
			aBoxLampAMin.getChildren().add(mLampAMin);
			GridPane.setConstraints(aBoxLampAMin, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(53.0 - mLampAMin.getBaselineOffset(), 0.0, 0.0, 27.0));

			mLampAMax = new Text("");
			mLampAMax.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLampAMax.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
			TextFlow aBoxLampAMax = new TextFlow();
			aBoxLampAMax.setTextAlignment(TextAlignment.RIGHT);
			aBoxLampAMax.getChildren().add(mLampAMax);
			GridPane.setConstraints(aBoxLampAMax, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(53.0 - mLampAMax.getBaselineOffset(), 27.0, 0.0, 0.0));

			// Lamp sliders are built with range 0 to 100. displayLampPower replaces it with the
			// shared lamp range.
			mLampASlider = new LayoutWidgetSlider(mContext, 0.0, 100.0, (aObservable, aOldVal, aNewVal) -> { onValueChangeLampA(aObservable, aOldVal, aNewVal); });
			mLampASlider.setMinHeight(52.0);
			mLampASlider.setPrefHeight(52.0);
			mLampASlider.setOnMousePressed((aEvent)->{ onMousePressedLampA(aEvent); });
			mLampASlider.setOnMouseReleased((aEvent)->{ onMouseReleasedLampA(aEvent); });
			GridPane.setFillWidth(mLampASlider, true);
			GridPane.setConstraints(mLampASlider, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0, 23.0, 0.0, 23.0));

			// Lamp A arrows
			mLampAMinus = mContext.mUtil.factoryIconSet(22, 22, aArrowLeftImages, 0);
			mLampAMinus.setGesture((aEvent)->{ onTouchLampAMinus(aEvent); }, (aEvent)->{ onLongTouchLampAMinus(aEvent); });
			GridPane.setConstraints(mLampAMinus, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 0));
			mLampAPlus = mContext.mUtil.factoryIconSet(22, 22, aArrowRightImages, 0);
			mLampAPlus.setGesture((aEvent)->{ onTouchLampAPlus(aEvent); }, (aEvent)->{ onLongTouchLampAPlus(aEvent); });
			GridPane.setConstraints(mLampAPlus, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 0));
			
			mLampAControlGrid = new GridPane();
			mLampAControlGrid.getColumnConstraints().addAll(aColumnV);
			mLampAControlGrid.getRowConstraints().addAll(aRow100p);
			mLampAControlGrid.getChildren().addAll(aBoxLampAMin, aBoxLampAMax, mLampASlider, mLampAMinus, mLampAPlus);
			// The control grid follows the value grid one row lower: row 7 for two lamps or a
			// single lamp with heads, and row 5 for a single lamp without heads.
			if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1)
				{
				// Two lamps
				mLampAControlGrid.setMinWidth(149);
				mLampAControlGrid.setPrefWidth(149);
				GridPane.setConstraints(mLampAControlGrid, 0, 7, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 151.0, 0.0, 0.0));
				}
			else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 0)
				{
				if (mPridavanDevice.mComponentLighting.mFeatureList[1] == 1)
					{
					// Single lamp with heads
					mLampAControlGrid.setMinWidth(300);
					mLampAControlGrid.setPrefWidth(300);
					GridPane.setConstraints(mLampAControlGrid, 0, 7, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 0.0));
					}
				else
					{
					// Single lamp without heads
					mLampAControlGrid.setMinWidth(300);
					mLampAControlGrid.setPrefWidth(300);
					GridPane.setConstraints(mLampAControlGrid, 0, 5, 1, 3, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(1.0, 0, 0, 0));
					}
				}
			mViewDashboard.getChildren().addAll(mLampAControlGrid);
			}

		// Lamp B (two lamps only)
		if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1)
			{
			// Lamp B mirrors lamp A on the right half. It is built only when flag 5 is 1, the same
			// condition displayLampPower and showLampB rely on.
			mLampBElStop = new Text("0.0");
			mLampBElStop.setFill(Color.web(mContext.mDayActivatedColor, 1.0));
			mLampBElStop.setFont(mContext.mUtil.loadFont(mContext.mFontSemibold, 17.5f));
			TextFlow aBoxLampBElStop = new TextFlow();
			aBoxLampBElStop.setTextAlignment(TextAlignment.CENTER);
			aBoxLampBElStop.getChildren().add(mLampBElStop);
			// A 7 px right inset nudges the B reading left, balancing the 31 px shift given to
			// lamp A.
			GridPane.setConstraints(aBoxLampBElStop, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(30.0 - mLampBElStop.getBaselineOffset(), 7, 0.0, 0.0));
			
			mLampBValueGrid = new GridPane();
			mLampBValueGrid.getColumnConstraints().addAll(aColumnV);
			mLampBValueGrid.getRowConstraints().addAll(aRow100p);
			mLampBValueGrid.getChildren().addAll(aBoxLampBElStop);
			mLampBValueGrid.setMinWidth(149);
			mLampBValueGrid.setPrefWidth(149);
			GridPane.setConstraints(mLampBValueGrid, 0, 6, 1, 2, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 151.0));
			mViewDashboard.getChildren().addAll(mLampBValueGrid);
			
			mLampBMin = new Text("");
			mLampBMin.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLampBMin.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
			TextFlow aBoxLampBMin = new TextFlow();
			aBoxLampBMin.setTextAlignment(TextAlignment.LEFT);
			aBoxLampBMin.getChildren().add(mLampBMin);
			GridPane.setConstraints(aBoxLampBMin, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(53.0 - mLampBMin.getBaselineOffset(), 0, 0, 27.0));

			mLampBMax = new Text("");
			mLampBMax.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLampBMax.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 10.5f));
			TextFlow aBoxLampBMax = new TextFlow();
			aBoxLampBMax.setTextAlignment(TextAlignment.RIGHT);
			aBoxLampBMax.getChildren().add(mLampBMax);
			GridPane.setConstraints(aBoxLampBMax, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(53.0 - mLampBMax.getBaselineOffset(), 27.0, 0.0, 0.0));

			mLampBSlider = new LayoutWidgetSlider(mContext, 0.0, 100.0, (aObservable, aOldVal, aNewVal) -> { onValueChangeLampB(aObservable, aOldVal, aNewVal); });
			mLampBSlider.setMinHeight(52.0);
			mLampBSlider.setPrefHeight(52.0);
			mLampBSlider.setOnMousePressed((aEvent)->{ onMousePressedLampB(aEvent); });
			mLampBSlider.setOnMouseReleased((aEvent)->{ onMouseReleasedLampB(aEvent); });
			GridPane.setFillWidth(mLampBSlider, true);
			GridPane.setConstraints(mLampBSlider, 0, 0, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0, 23.0, 0.0, 23.0));

			// Lamp B arrows
			mLampBMinus = mContext.mUtil.factoryIconSet(22, 22, aArrowLeftImages, 0);
			mLampBMinus.setGesture((aEvent)->{ onTouchLampBMinus(aEvent); }, (aEvent)->{ onLongTouchLampBMinus(aEvent); });
			GridPane.setConstraints(mLampBMinus, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 0));
			mLampBPlus = mContext.mUtil.factoryIconSet(22, 22, aArrowRightImages, 0);
			mLampBPlus.setGesture((aEvent)->{ onTouchLampBPlus(aEvent); }, (aEvent)->{ onLongTouchLampBPlus(aEvent); });
			GridPane.setConstraints(mLampBPlus, 0, 0, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(15.0, 0, 0, 0));
			
			mLampBControlGrid = new GridPane();
			mLampBControlGrid.getColumnConstraints().addAll(aColumnV);
			mLampBControlGrid.getRowConstraints().addAll(aRow100p);
			mLampBControlGrid.getChildren().addAll(aBoxLampBMin, aBoxLampBMax, mLampBSlider, mLampBMinus, mLampBPlus);
			mLampBControlGrid.setMinWidth(149);
			mLampBControlGrid.setPrefWidth(149);
			GridPane.setConstraints(mLampBControlGrid, 0, 7, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 151.0));
			mViewDashboard.getChildren().addAll(mLampBControlGrid);
			}

		//
		// Settings view
		//

		// Columns
		ColumnConstraints aColumnX0 = new ColumnConstraints(246.0, 246.0, 246.0, Priority.NEVER, HPos.CENTER, false);

		// Rows
		RowConstraints aRowX0 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		// The settings grid has one fixed 246 px column and ten rows. Rows 1 to 8 are 11.33333
		// percent each, and with rows of 5 and 4.33333 percent the total comes to 100.
		aRowX0.setPercentHeight(5.0);
		RowConstraints aRowX1 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX1.setPercentHeight(11.33333);
		RowConstraints aRowX2 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX2.setPercentHeight(11.33333);
		RowConstraints aRowX3 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX3.setPercentHeight(11.33333);
		RowConstraints aRowX4 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX4.setPercentHeight(11.33333);
		RowConstraints aRowX5 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX5.setPercentHeight(11.33333);
		RowConstraints aRowX6 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX6.setPercentHeight(11.33333);
		RowConstraints aRowX7 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX7.setPercentHeight(11.33333);
		RowConstraints aRowX8 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX8.setPercentHeight(11.33333);
		RowConstraints aRowX9 = new RowConstraints(-1.0,-1.0,-1.0, Priority.NEVER, VPos.TOP, false);
		aRowX9.setPercentHeight(4.33333);
		
		// Grid
		mViewSettings = new GridPane();
		mViewSettings.getColumnConstraints().addAll(aColumnX0);
		mViewSettings.getRowConstraints().addAll(aRowX0, aRowX1, aRowX2, aRowX3, aRowX4, aRowX5, aRowX6, aRowX7, aRowX8, aRowX9);
		mViewSettings.getStyleClass().add("group-color");
		// Settings start hidden. Only the displayTab methods change which view shows.
		mViewSettings.setVisible(false);
		GridPane.setConstraints(mViewSettings, 0, 2, 3, 1, HPos.CENTER, VPos.TOP);
		GridPane.setFillHeight(mViewSettings, true);
		
		// Settings: standby
		int aRowIndex = 2;
		// Rows 0 and 1 stay empty, so the first setting lands in row 2. Each present feature takes
		// the next row, and absent features leave no gaps.
		if (mPridavanDevice.mComponentLighting.mFeatureList[6] == 1)
			{
			// Standby label and switch share one row: the label on the left, the switch on the
			// right with a 6 px top inset.
			mLabels[INDEX_LABEL_STANDBY] = new Text("Standby");
			mLabels[INDEX_LABEL_STANDBY].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_STANDBY].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelStandby = new TextFlow();
			aBoxLabelStandby.setMinWidth(246);
			aBoxLabelStandby.setPrefWidth(246);
			aBoxLabelStandby.getChildren().add(mLabels[INDEX_LABEL_STANDBY]);
			GridPane.setConstraints(aBoxLabelStandby, 0, aRowIndex, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_STANDBY].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			// Standby switch
			mStandbySwitch = new LayoutWidgetSwitch(mContext, 36.0, 22.0);
			// Every settings switch is nudged 1 px right to line its edge up with the pickers.
			mStandbySwitch.setTranslateX(1);
			mStandbySwitch.setOnMouseClicked((aEvent)->{ onTouchStandby(aEvent); });
			GridPane.setConstraints(mStandbySwitch, 0, aRowIndex, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(6.0, 0.0, 0.0, 0.0));
			mViewSettings.getChildren().addAll(aBoxLabelStandby, mStandbySwitch);
			aRowIndex++;
			}
		
		// Settings: audio
		if (mPridavanDevice.mComponentLighting.mFeatureList[10] == 1)
			{
			mLabels[INDEX_LABEL_AUDIO] = new Text("Audio");
			mLabels[INDEX_LABEL_AUDIO].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_AUDIO].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelAudio = new TextFlow();
			aBoxLabelAudio.setMinWidth(246);
			aBoxLabelAudio.setPrefWidth(246);
			aBoxLabelAudio.getChildren().add(mLabels[INDEX_LABEL_AUDIO]);
			GridPane.setConstraints(aBoxLabelAudio, 0, aRowIndex, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_AUDIO].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			// Audio switch
			mAudioSwitch = new LayoutWidgetSwitch(mContext, 36.0, 22.0);
			mAudioSwitch.setTranslateX(1);
			mAudioSwitch.setOnMouseClicked((aEvent)->{ onTouchAudio(aEvent); });
			GridPane.setConstraints(mAudioSwitch, 0, aRowIndex, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(6.0, 0.0, 0.0, 0.0));
			mViewSettings.getChildren().addAll(aBoxLabelAudio, mAudioSwitch);
			aRowIndex++;
			}

		// Settings: photocell
		mLabels[INDEX_LABEL_PHOTOCELL] = new Text("Photocell");
		mLabels[INDEX_LABEL_PHOTOCELL].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		mLabels[INDEX_LABEL_PHOTOCELL].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
		TextFlow aBoxLabelPhotocell = new TextFlow();
		aBoxLabelPhotocell.setMinWidth(246);
		aBoxLabelPhotocell.setPrefWidth(246);
		aBoxLabelPhotocell.getChildren().add(mLabels[INDEX_LABEL_PHOTOCELL]);
		GridPane.setConstraints(aBoxLabelPhotocell, 0, aRowIndex, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_PHOTOCELL].getBaselineOffset(), 0.0, 0.0, 0.0));
		// The photocell label is always created. It is added with either the picker (flag 8) or
		// the switch (flag 7). With neither flag, it is never added and the row index does not
		// advance.
		if (mPridavanDevice.mComponentLighting.mFeatureList[8] == 1)
			{
			mChoicePhotocell = new ComboBox<String>();
			// Items come from the device's label array. displayPhotocellMode maps values to
			// indices with mPhotocellPosition, and onValueChangedPhotocell maps back with
			// mPhotocellValues.
			mChoicePhotocell.getItems().addAll(mPridavanDevice.mComponentLighting.mPhotocellLabels);
			mChoicePhotocell.setMinSize(128.0, 26.0);
			mChoicePhotocell.setPrefSize(128.0, 26.0);
			mChoicePhotocell.setMaxSize(128.0, 26.0);
			mChoicePhotocell.getStyleClass().addAll("rounded");
			mChoicePhotocell.setOnAction((aEvent)->{ onValueChangedPhotocell(aEvent); });
			GridPane.setConstraints(mChoicePhotocell, 0, aRowIndex, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(4.0, 0.0, 0.0, 0.0));
			mViewSettings.getChildren().addAll(aBoxLabelPhotocell, mChoicePhotocell);
			aRowIndex++;
			}
		else if (mPridavanDevice.mComponentLighting.mFeatureList[7] == 1)
			{
			// Photocell switch
			mPhotocellSwitch = new LayoutWidgetSwitch(mContext, 36.0, 22.0);
			mPhotocellSwitch.setTranslateX(1);
			mPhotocellSwitch.setOnMouseClicked((aEvent)->{ onTouchPhotocell(aEvent); });
			GridPane.setConstraints(mPhotocellSwitch, 0, aRowIndex, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(6.0, 0.0, 0.0, 0.0));
			mViewSettings.getChildren().addAll(aBoxLabelPhotocell, mPhotocellSwitch);
			aRowIndex++;
			}

		// Settings: recycling
		if (mPridavanDevice.mComponentLighting.mFeatureList[9] == 1)
			{
			mLabels[INDEX_LABEL_RECYCLING] = new Text("Recycling");
			mLabels[INDEX_LABEL_RECYCLING].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_RECYCLING].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelRecycling = new TextFlow();
			aBoxLabelRecycling.setMinWidth(246);
			aBoxLabelRecycling.setPrefWidth(246);
			aBoxLabelRecycling.getChildren().add(mLabels[INDEX_LABEL_RECYCLING]);
			GridPane.setConstraints(aBoxLabelRecycling, 0, aRowIndex, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_RECYCLING].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			mChoiceRecycling = new ComboBox<String>();
			mChoiceRecycling.getItems().addAll(mPridavanDevice.mComponentLighting.mRecyclingModeLabels);
			mChoiceRecycling.setMinSize(128.0, 26.0);
			mChoiceRecycling.setPrefSize(128.0, 26.0);
			mChoiceRecycling.setMaxSize(128.0, 26.0);
			mChoiceRecycling.getStyleClass().addAll("rounded");
			mChoiceRecycling.setOnAction((aEvent)->{ onValueChangedRecycling(aEvent); });
			GridPane.setConstraints(mChoiceRecycling, 0, aRowIndex, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(4.0, 0.0, 0.0, 0.0));
			mViewSettings.getChildren().addAll(aBoxLabelRecycling, mChoiceRecycling);
			aRowIndex++;
			}
		
		// Setting: flash mode
		if (mPridavanDevice.mComponentLighting.mFeatureList[11] == 1)
			{
			// The flash-mode block builds the mode picker and every mode-specific row together.
			// All of these exist exactly when flag 11 is set.
			mLabels[INDEX_LABEL_FLASH_MODE] = new Text("Flash mode");
			mLabels[INDEX_LABEL_FLASH_MODE].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_FLASH_MODE].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelFlashMode = new TextFlow();
			aBoxLabelFlashMode.setMinWidth(246);
			aBoxLabelFlashMode.setPrefWidth(246);
			aBoxLabelFlashMode.getChildren().add(mLabels[INDEX_LABEL_FLASH_MODE]);
			GridPane.setConstraints(aBoxLabelFlashMode, 0, aRowIndex, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_FLASH_MODE].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			mChoiceFlashMode = new ComboBox<String>();
			mChoiceFlashMode.getItems().addAll(mPridavanDevice.mComponentLighting.mFlashModeLabels);
			mChoiceFlashMode.setMinSize(128.0, 26.0);
			mChoiceFlashMode.setPrefSize(128.0, 26.0);
			mChoiceFlashMode.setMaxSize(128.0, 26.0);
			mChoiceFlashMode.getStyleClass().addAll("rounded");
			mChoiceFlashMode.setOnAction((aEvent)->{ onValueChangedFlashMode(aEvent); });
			GridPane.setConstraints(mChoiceFlashMode, 0, aRowIndex, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(4.0, 0.0, 0.0, 0.0));

			// Setting: delay
			mLabels[INDEX_LABEL_DELAY] = new Text("Delay");
			mLabels[INDEX_LABEL_DELAY].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_DELAY].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			// Every mode-specific label and control starts hidden and unmanaged. displayFlashMode
			// later shows the ones that match the current mode.
			show(mLabels[INDEX_LABEL_DELAY], false);
			TextFlow aBoxLabelDelay = new TextFlow();
			aBoxLabelDelay.setMinWidth(246);
			aBoxLabelDelay.setPrefWidth(246);
			aBoxLabelDelay.getChildren().add(mLabels[INDEX_LABEL_DELAY]);
			// Delay, sequence timeout and strobe duration all sit at aRowIndex + 1. Unit address,
			// the slash, total units and flashes per second sit at aRowIndex + 2. These rows
			// deliberately overlap, and displayFlashMode decides which one is visible in each row.
			GridPane.setConstraints(aBoxLabelDelay, 0, aRowIndex + 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_DELAY].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			mDelay = new TextField();
			mDelay.setAlignment(Pos.TOP_RIGHT);
			mDelay.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			mDelay.setPrefWidth(128);
			// Prompt texts match the clamp minimums of the focus handlers: 1 for delay, 100 for
			// the sequence timeout and 500 for the strobe duration.
			mDelay.setPromptText("1");
			mDelay.focusedProperty().addListener((aObservable, aOldVal, aNewVal) -> { onFocusChangeDelay(aObservable, aOldVal, aNewVal); });
			mDelay.setOnKeyReleased((aEvent)->{ onKey(aEvent); });
			GridPane.setConstraints(mDelay, 0, aRowIndex + 1, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(8.0, 0.0, 0.0, 0.0));
			show(mDelay, false);

			// Setting: sequence timeout
			mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT] = new Text("Sequence timeout");
			mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			show(mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT], false);
			TextFlow aBoxLabelSequenceTimeout = new TextFlow();
			aBoxLabelSequenceTimeout.setMinWidth(246);
			aBoxLabelSequenceTimeout.setPrefWidth(246);
			aBoxLabelSequenceTimeout.getChildren().add(mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT]);
			GridPane.setConstraints(aBoxLabelSequenceTimeout, 0, aRowIndex + 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_SEQUENCE_TIMEOUT].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			mSequenceTimeout = new TextField();
			mSequenceTimeout.setAlignment(Pos.TOP_RIGHT);
			mSequenceTimeout.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			mSequenceTimeout.setPrefWidth(128);
			mSequenceTimeout.setPromptText("100");
			mSequenceTimeout.focusedProperty().addListener((aObservable, aOldVal, aNewVal) -> { onFocusChangeSequenceTimeout(aObservable, aOldVal, aNewVal); });
			mSequenceTimeout.setOnKeyReleased((aEvent)->{ onKey(aEvent); });
			GridPane.setConstraints(mSequenceTimeout, 0, aRowIndex + 1, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(8.0, 0.0, 0.0, 0.0));
			show(mSequenceTimeout, false);

			// Setting: unit address
			mLabels[INDEX_LABEL_UNIT_ADDRESS] = new Text("Unit address");
			mLabels[INDEX_LABEL_UNIT_ADDRESS].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_UNIT_ADDRESS].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			show(mLabels[INDEX_LABEL_UNIT_ADDRESS], false);
			TextFlow aBoxLabelUnitAddress = new TextFlow();
			aBoxLabelUnitAddress.setMinWidth(246);
			aBoxLabelUnitAddress.setPrefWidth(246);
			aBoxLabelUnitAddress.getChildren().add(mLabels[INDEX_LABEL_UNIT_ADDRESS]);
			GridPane.setConstraints(aBoxLabelUnitAddress, 0, aRowIndex + 2, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_UNIT_ADDRESS].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			mChoiceUnitAddress = new ComboBox<String>();
			mChoiceUnitAddress.getItems().addAll(mPridavanDevice.mComponentLighting.mUnitAddressLabels);
			mChoiceUnitAddress.setMinSize(54.0, 26.0);
			mChoiceUnitAddress.setPrefSize(54.0, 26.0);
			mChoiceUnitAddress.setMaxSize(54.0, 26.0);
			mChoiceUnitAddress.getStyleClass().addAll("rounded");
			mChoiceUnitAddress.setOnAction((aEvent)->{ onValueChangedFlashModeSequence(aEvent); });
			// A 74 px right inset leaves room for the slash and the total units picker, which
			// share this cell.
			GridPane.setConstraints(mChoiceUnitAddress, 0, aRowIndex + 2, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(4.0, 74.0, 0.0, 0.0));
			show(mChoiceUnitAddress, false);
			
			mSpacerSlash = new Text("/");
			mSpacerSlash.setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mSpacerSlash.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			show(mSpacerSlash, false);
			TextFlow aBoxSpacerSlash = new TextFlow();
			aBoxSpacerSlash.getChildren().add(mSpacerSlash);
			// The slash is centred with a 118 left inset, placing it between the two 54 px
			// pickers.
			GridPane.setConstraints(aBoxSpacerSlash, 0, aRowIndex + 2, 1, 1, HPos.CENTER, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mSpacerSlash.getBaselineOffset(), 0.0, 0.0, 118.0));
			
			mChoiceTotalUnits = new ComboBox<String>();
			mChoiceTotalUnits.getItems().addAll(mPridavanDevice.mComponentLighting.mTotalUnitsLabels);
			mChoiceTotalUnits.setMinSize(54.0, 26.0);
			mChoiceTotalUnits.setPrefSize(54.0, 26.0);
			mChoiceTotalUnits.setMaxSize(54.0, 26.0);
			mChoiceTotalUnits.getStyleClass().addAll("rounded");
			mChoiceTotalUnits.setOnAction((aEvent)->{ onValueChangedFlashModeSequence(aEvent); });
			GridPane.setConstraints(mChoiceTotalUnits, 0, aRowIndex + 2, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(4.0, 0.0, 0.0, 0.0));
			show(mChoiceTotalUnits, false);

			// Setting: duration
			mLabels[INDEX_LABEL_STROBO_DURATION] = new Text("Duration");
			mLabels[INDEX_LABEL_STROBO_DURATION].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_STROBO_DURATION].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			show(mLabels[INDEX_LABEL_STROBO_DURATION], false);
			TextFlow aBoxLabelStroboDuration = new TextFlow();
			aBoxLabelStroboDuration.setMinWidth(246);
			aBoxLabelStroboDuration.setPrefWidth(246);
			aBoxLabelStroboDuration.getChildren().add(mLabels[INDEX_LABEL_STROBO_DURATION]);
			GridPane.setConstraints(aBoxLabelStroboDuration, 0, aRowIndex + 1, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_STROBO_DURATION].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			mStroboDuration = new TextField();
			mStroboDuration.setAlignment(Pos.TOP_RIGHT);
			mStroboDuration.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			mStroboDuration.setPrefWidth(128);
			mStroboDuration.setPromptText("500");
			mStroboDuration.focusedProperty().addListener((aObservable, aOldVal, aNewVal) -> { onFocusChangeStroboDuration(aObservable, aOldVal, aNewVal); });
			mStroboDuration.setOnKeyReleased((aEvent)->{ onKey(aEvent); });
			GridPane.setConstraints(mStroboDuration, 0, aRowIndex + 1, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(8.0, 0.0, 0.0, 0.0));
			show(mStroboDuration, false);

			// Setting: flashes per second
			mLabels[INDEX_LABEL_STROBO_FREQUENCY] = new Text("Flashes/second");
			mLabels[INDEX_LABEL_STROBO_FREQUENCY].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_STROBO_FREQUENCY].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			show(mLabels[INDEX_LABEL_STROBO_FREQUENCY], false);
			TextFlow aBoxLabelStroboFrequency = new TextFlow();
			aBoxLabelStroboFrequency.setMinWidth(246);
			aBoxLabelStroboFrequency.setPrefWidth(246);
			aBoxLabelStroboFrequency.getChildren().add(mLabels[INDEX_LABEL_STROBO_FREQUENCY]);
			GridPane.setConstraints(aBoxLabelStroboFrequency, 0, aRowIndex + 2, 1, 1, HPos.LEFT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(22.0 - mLabels[INDEX_LABEL_STROBO_FREQUENCY].getBaselineOffset(), 0.0, 0.0, 0.0));
			
			mChoiceStroboFrequency = new ComboBox<String>();
			mChoiceStroboFrequency.getItems().addAll(mPridavanDevice.mComponentLighting.mFlashesPerSecondLabels);
			mChoiceStroboFrequency.setMinSize(128.0, 26.0);
			mChoiceStroboFrequency.setPrefSize(128.0, 26.0);
			mChoiceStroboFrequency.setMaxSize(128.0, 26.0);
			mChoiceStroboFrequency.getStyleClass().addAll("rounded");
			mChoiceStroboFrequency.setOnAction((aEvent)->{ onValueChangedStroboFrequency(aEvent); });
			GridPane.setConstraints(mChoiceStroboFrequency, 0, aRowIndex + 2, 1, 1, HPos.RIGHT, VPos.TOP, Priority.NEVER, Priority.NEVER, new Insets(4.0, 0.0, 0.0, 0.0));
			show(mChoiceStroboFrequency, false);

			// Flash mode is the last settings block and uses up to aRowIndex + 2. With every
			// feature present, rows 2 to 6 hold the five settings and rows 7 and 8 hold the mode
			// rows. This fits within the ten rows defined.
			mViewSettings.getChildren().addAll(aBoxLabelFlashMode, mChoiceFlashMode, aBoxLabelSequenceTimeout, mSequenceTimeout, aBoxLabelUnitAddress, mChoiceUnitAddress, aBoxSpacerSlash, mChoiceTotalUnits, aBoxLabelDelay, mDelay, aBoxLabelStroboDuration, mStroboDuration, aBoxLabelStroboFrequency, mChoiceStroboFrequency);
			}
		
		// Info views
		mViewInfo = new GridPane();
		// The info view uses the same group-color class and the same cell (row 2, all columns) as
		// the other two views.
		mViewInfo.getStyleClass().add("group-color");
		GridPane.setConstraints(mViewInfo, 0, 2, 3, 1, HPos.CENTER, VPos.TOP);
		GridPane.setFillHeight(mViewInfo, true);
		
		// Info: firmware
		int aInfoRowIndex = 2;
		// Info rows start at row 2, like settings. The firmware row exists only under flag 13, and
		// the unit ID row always follows it.
		if (mPridavanDevice.mComponentLighting.mFeatureList[13] == 1)
			{
			mLabels[INDEX_LABEL_FIRMWARE] = new Text("Firmware");
			mLabels[INDEX_LABEL_FIRMWARE].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_FIRMWARE].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelFirmware = new TextFlow();
			aBoxLabelFirmware.setTextAlignment(TextAlignment.LEFT);
			aBoxLabelFirmware.setMinWidth(246);
			aBoxLabelFirmware.setPrefWidth(246);
			aBoxLabelFirmware.getChildren().add(mLabels[INDEX_LABEL_FIRMWARE]);
			// Info rows place text through mContext.mUtil.setTextBaseline with 22, while the
			// settings rows compute their baseline insets inline.
			mContext.mUtil.setTextBaseline(aBoxLabelFirmware, mLabels[INDEX_LABEL_FIRMWARE], 22.0f);
			GridPane.setConstraints(aBoxLabelFirmware, 0, aInfoRowIndex, 1, 1, HPos.LEFT, VPos.TOP);

			mLabels[INDEX_LABEL_FIRMWARE_VALUE] = new Text("0.0");
			mLabels[INDEX_LABEL_FIRMWARE_VALUE].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_FIRMWARE_VALUE].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelFirmwareValue = new TextFlow();
			aBoxLabelFirmwareValue.setTextAlignment(TextAlignment.RIGHT);
			aBoxLabelFirmwareValue.setMinWidth(246);
			aBoxLabelFirmwareValue.setPrefWidth(246);
			aBoxLabelFirmwareValue.getChildren().add(mLabels[INDEX_LABEL_FIRMWARE_VALUE]);
			mContext.mUtil.setTextBaseline(aBoxLabelFirmwareValue, mLabels[INDEX_LABEL_FIRMWARE_VALUE], 22.0f);
			GridPane.setConstraints(aBoxLabelFirmwareValue, 0, aInfoRowIndex, 1, 1, HPos.RIGHT, VPos.TOP);

			mViewInfo.getChildren().addAll(aBoxLabelFirmware, aBoxLabelFirmwareValue);
			aInfoRowIndex++;
			}
		
		// Info: unit ID
		mLabels[INDEX_LABEL_UNIT_ID] = new Text("Unit ID");
		mLabels[INDEX_LABEL_UNIT_ID].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		mLabels[INDEX_LABEL_UNIT_ID].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
		TextFlow aBoxLabelUnitId = new TextFlow();
		aBoxLabelUnitId.setTextAlignment(TextAlignment.LEFT);
		aBoxLabelUnitId.setMinWidth(246);
		aBoxLabelUnitId.setPrefWidth(246);
		aBoxLabelUnitId.getChildren().add(mLabels[INDEX_LABEL_UNIT_ID]);
		mContext.mUtil.setTextBaseline(aBoxLabelUnitId, mLabels[INDEX_LABEL_UNIT_ID], 22.0f);
		GridPane.setConstraints(aBoxLabelUnitId, 0, aInfoRowIndex, 1, 1, HPos.LEFT, VPos.TOP);

		// Info: unit ID (value)
		mLabels[INDEX_LABEL_UNIT_ID_VALUE] = new Text(mPridavanDevice.getSkyportId());
		// The unit ID text comes from getSkyportId once, at init(). No display method rewrites it.
		mLabels[INDEX_LABEL_UNIT_ID_VALUE].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
		mLabels[INDEX_LABEL_UNIT_ID_VALUE].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
		TextFlow aBoxLabelUnitIdValue = new TextFlow();
		aBoxLabelUnitIdValue.setTextAlignment(TextAlignment.RIGHT);
		aBoxLabelUnitIdValue.setMinWidth(246);
		aBoxLabelUnitIdValue.setPrefWidth(246);
		aBoxLabelUnitIdValue.getChildren().add(mLabels[INDEX_LABEL_UNIT_ID_VALUE]);
		mContext.mUtil.setTextBaseline(aBoxLabelUnitIdValue, mLabels[INDEX_LABEL_UNIT_ID_VALUE], 22.0f);
		GridPane.setConstraints(aBoxLabelUnitIdValue, 0, aInfoRowIndex, 1, 1, HPos.RIGHT, VPos.TOP);
		aInfoRowIndex++;

		// Info: Flash count
		if (mPridavanDevice.mComponentLighting.mFeatureList[12] == 1)
			{
			// Flash count and session count are added as a pair under flag 12. Each takes its own
			// row, so the row index advances twice.
			mLabels[INDEX_LABEL_FLASH_COUNT] = new Text("Flash count");
			mLabels[INDEX_LABEL_FLASH_COUNT].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_FLASH_COUNT].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelFlashCount = new TextFlow();
			aBoxLabelFlashCount.setTextAlignment(TextAlignment.LEFT);
			aBoxLabelFlashCount.setMinWidth(246);
			aBoxLabelFlashCount.setPrefWidth(246);
			aBoxLabelFlashCount.getChildren().add(mLabels[INDEX_LABEL_FLASH_COUNT]);
			mContext.mUtil.setTextBaseline(aBoxLabelFlashCount, mLabels[INDEX_LABEL_FLASH_COUNT], 22.0f);
			GridPane.setConstraints(aBoxLabelFlashCount, 0, aInfoRowIndex, 1, 1, HPos.LEFT, VPos.TOP);

			mLabels[INDEX_LABEL_FLASH_COUNT_VALUE] = new Text("0");
			mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_FLASH_COUNT_VALUE].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelFlashCountValue = new TextFlow();
			aBoxLabelFlashCountValue.setTextAlignment(TextAlignment.RIGHT);
			aBoxLabelFlashCountValue.setMinWidth(246);
			aBoxLabelFlashCountValue.setPrefWidth(246);
			aBoxLabelFlashCountValue.getChildren().add(mLabels[INDEX_LABEL_FLASH_COUNT_VALUE]);
			mContext.mUtil.setTextBaseline(aBoxLabelFlashCountValue, mLabels[INDEX_LABEL_FLASH_COUNT_VALUE], 22.0f);
			GridPane.setConstraints(aBoxLabelFlashCountValue, 0, aInfoRowIndex, 1, 1, HPos.RIGHT, VPos.TOP);
			aInfoRowIndex++;

			// Info: Session count
			mLabels[INDEX_LABEL_SESSION_COUNT] = new Text("Session count");
			mLabels[INDEX_LABEL_SESSION_COUNT].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_SESSION_COUNT].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelSessionCount = new TextFlow();
			aBoxLabelSessionCount.setTextAlignment(TextAlignment.LEFT);
			aBoxLabelSessionCount.setMinWidth(246);
			aBoxLabelSessionCount.setPrefWidth(246);
			aBoxLabelSessionCount.getChildren().add(mLabels[INDEX_LABEL_SESSION_COUNT]);
			mContext.mUtil.setTextBaseline(aBoxLabelSessionCount, mLabels[INDEX_LABEL_SESSION_COUNT], 22.0f);
			GridPane.setConstraints(aBoxLabelSessionCount, 0, aInfoRowIndex, 1, 1, HPos.LEFT, VPos.TOP);

			mLabels[INDEX_LABEL_SESSION_COUNT_VALUE] = new Text("0");
			mLabels[INDEX_LABEL_SESSION_COUNT_VALUE].setFill(Color.web(mContext.mDayGraphicsColor, 1.0));
			mLabels[INDEX_LABEL_SESSION_COUNT_VALUE].setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxLabelSessionCountValue = new TextFlow();
			aBoxLabelSessionCountValue.setTextAlignment(TextAlignment.RIGHT);
			aBoxLabelSessionCountValue.setMinWidth(246);
			aBoxLabelSessionCountValue.setPrefWidth(246);
			aBoxLabelSessionCountValue.getChildren().add(mLabels[INDEX_LABEL_SESSION_COUNT_VALUE]);
			mContext.mUtil.setTextBaseline(aBoxLabelSessionCountValue, mLabels[INDEX_LABEL_SESSION_COUNT_VALUE], 22.0f);
			GridPane.setConstraints(aBoxLabelSessionCountValue, 0, aInfoRowIndex, 1, 1, HPos.RIGHT, VPos.TOP);

			mViewInfo.getChildren().addAll(aBoxLabelFlashCount, aBoxLabelFlashCountValue, aBoxLabelSessionCount, aBoxLabelSessionCountValue);
			aInfoRowIndex++;
			}
		
		// Info: firmware status
		if (mPridavanDevice.mComponentLighting.mFeatureList[13] == 1)
			{
			// Firmware status comes last in the info grid, in the row after the counters. With all
			// features present, that is row 6.
			mFirmwareStatus = new Text("Your firmware is up to date");
			mFirmwareStatus.getStyleClass().addAll("status-text");
			mFirmwareStatus.setFont(mContext.mUtil.loadFont(mContext.mFontRegular, 14.0f));
			TextFlow aBoxFirmwareStatus = new TextFlow();
			aBoxFirmwareStatus.setTextAlignment(TextAlignment.CENTER);
			aBoxFirmwareStatus.setMinWidth(246);
			aBoxFirmwareStatus.setPrefWidth(246);
			aBoxFirmwareStatus.getChildren().add(mFirmwareStatus);
			mContext.mUtil.setTextBaseline(aBoxFirmwareStatus, mFirmwareStatus, 22.0f);
			GridPane.setConstraints(aBoxFirmwareStatus, 0, aInfoRowIndex, 1, 1, HPos.CENTER, VPos.TOP);
			
			// The mark starts hidden. displayFirmwareStatus shows it when newer firmware exists,
			// and clicking it asks the presenter to handle the firmware.
			mFirmwareMark = new LayoutWidgetIcon(mContext, -1f, 34f, null, "firmware_mark.svg", 3.5f, "A new firmware is available", 16.0f, mContext.mFontRegular, 14.0, mContext.mDayActivatedColor);
			mFirmwareMark.setVisible(false);
			mFirmwareMark.setOnMouseClicked((aEvent)->{ onTouchFirmwareStatus(aEvent); });
			GridPane.setConstraints(mFirmwareMark, 0, aInfoRowIndex, 1, 1, HPos.CENTER, VPos.TOP);
			
			mViewInfo.getChildren().addAll(aBoxFirmwareStatus, mFirmwareMark);
			}

		// Add equal space constraints
		mViewInfo.getColumnConstraints().addAll(aColumnX0);
		// The info grid reuses the settings grid's column and row constraint objects, so both
		// grids share the ten-row layout, and a change to one of them affects both.
		mViewInfo.getRowConstraints().addAll(aRowX0, aRowX1, aRowX2, aRowX3, aRowX4, aRowX5, aRowX6, aRowX7, aRowX8, aRowX9);
		// The unit ID pair is added last but placed by its row index, so the order of the child
		// list does not move it.
		mViewInfo.getChildren().addAll(aBoxLabelUnitId, aBoxLabelUnitIdValue);
		// Info starts hidden like settings. The children list that follows is also the paint
		// order: the views form the bottom layer, the header widgets and picture lie above them,
		// and mDarkMask, added last, covers everything.
		mViewInfo.setVisible(false);
		
		// Add successive children in the GridPane so all layers are correctly managed
		getChildren().addAll(mViewDashboard, mViewSettings, mViewInfo, mIconCheckbox, mChoiceGroup, mTabDashboard, mTabSettings, mTabInfo, mIconSignal, mUnitBatteryIcon, mFriendlyName, mImageUnit, mDarkMask);
		}


	@Override
	public boolean isInitialized()
		{
		return mIsInitialized;
		}


	@Override
	public boolean isInUse()
		{
		return false;
		}
	
	
	//
	// Actions
	//


	// Change flash unit name
	public void onChangeFriendlyName()
		{
		mPridavanDevice.mComponentLighting.setFriendlyNameIfChanged(mFriendlyName.getText());
		}

	
	// Prepare drag and drop for the given Layout view (on drag detected, drag done, drag dropped and drag over)
	public void onDragDetected(MouseEvent aEvent)
		{
		try
			{
			// Starts a MOVE drag whose payload is the device id. The card hides itself and asks
			// the side menu to indent its rows until onDragDone restores them.
			mContext.mLogger.log("Drag detected for " + mPridavanDevice.getSkyportId());

			// Transfer
			Dragboard aDragboard = startDragAndDrop(TransferMode.MOVE);

			// On Windows, offset the drag view to the cursor
			if (mContext.mUtil.isWindows())
				{
				// On Windows, the drag image is offset by the pointer's position within the card,
				// so the image stays where it was grabbed. Elsewhere the default placement is
				// used.
				aDragboard.setDragView(snapshot(null, null), aEvent.getX(), aEvent.getY());
				}
			else
				{
				// The snapshot is taken before setVisible(false), while the card is still shown.
				aDragboard.setDragView(snapshot(null, null));
				}
			
			// Content
			ClipboardContent aContent = new ClipboardContent();
			// The device id as text is the whole payload. onDragDropped parses it back with
			// Long.valueOf and looks it up in mContext.mPridavanDevices.
			aContent.putString("" + mPridavanDevice.mDeviceId);
			aDragboard.setContent(aContent);
			
			// Hide while dragging takes place
			setVisible(false);

			// Indent row
			mContext.mLayoutPresenterSideMenu.onGroupIndent();
			
			// Done
			aEvent.consume();
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}
	
	
	public void onDragDone(DragEvent aDragEvent)
		{
		try
			{
			// Runs on the source card when the gesture ends, whether or not a drop was accepted,
			// so the card reappears and the rows are restored either way.
			mContext.mLogger.log("Drag done for " + mPridavanDevice.getSkyportId());

			// Restore rows
			mContext.mLayoutPresenterSideMenu.onGroupRestore();
			
			// Reappear
			setVisible(true);

			// Consume
			aDragEvent.consume();
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	public void onDragDropped(DragEvent aDragEvent)
		{
		try
			{
			// Reordering happens only under manual sorting and only when the dragged device is
			// known and has a position in the manual sort map.
			mContext.mLogger.log("Drag dropped on " + mPridavanDevice.getSkyportId());

			// Manual sort
			if (mContext.mStoredPreferences.sortManually == 1)
				{
				// Get dragged device
				long aDeviceId = Long.valueOf(aDragEvent.getDragboard().getString());
				PridavanDevice aSourceDevice = mContext.mPridavanDevices.get(aDeviceId);
				
				// Transfer device identifier
				if (aSourceDevice != null)
					{
					// Check
					if (mContext.mManuallySortedFlashUnitMap.containsKey(aSourceDevice.getSkyportId()))
						{
						// Get source and destination positions
						int aSourcePos = mContext.mManuallySortedFlashUnitMap.get(aSourceDevice.getSkyportId());
						// Both positions come from the manual sort map, keyed by skyport id, the
						// source being the dragged device and the destination this card.
						int aDestinationPos = mContext.mManuallySortedFlashUnitMap.get(mPridavanDevice.getSkyportId());
						
						// Shift items between destination and source positions
						for (Map.Entry<String, Integer> aEntry : mContext.mManuallySortedFlashUnitMap.entrySet())
							{
							// Entries between the two positions shift one step toward the gap.
							// Moving from 5 to 2 turns 2, 3 and 4 into 3, 4 and 5. Moving from 2
							// to 5 turns 3, 4 and 5 into 2, 3 and 4. The source then takes the
							// destination, and no position is duplicated.
							if ((aEntry.getValue() >= aDestinationPos) && (aEntry.getValue() < aSourcePos)) mContext.mManuallySortedFlashUnitMap.put(aEntry.getKey(), aEntry.getValue() + 1);
							else if ((aEntry.getValue() > aSourcePos) && (aEntry.getValue() <= aDestinationPos)) mContext.mManuallySortedFlashUnitMap.put(aEntry.getKey(), aEntry.getValue() - 1);
							}
						
						// Place moved device at the destination position
						mContext.mManuallySortedFlashUnitMap.put(aSourceDevice.getSkyportId(), aDestinationPos);

						// Store
						mContext.mFileManager.updateManuallySortedUnits();
						
						// Reorder layout views, and display them arranged in the right order
						mContext.mLayoutPresenterUnits.sortUnits();
						// sortUnits reorders the views from the updated map before displayUnits
						// lays them out again.
						mContext.mLayoutPresenterUnits.displayUnits();
						}
					}
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}
	

	// Drag detection over that view
	public void onDragOver(DragEvent aDragEvent)
		{
		try
			{
			mContext.mLogger.log("Drag over on " + mPridavanDevice.getSkyportId());
			
			// MOVE is accepted only under manual sorting. Otherwise the event stays unaccepted and
			// no drop reaches onDragDropped.
			if (mContext.mStoredPreferences.sortManually == 1)
				{
				aDragEvent.acceptTransferModes(TransferMode.MOVE);
				aDragEvent.consume();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Fires on focus change for the delay TextField
	public void onFocusChangeDelay(ObservableValue<? extends Boolean> aObservable, Boolean aOldValue, Boolean aNewValue)
		{
		try
			{
			// Losing focus
			if (!aNewValue)
				{
				// Retrieve text value
				String aCleanedValue = mDelay.getText();
				
				// Process clipped result
				int aMinDelay = 1;
				// Non-digits are stripped, then the value is parsed and clamped to 1..10000. For
				// example, "2,5 s" becomes 25, and "20000" becomes 10000. A minus sign is stripped
				// too, so "-5" becomes 5.
				int aMaxDelay = 10000;
				String aCheckedValue = null;
				try
					{
					// Take typed integer value
					aCheckedValue = Integer.toString(Math.max(aMinDelay, Math.min(Integer.parseInt(aCleanedValue.replaceAll("[^\\d]", "")), aMaxDelay)));
					}
				catch (Throwable aThrowable)
					{
					// Empty input, such as "abc" with nothing left after stripping, and numbers
					// too large for an int both fail to parse and fall back to the minimum of 1.
					aCheckedValue = Integer.toString(aMinDelay);
					}
				// The field is rewritten only when the checked text differs. The checked value is
				// sent on every focus loss, even when it is unchanged.
				if (!aCleanedValue.equals(aCheckedValue))
					{
					mDelay.setText(aCheckedValue);
					}
				
				// Change flash value
				mContext.mLayoutPresenterUnits.onChangeFlashModeDelay(mPridavanDevice, aCheckedValue);
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Fires on focus change for the friendly name TextField
	public void onFocusChangeFriendlyName(ObservableValue<? extends Boolean> aObservable, Boolean aOldValue, Boolean aNewValue)
		{
		try
			{
			// Losing focus
			if (!aNewValue)
				{
				// Maximum character count
				int aMaxLength = 16;
				
				// Retrieve text value
				String aCleanedValue = mFriendlyName.getText();

				// Conform to the maximum length
				String aClippedValue = mContext.mUtil.checkFriendlyName(aCleanedValue, aMaxLength);
				// Losing focus is the commit point. The text is written back only if
				// checkFriendlyName changed it, and then onChangeFriendlyName passes it to the
				// lighting component.
				if (!aCleanedValue.equals(aClippedValue))
					{
					mFriendlyName.setText(aClippedValue);
					}
				
				// Apply change
				onChangeFriendlyName();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Fires on focus change for the sequence timeout TextField
	public void onFocusChangeSequenceTimeout(ObservableValue<? extends Boolean> aObservable, Boolean aOldValue, Boolean aNewValue)
		{
		try
			{
			// Losing focus
			if (!aNewValue)
				{
				// Retrieve text value
				String aCleanedValue = mSequenceTimeout.getText();
	
				// Process clipped result
				int aMinSequenceTimeout = 100;
				// Same strip, parse and clamp steps as the delay field, with a range of 100 to
				// 5000. For example, "50" becomes 100, and unparsable text becomes 100.
				int aMaxSequenceTimeout = 5000;
				String aCheckedValue = null;
				try
					{
					// Take typed integer value
					aCheckedValue = Integer.toString(Math.max(aMinSequenceTimeout, Math.min(Integer.parseInt(aCleanedValue.replaceAll("[^\\d]", "")), aMaxSequenceTimeout)));
					}
				catch (Throwable aThrowable)
					{
					aCheckedValue = Integer.toString(aMinSequenceTimeout);
					}
				// The checked timeout is sent together with the current unit address and total
				// units indices, because one sequence command carries all three.
				if (!aCleanedValue.equals(aCheckedValue))
					{
					mSequenceTimeout.setText(aCheckedValue);
					}

				// Change flash value
				mContext.mLayoutPresenterUnits.onChangeFlashModeSequence(mPridavanDevice, aCheckedValue, mChoiceUnitAddress.getSelectionModel().getSelectedIndex(), mChoiceTotalUnits.getSelectionModel().getSelectedIndex());
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	public void onFocusChangeStroboDuration(ObservableValue<? extends Boolean> aObservable, Boolean aOldValue, Boolean aNewValue)
		{
		try
			{
			// Losing focus
			if (!aNewValue)
				{
				// Retrieve text value
				String aCleanedValue = mStroboDuration.getText();
	
				// Process clipped result
				int aMinStroboDuration = 500;
				// Same strip, parse and clamp steps, with a range of 500 to 5000. For example,
				// "12000" becomes 5000, and unparsable text becomes 500.
				int aMaxStroboDuration = 5000;
				String aCheckedValue = null;
				try
					{
					// Take typed integer value
					aCheckedValue = Integer.toString(Math.max(aMinStroboDuration, Math.min(Integer.parseInt(aCleanedValue.replaceAll("[^\\d]", "")), aMaxStroboDuration)));
					}
				catch (Throwable aThrowable)
					{
					aCheckedValue = Integer.toString(aMinStroboDuration);
					}
				// The checked duration is sent together with the current flashes-per-second index,
				// because one strobe command carries both.
				if (!aCleanedValue.equals(aCheckedValue))
					{
					mStroboDuration.setText(aCheckedValue);
					}

				// Change flash value
				mContext.mLayoutPresenterUnits.onChangeFlashModeStrobo(mPridavanDevice, aCheckedValue, mChoiceStroboFrequency.getSelectionModel().getSelectedIndex());
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Fires on any key released
	public void onKey(KeyEvent aKeyEvent)
		{
		// Enter moves focus to the card itself. That takes focus from the text field and so fires
		// the field's focus listener, which is where edits are checked and sent.
		try
			{
			// Enter key
			if (aKeyEvent.getCode() == KeyCode.ENTER)
				{
				// Lose focus to trigger focus change listeners
				requestFocus();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// User pressed on the flash power slider (to prevent updating the interface thus allow sliding)
	public void onMousePressedFlashMain(MouseEvent aEvent)
		{
		try
			{
			// State
			mIsSliding = true;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// User pressed on the head A slider (to prevent updating the interface thus allow sliding)
	public void onMousePressedHeadPowerASlider(MouseEvent aEvent)
		{
		try
			{
			// State
			mIsSliding = true;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// User pressed on the head B slider (to prevent updating the interface thus allow sliding)
	public void onMousePressedHeadPowerBSlider(MouseEvent aEvent)
		{
		try
			{
			// State
			mIsSliding = true;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// User pressed on the lamp A slider (to prevent updating the interface thus allow sliding)
	public void onMousePressedLampA(MouseEvent aEvent)
		{
		try
			{
			// State
			mIsSliding = true;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// User pressed on the lamp B slider (to prevent updating the interface thus allow sliding)
	public void onMousePressedLampB(MouseEvent aEvent)
		{
		try
			{
			// State
			mIsSliding = true;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	// Change unit main flash power
	public void onMouseReleasedFlashMain(MouseEvent aEvent)
		{
		try
			{
			// Slider value back to tenths: 5.46 × 10 = 54.6, which rounds to 55. The flag is
			// cleared only after the value has been sent.
			mContext.mLayoutPresenterUnits.onChangeFlashPower(mPridavanDevice, (int)Math.round(mFlashMainSlider.getValue() * 10.0));
			mIsSliding = false;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onMouseReleasedHeadPowerASlider(MouseEvent aEvent)
		{
		try
			{
			// Head A's slider value is sent in tenths, rounded the same way as the main slider.
			mContext.mLayoutPresenterUnits.onChangeHeadAElStop(mPridavanDevice, (int)Math.round(mHeadASlider.getValue() * 10.0));
			mIsSliding = false;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onMouseReleasedHeadPowerBSlider(MouseEvent aEvent)
		{
		try
			{
			// Head B's slider value is sent in tenths, rounded the same way as the main slider.
			mContext.mLayoutPresenterUnits.onChangeHeadBElStop(mPridavanDevice, (int)Math.round(mHeadBSlider.getValue() * 10.0));
			mIsSliding = false;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onMouseReleasedLampA(MouseEvent aEvent)
		{
		try
			{
			// Lamp A's slider value is sent in tenths through onChangeLampA.
			mContext.mLayoutPresenterUnits.onChangeLampA(mPridavanDevice, (int)Math.round(mLampASlider.getValue() * 10.0));
			mIsSliding = false;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onMouseReleasedLampB(MouseEvent aEvent)
		{
		try
			{
			// Lamp B's slider value is sent in tenths through onChangeLampB.
			mContext.mLayoutPresenterUnits.onChangeLampB(mPridavanDevice, (int)Math.round(mLampBSlider.getValue() * 10.0));
			mIsSliding = false;
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	// Decrease or increase flash power by 0.1 (touch) or 1.0 (long touch) stop
	public void onLongTouchFlashMainMinus(MouseEvent aEvent) { onFlashMainIncrement(-10); }
	public void onLongTouchFlashMainPlus(MouseEvent aEvent) { onFlashMainIncrement(10); }
	public void onTouchFlashMainMinus(MouseEvent aEvent) { onFlashMainIncrement(-1); }
	public void onFlashMainIncrement(int aIncrement)
		{
		// Adds to the device's current main value, not to the slider position. A raw 55 plus a
		// long touch sends 65, which shows as 6.5.
		mContext.mLayoutPresenterUnits.onChangeFlashPower(mPridavanDevice, mPridavanDevice.mComponentLighting.getMainPowerValues()[0] + aIncrement);
		}
	public void onTouchFlashMainPlus(MouseEvent aEvent) { onFlashMainIncrement(1); }


	// Decrease or increase head A power by 0.1 (touch) or 1.0 (long touch) stop
	public void onLongTouchHeadAMinus(MouseEvent aEvent) { onHeadAIncrement(-10); }
	public void onLongTouchHeadAPlus(MouseEvent aEvent) { onHeadAIncrement(10); }
	public void onTouchHeadAMinus(MouseEvent aEvent) { onHeadAIncrement(-1); }
	public void onHeadAIncrement(int aIncrement)
		{
		// Head A steps from slot 1 of getMainPowerValues.
		mContext.mLayoutPresenterUnits.onChangeHeadAElStop(mPridavanDevice, mPridavanDevice.mComponentLighting.getMainPowerValues()[1] + aIncrement);
		}
	public void onTouchHeadAPlus(MouseEvent aEvent) { onHeadAIncrement(1); }


	// Decrease or increase head B power by 0.1 (touch) or 1.0 (long touch) stop
	public void onLongTouchHeadBMinus(MouseEvent aEvent) { onHeadBIncrement(-10); }
	public void onLongTouchHeadBPlus(MouseEvent aEvent) { onHeadBIncrement(10); }
	public void onTouchHeadBMinus(MouseEvent aEvent) { onHeadBIncrement(-1); }
	public void onHeadBIncrement(int aIncrement)
		{
		// Head B steps from slot 2 of getMainPowerValues.
		mContext.mLayoutPresenterUnits.onChangeHeadBElStop(mPridavanDevice, mPridavanDevice.mComponentLighting.getMainPowerValues()[2] + aIncrement);
		}
	public void onTouchHeadBPlus(MouseEvent aEvent) { onHeadBIncrement(1); }


	// Decrease or increase lamp A power by 0.1 (touch) or 1.0 (long touch) stop
	public void onLongTouchLampAMinus(MouseEvent aEvent) { onLampAIncrement(-10); }
	public void onLongTouchLampAPlus(MouseEvent aEvent) { onLampAIncrement(10); }
	public void onTouchLampAMinus(MouseEvent aEvent) { onLampAIncrement(-1); }
	public void onLampAIncrement(int aIncrement)
		{
		// Lamp steps read getLampPowerValuesFStop, not the flash power values: slot 0 for lamp A.
		mContext.mLayoutPresenterUnits.onChangeLampA(mPridavanDevice, mPridavanDevice.mComponentLighting.getLampPowerValuesFStop()[0] + aIncrement);
		}
	public void onTouchLampAPlus(MouseEvent aEvent) { onLampAIncrement(1); }


	// Decrease or increase lamp B power by 0.1 (touch) or 1.0 (long touch) stop
	public void onLongTouchLampBMinus(MouseEvent aEvent) { onLampBIncrement(-10); }
	public void onLongTouchLampBPlus(MouseEvent aEvent) { onLampBIncrement(10); }
	public void onTouchLampBMinus(MouseEvent aEvent) { onLampBIncrement(-1); }
	public void onLampBIncrement(int aIncrement)
		{
		// Lamp B steps from slot 1 of getLampPowerValuesFStop.
		mContext.mLayoutPresenterUnits.onChangeLampB(mPridavanDevice, mPridavanDevice.mComponentLighting.getLampPowerValuesFStop()[1] + aIncrement);
		}
	public void onTouchLampBPlus(MouseEvent aEvent) { onLampBIncrement(1); }


	// Audio switch
	public void onTouchAudio(MouseEvent aEvent)
		{
		try
			{
			// Sends whatever mAudioSwitch.onSwitch() returns as the new audio setting.
			mContext.mLayoutPresenterUnits.onUnitAudio(mPridavanDevice, mAudioSwitch.onSwitch());
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Firmware version check
	public void onTouchFirmwareStatus(MouseEvent aEvent)
		{
		try
			{
			// Passes only the device. The presenter decides what to do about the firmware.
			mContext.mLayoutPresenterUnits.onFirmwareStatus(mPridavanDevice);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}
	
	
	// Lamp mode (0: off, 1: on, 2: proportional, 3: free)
	public void onTouchLampModeFree(MouseEvent aEvent)
		{
		try
			{
			// The toggle's right side sends 3. displayLampMode also shows every mode other than 0
			// and 2 on this side.
			mContext.mLayoutPresenterUnits.onChangeLampMode(mPridavanDevice, 3);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	public void onTouchLampModeOff(MouseEvent aEvent)
		{
		try
			{
			// The toggle's left side sends 0.
			mContext.mLayoutPresenterUnits.onChangeLampMode(mPridavanDevice, 0);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	public void onTouchLampModeProp(MouseEvent aEvent)
		{
		try
			{
			// The toggle's centre side sends 2, the mode under which showFlashMain recomputes the
			// lamp readings from flash power.
			mContext.mLayoutPresenterUnits.onChangeLampMode(mPridavanDevice, 2);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	public void onTouchLampModeSwitch(MouseEvent aEvent)
		{
		try
			{
			// The switch sends 1 or 0, depending on the value onSwitch returns.
			mContext.mLayoutPresenterUnits.onChangeLampMode(mPridavanDevice, (mLampModeSwitch.onSwitch())? 1 : 0);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	// Head switches: the clicked head takes its new state, the other head keeps its own.
	public void onTouchHeadASwitch(MouseEvent aEvent)
		{
		try
			{
			// Disabled switches, set by displayHeadOn, send nothing. The other head's current
			// switch state is sent with it.
			if (mHeadASwitch.isEnabled())
				{
				mContext.mLayoutPresenterUnits.onHeadSwitch(mPridavanDevice, mHeadASwitch.onSwitch(), mHeadBSwitch.isActivated());
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	public void onTouchHeadBSwitch(MouseEvent aEvent)
		{
		try
			{
			if (mHeadBSwitch.isEnabled())
				{
				mContext.mLayoutPresenterUnits.onHeadSwitch(mPridavanDevice, mHeadASwitch.isActivated(), mHeadBSwitch.onSwitch());
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Lamp modeless unit
	public void onTouchLampOn(MouseEvent aEvent)
		{
		try
			{
			// The icon always sends mode 1. It has no off state to toggle.
			mContext.mLayoutPresenterUnits.onChangeLampMode(mPridavanDevice, 1);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// Disable or reset unit photocell (when unit supports photocell softswitch)
	public void onTouchPhotocell(MouseEvent aEvent)
		{
		try
			{
			// Sends byte 1 or 0, depending on the value onSwitch returns.
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				// Send new mode
				mContext.mLayoutPresenterUnits.onUnitPhotocell(mPridavanDevice, (mPhotocellSwitch.onSwitch())? (byte)1 : (byte)0);
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// Touch product picture
	public void onTouchProductPicture(MouseEvent aEvent)
		{
		try
			{
			// Hands the device to mModuleManagerSdk.trigger on every click on the picture.
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				// Trigger
				mContext.mModuleManagerSdk.trigger(mPridavanDevice);
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Take focus when the view is clicked
	public void onTouchScreen(MouseEvent aEvent)
		{
		try
			{
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				requestFocus();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	// On touch checkbox selection for that unit
	public void onTouchSelectionCheckbox(MouseEvent aEvent)
		{
		try
			{
			// Flips the local selection and its picture, then notifies the presenter, which does
			// not receive the new value as an argument.
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				// Change state and associated picture
				mIsSelected = !mIsSelected;
				mIconCheckbox.setIndex(mIsSelected? 1 : 0);
				mContext.mLayoutPresenterUnits.onSelectionChange();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Standby switch clicked
	public void onTouchStandby(MouseEvent aEvent)
		{
		try
			{
			// Sends the value returned by mStandbySwitch.onSwitch() as the new standby state.
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				// Send new mode
				mContext.mLayoutPresenterUnits.onUnitStandby(mPridavanDevice, mStandbySwitch.onSwitch());
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	public void onTouchTabDashboard(MouseEvent aEvent)
		{
		try
			{
			// Tab clicks call the display methods directly and do not update mTabStored. Only the
			// showTab methods store the previous tab.
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				displayTabDashboard();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	public void onTouchTabSettings(MouseEvent aEvent)
		{
		try
			{
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				displayTabSettings();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onTouchTabInfo(MouseEvent aEvent)
		{
		try
			{
			if (aEvent.getEventType().equals(MouseEvent.MOUSE_CLICKED))
				{
				displayTabInfo();
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// On change flash mode
	public void onValueChangedFlashMode(ActionEvent aEvent)
		{
		try
			{
			// The selected index is mapped through mFlashModeValues to the raw mode. Each branch
			// sends the current field text and picker indices for that mode, then refreshes the
			// visible rows.
			switch (mPridavanDevice.mComponentLighting.mFlashModeValues[mChoiceFlashMode.getSelectionModel().getSelectedIndex()])
				{
				// Sequence
				case 1:
					// Send change and refresh
					mContext.mLayoutPresenterUnits.onChangeFlashModeSequence(mPridavanDevice, mSequenceTimeout.getText(), mChoiceUnitAddress.getSelectionModel().getSelectedIndex(), mChoiceTotalUnits.getSelectionModel().getSelectedIndex());
					displayFlashMode();
					break;
					
				// Delay
				case 2:
					// Send change and refresh
					mContext.mLayoutPresenterUnits.onChangeFlashModeDelay(mPridavanDevice, mDelay.getText());
					displayFlashMode();
					break;
					
				// Strobe
				case 3:
					// Send change and refresh
					mContext.mLayoutPresenterUnits.onChangeFlashModeStrobo(mPridavanDevice, mStroboDuration.getText(), mChoiceStroboFrequency.getSelectionModel().getSelectedIndex());
					displayFlashMode();
					break;
					
				default:
					// Send change and refresh
					mContext.mLayoutPresenterUnits.onChangeFlashModeDefault(mPridavanDevice);
					displayFlashMode();
					break;
				}
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// On change flash mode sequence (unit address, total units)
	public void onValueChangedFlashModeSequence(ActionEvent aEvent)
		{
		// Either picker change resends the whole sequence setting: the timeout text and both
		// indices.
		try
			{
			// Send change
			mContext.mLayoutPresenterUnits.onChangeFlashModeSequence(mPridavanDevice, mSequenceTimeout.getText(), mChoiceUnitAddress.getSelectionModel().getSelectedIndex(), mChoiceTotalUnits.getSelectionModel().getSelectedIndex());
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// On group change
	public void onValueChangedGroup(ActionEvent aEvent)
		{
		// Sets the group directly on the lighting component, not through the presenter. Picker
		// index 0 to 3 gives group id 1 to 4 through mGroupIds.
		try
			{
			// Update group immediately
			mPridavanDevice.mComponentLighting.setGroup(mGroupIds[mChoiceGroup.getSelectionModel().getSelectedIndex()]);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onValueChangedPhotocell(ActionEvent aEvent)
		{
		// The picker index is mapped to the device value through mPhotocellValues before it is
		// sent.
		try
			{
			// Send new mode
			mContext.mLayoutPresenterUnits.onUnitPhotocell(mPridavanDevice, mPridavanDevice.mComponentLighting.mPhotocellValues[mChoicePhotocell.getSelectionModel().getSelectedIndex()]);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onValueChangedRatio(ActionEvent aEvent)
		{
		// The ratio index is mapped through mPowerRatioValues and sent with sendHeads_ratio.
		try
			{
			// Send new ratio
			mPridavanDevice.mComponentLighting.sendHeads_ratio(mPridavanDevice.mComponentLighting.mPowerRatioValues[mChoiceRatio.getSelectionModel().getSelectedIndex()]);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onValueChangedRecycling(ActionEvent aEvent)
		{
		// The recycling index is mapped through mRecyclingModeValues and set with setCharge_mode.
		try
			{
			// Send new mode
			mPridavanDevice.mComponentLighting.setCharge_mode(mPridavanDevice.mComponentLighting.mRecyclingModeValues[mChoiceRecycling.getSelectionModel().getSelectedIndex()]);
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// On change strobe frequency
	public void onValueChangedStroboFrequency(ActionEvent aEvent)
		{
		// Resends the strobe setting with the current duration text and the new frequency index.
		try
			{
			// Send change
			mContext.mLayoutPresenterUnits.onChangeFlashModeStrobo(mPridavanDevice, mStroboDuration.getText(), mChoiceStroboFrequency.getSelectionModel().getSelectedIndex());
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Change displayed flash main power
	public void onValueChangeFlashMain(ObservableValue<? extends Number> aObservable, Number aOldValue, Number aNewValue)
		{
		try
			{
			// Runs on every value change, including setValue calls from displayFlashPower. It only
			// updates readings, and nothing is sent until the mouse is released.
			showFlashMain((int)Math.round(aNewValue.doubleValue() * 10.0));
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	
	public void onValueChangeHeadA(ObservableValue<? extends Number> aObservable, Number aOldValue, Number aNewValue)
		{
		try
			{
			// Converts the slider value to tenths and shows the head A reading after the device's
			// bounds check.
			showFlashA((int)Math.round(aNewValue.doubleValue() * 10.0));
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	public void onValueChangeHeadB(ObservableValue<? extends Number> aObservable, Number aOldValue, Number aNewValue)
		{
		try
			{
			// Converts the slider value to tenths and shows the head B reading after the device's
			// bounds check.
			showFlashB((int)Math.round(aNewValue.doubleValue() * 10.0));
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	public void onValueChangeLampA(ObservableValue<? extends Number> aObservable, Number aOldValue, Number aNewValue)
		{
		try
			{
			// Converts the slider value to tenths and shows the lamp A reading after the device's
			// check.
			showLampA((int)Math.round(aNewValue.doubleValue() * 10.0));
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}

	public void onValueChangeLampB(ObservableValue<? extends Number> aObservable, Number aOldValue, Number aNewValue)
		{
		try
			{
			// Converts the slider value to tenths and shows the lamp B reading after the device's
			// check.
			showLampB((int)Math.round(aNewValue.doubleValue() * 10.0));
			}
		catch (Throwable aThrowable)
			{
			mContext.mLogger.printStackTrace(aThrowable);
			}
		}


	// Initialization state setter
	@Override
	public void setInitialized(boolean aIsInitialized)
		{
		mIsInitialized = aIsInitialized;
		}

	public void show(Node aNode, boolean aState)
		{
		// An unmanaged node takes no layout space, so the hidden mode rows that share cells in the
		// settings grid do not affect the visible row's layout.
		aNode.setVisible(aState);
		aNode.setManaged(aState);
		}


	// Display the flash power of head A
	public void showFlashA(int aPower)
		{
		// Get values
		FlashDevice aDevice = mPridavanDevice.mComponentLighting;
		int[] aFlashPowerValues = aDevice.getMainPowerValues();
		// Builds the power triple with head A replaced by the dragged value and the main and head
		// B values taken from the device. checkPowerBoundsHeadA returns the bounded triple, and
		// only its slot 1 is shown.
		int[] aBounds = new int[] { aFlashPowerValues[0], aPower, aFlashPowerValues[2] };
		byte[] aFlashPower = aDevice.checkPowerBoundsHeadA(aBounds);

		// Display checked head A value
		mHeadAElStop.setText("" + (aFlashPower[1] / 10.0f));
		}

	
	// Display the flash power of head B
	public void showFlashB(int aPower)
		{
		// Get values
		FlashDevice aDevice = mPridavanDevice.mComponentLighting;
		int[] aFlashPowerValues = aDevice.getMainPowerValues();
		// Same as head A but with slot 2 replaced, so only head B's reading changes.
		int[] aBounds = new int[] { aFlashPowerValues[0], aFlashPowerValues[1], aPower };
		byte[] aFlashPower = aDevice.checkPowerBoundsHeadB(aBounds);

		// Display checked head B value
		mHeadBElStop.setText("" + (aFlashPower[2] / 10.0f));
		}

	
	// Display the provided main flash power
	public void showFlashMain(int aPower)
		{
		// Values
		FlashDevice aComponentLighting = mPridavanDevice.mComponentLighting;
		// The main value is clipped together with the current head values, and the clipped head
		// values are shown too, so the head readings follow whatever clipping does to them.
		int[] aFlashPowerValues = aComponentLighting.getMainPowerValues();

		// Get clipped values
		byte[] aFlashPower = aComponentLighting.getClippedFlashPowerValues(new int[] { aPower, aFlashPowerValues[1], aFlashPowerValues[2] });

		// Display main and head values
		mFlashMainElStop.setText("" + (aFlashPower[0] / 10.0f));
		if (mPridavanDevice.mComponentLighting.mFeatureList[1] == 1)
			{
			mHeadAElStop.setText("" + (aFlashPower[1] / 10.0f));
			mHeadBElStop.setText("" + (aFlashPower[2] / 10.0f));
			}
		
		// When lamp is in proportional mode
		if (aComponentLighting.getLamp_mode_mode() == 2)
			{
			// Get clipped lamp values
			byte[] aLampPower = aComponentLighting.getClippedLampPowerValuesFromFlashPowerValues(new int[] { aFlashPower[0], aFlashPower[1], aFlashPower[2] });

			// Display lamp values
			if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 0)
				{
				// Only in lamp mode 2 do the lamp readings follow the clipped flash values. Flag 5
				// value 0 updates lamp A only, and value 1 updates both lamps.
				mLampAElStop.setText("" + (aLampPower[0] / 10.0f));
				}
			else if (mPridavanDevice.mComponentLighting.mFeatureList[5] == 1)
				{
				mLampAElStop.setText("" + (aLampPower[0] / 10.0f));
				mLampBElStop.setText("" + (aLampPower[1] / 10.0f));
				}
			}
		}
	
	
	// Display the provided lamp power in f-stop
	public void showLampA(int aPower)
		{
		// Lamp readings exist only for flag 5 values 0 and 1. The null check skips every other
		// device.
		if (mLampAElStop != null)
			{
			// Display checked lamp A value
			byte[] aLampAPowerValues = mPridavanDevice.mComponentLighting.getCheckedLampPowerValuesA(aPower);
	
			mLampAElStop.setText("" + (aLampAPowerValues[0] / 10.0f));
			}
		}

	public void showLampB(int aPower)
		{
		if (mLampBElStop != null)
			{
			// Display checked lamp B value
			byte[] aLampBPowerValues = mPridavanDevice.mComponentLighting.getCheckedLampPowerValuesB(aPower);
	
			// Lamp B reads slot 1 of its checked array, while lamp A reads slot 0.
			mLampBElStop.setText("" + (aLampBPowerValues[1] / 10.0f));
			}
		}


	// Tab transition: show dashboard
	public void showTabDashboard()
		{
		// Store current tab
		tabStore();
		
		// Display
		displayTabDashboard();
		}


	// Tab transition show info
	public void showTabInfo()
		{
		// Store current tab
		tabStore();
		
		// Display
		displayTabInfo();
		}

	
	// Tab transition: show settings
	public void showTabSettings()
		{
		// Store current tab
		tabStore();
		
		// Tab transition
		displayTabSettings();
		}


	// Restore stored tab
	public void tabRestore()
		{
		// Display
		switch (mTabStored)
			{
			// Unknown codes fall through to the dashboard, like code 0.
			case 1:
				displayTabSettings();
				break;
				
			case 2:
				displayTabInfo();
				break;
				
			case 0:
			default:
				displayTabDashboard();
				break;
			}
		}


	// Store current tab before transition
	public void tabStore()
		{
		// Dashboard is checked first, then settings. Any other state, including no visible view,
		// is stored as info.
		if (mViewDashboard.isVisible()) mTabStored = 0;
		else if (mViewSettings.isVisible()) mTabStored = 1;
		else mTabStored = 2;
		}

	
	// Display dashboard tab
	public void displayTabDashboard()
		{
		// Group choice
		mChoiceGroup.getStyleClass().remove("rounded-right");
		// Removing the class before adding it keeps the list free of duplicates. The group picker
		// is rounded only while the dashboard, its neighbour, is active.
		mChoiceGroup.getStyleClass().add("rounded-right");
		
		// Tab icons
		mTabDashboard.getStyleClass().removeAll("activated", "rounded-right");
		mTabDashboard.getStyleClass().add("activated");
		
		// Each inactive tab next to the active one gets the rounded corner that faces it. With the
		// dashboard active, settings gets rounded-left.
		mTabSettings.getStyleClass().removeAll("activated", "rounded-left", "rounded-right");
		mTabSettings.getStyleClass().add("rounded-left");
		
		mTabInfo.getStyleClass().removeAll("activated", "rounded-left");
		
		// Views
		mViewDashboard.setVisible(true);
		mViewSettings.setVisible(false);
		mViewInfo.setVisible(false);
		}


	// Display info tab
	public void displayTabInfo()
		{
		// Group choice
		mChoiceGroup.getStyleClass().remove("rounded-right");
		
		// Tab icons
		mTabDashboard.getStyleClass().removeAll("activated", "rounded-right");
		
		// With info active, settings gets rounded-right, and the dashboard and group picker lose
		// their rounded corners.
		mTabSettings.getStyleClass().removeAll("activated", "rounded-left", "rounded-right");
		mTabSettings.getStyleClass().add("rounded-right");
		
		mTabInfo.getStyleClass().removeAll("activated", "rounded-left");
		mTabInfo.getStyleClass().add("activated");
		
		// Views
		mViewDashboard.setVisible(false);
		mViewSettings.setVisible(false);
		mViewInfo.setVisible(true);
		}

	
	// Display settings tab
	public void displayTabSettings()
		{
		// Group choice
		mChoiceGroup.getStyleClass().remove("rounded-right");
		
		// Tab icons
		mTabDashboard.getStyleClass().removeAll("activated", "rounded-right");
		// With settings active, the dashboard gets rounded-right and info gets rounded-left, one
		// on each side.
		mTabDashboard.getStyleClass().add("rounded-right");
		
		mTabSettings.getStyleClass().removeAll("activated", "rounded-left", "rounded-right");
		mTabSettings.getStyleClass().add("activated");
		
		mTabInfo.getStyleClass().removeAll("activated", "rounded-left");
		mTabInfo.getStyleClass().add("rounded-left");
		
		// Views
		mViewDashboard.setVisible(false);
		mViewSettings.setVisible(true);
		mViewInfo.setVisible(false);
		}


	public void displaySignalStrength(int aSignalStrengthPercentageStepped)
		{
		int aStepIndex = 3;
		// A step is harder to leave than to enter. With the icon at index 1, a reading of 25 fails
		// 25 < 20 but passes 25 < 55, so it stays at 1. The icon then drops to 0 only below 20,
		// and at index 0 it needs 30 to rise.
		int aCurrentIndex = mIconSignal.getIndex();

		// Pick step index, with hysteresis around the current step
		if (aSignalStrengthPercentageStepped < ((aCurrentIndex == 0)? 30 : 20)) aStepIndex = 0;
		else if (aSignalStrengthPercentageStepped < ((aCurrentIndex == 1)? 55 : 45)) aStepIndex = 1;
		else if (aSignalStrengthPercentageStepped < ((aCurrentIndex == 2)? 80 : 70)) aStepIndex = 2;

		// Change signal image index
		if (aStepIndex != aCurrentIndex) mIconSignal.setIndex(aStepIndex);
		}


	public void displayBatteryLevel(int aBatteryLevelPercentageStepped)
		{
		// Same hysteresis thresholds as the signal icon, read from the battery icon's current
		// index.
		int aStepIndex = 3;

		// Pick step index, with hysteresis around the current step
		if (aBatteryLevelPercentageStepped < ((mUnitBatteryIcon.getIndex() == 0)? 30 : 20)) aStepIndex = 0;
		else if (aBatteryLevelPercentageStepped < ((mUnitBatteryIcon.getIndex() == 1)? 55 : 45)) aStepIndex = 1;
		else if (aBatteryLevelPercentageStepped < ((mUnitBatteryIcon.getIndex() == 2)? 80 : 70)) aStepIndex = 2;

		// Change battery image index
		if (aStepIndex != mUnitBatteryIcon.getIndex()) mUnitBatteryIcon.setIndex(aStepIndex);
		// Made visible on every call, which is how the hidden initial battery icon appears.
		mUnitBatteryIcon.setVisible(true);
		}


	@Override
	public void displayStandbyMode(boolean aIsStandbyOn)
		{
		// Standby
		if (mPridavanDevice.mComponentLighting.mFeatureList[6] == 1)
			{
			// Only under flag 6. Standby both darkens the whole card with mDarkMask and sets the
			// standby switch.
			mDarkMask.setVisible(aIsStandbyOn);
			mStandbySwitch.setActivated(aIsStandbyOn);
			}
		}
	
	}
