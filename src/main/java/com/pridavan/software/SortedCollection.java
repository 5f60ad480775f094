package com.pridavan.software;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * A TreeSet decides duplicates by the comparator returning 0, not by equals. Two devices that
 * compare equal keep only the first.
 */
public class SortedCollection<SortedDeviceType extends SortableComponent<SortedDeviceType>> extends TreeSet<SortedDeviceItem<SortedDeviceType>> {
	// Reference to the application context and the sort mode.
	public Context mContext = null;
	public boolean mIsSortedManually = false;
	
	public SortedCollection(Context context, boolean isSortedManually) {
		// Initialize with constructor.
		super(new SortedCollectionComparator(context, isSortedManually));
		mContext = context;
		mIsSortedManually = isSortedManually;
	}

	public void add(SortedDeviceType sortedDevice, int orderManual) {
		// Rapidly create the object.
		add(new SortedDeviceItem<SortedDeviceType>(sortedDevice, orderManual));
	}

	/**
	 * Devices missing from the manual order map get order 0.
	 */
	public void addAll(ArrayList<SortedDeviceType> components) {
		// Iterate over each component.
		for (SortedDeviceType component : components) {
			// Add each component with the manually sort order.
			// Get the unique skyport ID.
			String skyportId = component.getPridavanDevice().getSkyportId();
			// Maintain the user's desired order by getting it from this mapping of manually sorted flash unit skyport ids.
			int orderManual = mContext.mManuallySortedFlashUnitMap.containsKey(skyportId) ? mContext.mManuallySortedFlashUnitMap.get(skyportId) : 0;
			// Add the SortedDeviceType instance.
			add(new SortedDeviceItem<SortedDeviceType>(component, orderManual));
		}
	}
	
	/**
	 * Linear scan by equals, which finds items independently of the comparator's ordering.
	 */
	public boolean contains(SortedDeviceType sortedDevice) {
		boolean result = false;
		// Look for an item holding the device.
		for (SortedDeviceItem<SortedDeviceType> sortedDeviceItem : this) {
			if (sortedDeviceItem.mSortedDevice.equals(sortedDevice)) {
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Finds the stored item by equals, as contains does, so its manual order does not matter.
	 */
	public boolean remove(SortedDeviceType sortedDevice) {
		for (SortedDeviceItem<SortedDeviceType> sortedDeviceItem : this) {
			if (sortedDeviceItem.mSortedDevice.equals(sortedDevice)) {
				return super.remove(sortedDeviceItem);
			}
		}
		return false;
	}
}
