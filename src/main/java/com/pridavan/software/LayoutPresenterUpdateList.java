/*
 * Builds and refreshes the firmware-update list in the update list view's scroll content pane.
 * Each device supplies its own reusable list item through its updatable component. The item is
 * filled with connection type, firmware status, id, image and name, then stacked into grid cell
 * 0,0 at a top inset worked out from its position. displayUpdates lists devices in
 * mContext.mSortedUpdates order that need new firmware, or all of them when mShowAllUpdateUnits is
 * set. displayStartedUpdates and presentStartedExtract instead list selected devices in update
 * mode 3, marked "Queued". Each rebuild clears the pane first, so positions come only from the
 * loop counter.
 */
package com.pridavan.software;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

public class LayoutPresenterUpdateList extends LayoutPresenter
{

	public LayoutPresenterUpdateList(Context context)
	{
		super(context);

		mLayoutViewUpdateList = new LayoutViewUpdateList(mContext);
		setLayoutView(mLayoutViewUpdateList);

	}

	public void addUnit(PridavanDevice flashUnit)
	{
		displayUpdate(flashUnit);
		// The device's item is refreshed first, and then the whole list is rebuilt so the new
		// device takes its place in the sorted order.
		displayUpdates();
	}

	public void displayMark(LayoutViewUpdateListItem layoutViewUpdateListItem)
	{
		// Every item on the pane is unmarked before the chosen one is marked, so at most one item
		// shows the mark. Passing null just clears all marks.
		for (Node node : mLayoutViewUpdateList.mScrollContentPane.getChildren())
		{
			if (node instanceof LayoutViewUpdateListItem)
			{
				((LayoutViewUpdateListItem) node).displayMark(false);
			}
		}
		if (layoutViewUpdateListItem != null)
		{
			layoutViewUpdateListItem.displayMark(true);
		}
	}

	public void displayStartedUpdate(PridavanDevice flashUnit)
	{
		// Items belong to the devices and are reused across rebuilds, so this updates the same
		// node that may already be on the pane.
		LayoutViewUpdateListItem layoutViewUnit = flashUnit.mComponentUpdatable.getLayoutViewUpdate();

		layoutViewUnit.displayUpdateConnectionType(flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY));
		// The started list shows a fixed "Queued" status rather than the firmware status that
		// displayUpdate computes.
		layoutViewUnit.displayStartedFirmwareStatus("Queued");
		layoutViewUnit.displayMark(false);

		// Skyport id.
		layoutViewUnit.displayId(flashUnit.getSkyportId());

		layoutViewUnit.displayImage(flashUnit.getImageUrl());

		layoutViewUnit.displayName(flashUnit.getFriendlyName());
	}

	public void displayStartedUpdates()
	{	
		
		int count = 0;
		// Clearing is required because items are reused. JavaFX rejects adding a node that is
		// already in the same children list.
		mLayoutViewUpdateList.mScrollContentPane.getChildren().clear();
		for (SortedDeviceItem<PridavanDevice> sortedFlashUnit : mContext.mSortedUpdates)
		{
			
			PridavanDevice flashUnit = sortedFlashUnit.getPridavanDevice();
			LayoutViewUpdateListItem layoutViewUnit = flashUnit.mComponentUpdatable.getLayoutViewUpdate();
			
			// Three filters must all pass: the item has new firmware, the device's update mode
			// byte is 3, and the item is selected.
			if(layoutViewUnit.mHasNewFirmware)
			{
				if(flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 3)
				{
					if(layoutViewUnit.mIsSelected)
					{
						layoutViewUnit.setMinHeight(72);
						layoutViewUnit.setPrefHeight(72);
						layoutViewUnit.setMaxHeight(72);
						// Every item sits in cell 0,0 and is pushed down by its top inset, with a
						// pitch of 72 px height plus 14 px gap. For example, the third listed item
						// (count 2) gets an inset of 2 * 86 = 172 px.
						GridPane.setConstraints(	layoutViewUnit, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.NEVER, new Insets(count * (72+14), 0.0, 0.0, 0.0));
						GridPane.setFillWidth(layoutViewUnit, true);
						displayStartedUpdate(flashUnit);
						mLayoutViewUpdateList.mScrollContentPane.getChildren().add(layoutViewUnit);
						count++;
					}

				}


			}
		}

	}

	public void displayUpdate(PridavanDevice flashUnit)
	{
		LayoutViewUpdateListItem layoutViewUnit = flashUnit.mComponentUpdatable.getLayoutViewUpdate();

		layoutViewUnit.initIfNeeded();

		layoutViewUnit.displayUpdateConnectionType(flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_BY));

		// Passes true only when the internet is available and the device is not on its latest
		// firmware, so offline devices never show as needing an update.
		layoutViewUnit.displayFirmwareStatus(mContext.mIsInternetAvailable && !flashUnit.isFirmwareVersionLatest());
		layoutViewUnit.displayFirmwareUpdateMode((flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) == 3));

		// Skyport id.
		layoutViewUnit.displayId(flashUnit.getSkyportId());

		layoutViewUnit.displayImage(flashUnit.getImageUrl());

		layoutViewUnit.displayName(flashUnit.getFriendlyName());
	}

	public void displayUpdates()
	{
		int count = 0;
		// The list view must be initialised before its scroll content pane is cleared and filled.
		mLayoutViewUpdateList.initIfNeeded();
		mLayoutViewUpdateList.mScrollContentPane.getChildren().clear();
		for (SortedDeviceItem<PridavanDevice> sortedFlashUnit : mContext.mSortedUpdates)
		{
			PridavanDevice flashUnit = sortedFlashUnit.getPridavanDevice();
			LayoutViewUpdateListItem layoutViewUnit = flashUnit.mComponentUpdatable.getLayoutViewUpdate();

			// Units with the latest firmware are listed only when all units are shown.
			if (!mContext.mShowAllUpdateUnits && flashUnit.isFirmwareVersionLatest())
			{
				continue;
			}

			layoutViewUnit.setMinHeight(72);
			layoutViewUnit.setPrefHeight(72);
			layoutViewUnit.setMaxHeight(72);
			GridPane.setConstraints(	layoutViewUnit, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.NEVER, new Insets(count * (72+14), 0.0, 0.0, 0.0));
			GridPane.setFillWidth(layoutViewUnit, true);
			// displayUpdate calls initIfNeeded again, and that second call returns at once because
			// the item is already initialised.
			layoutViewUnit.initIfNeeded();
			displayUpdate(flashUnit);
			// The SAV flag is read once from the Skyport module and is the same for every item in
			// this pass.
			layoutViewUnit.setIsSav(mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_IS_SAV) == 1);
			mLayoutViewUpdateList.mScrollContentPane.getChildren().add(layoutViewUnit);
			count++;
		}
	}

	@Override
	public void onChangeWindowSize(int displayWidth, int displayHeight)
	{
		// The big layout needs both limits. For example, 1280x900 fails the height test and falls
		// back to the small layout.
		if((displayWidth >= 1280) && (displayHeight >= 945))
		{
			setSizeBig();
			mContext.mLayoutPresenterSideMenu.setSideSizeBig();
			mLayoutViewUpdateList.setSizeBig();
		}
		else
		{
			setSizeSmall(displayWidth, 1280, 1280);
			mContext.mLayoutPresenterSideMenu.setSideSizeSmall();
			mLayoutViewUpdateList.setSizeSmall();
		}
	}

	@Override
	public void present(Pane pane)
	{
		super.present(pane);

		displayUpdates();
	}

	public void presentStartedUpdates(Pane pane)
	{
		// Calls the base present rather than this.present so that displayUpdates does not run and
		// overwrite the started list.
		super.present(pane);

		displayStartedUpdates();
	}

	public  void presentStartedExtract(Pane pane,PridavanDevice flashUnit)
	{
		super.present(pane);
		presentStartedExtract(flashUnit); 
	}
	public void presentStartedExtract(PridavanDevice flashUnit)
	{
		// Devices not in update mode 3 return early and leave the pane exactly as it was.
		if (flashUnit.valueGetByte(Constants.DEVICE_INDEX_UPDATE_MODE) != 3)
		{
			return;
		}
		mLayoutViewUpdateList.mScrollContentPane.getChildren().clear();
		LayoutViewUpdateListItem layoutViewUnit =  flashUnit.mComponentUpdatable.getLayoutViewUpdate();
		layoutViewUnit.setMinHeight(72);
		layoutViewUnit.setPrefHeight(72);
		layoutViewUnit.setMaxHeight(72);
		// Zero inset because this is the only item placed on the pane.
		GridPane.setConstraints(	layoutViewUnit, 0, 0, 1, 1, HPos.LEFT, VPos.TOP, Priority.ALWAYS, Priority.NEVER, new Insets(0.0, 0.0, 0.0, 0.0));
		GridPane.setFillWidth(layoutViewUnit, true);
		displayStartedUpdate(flashUnit);
		mLayoutViewUpdateList.mScrollContentPane.getChildren().add(layoutViewUnit);
	}

	public LayoutViewUpdateList mLayoutViewUpdateList = null;
}
