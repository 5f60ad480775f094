package com.pridavan.software;

import java.util.Comparator;

/**
 * Order: manual order (manual mode only), then devices without lighting, then group, friendly
 * name, product id descending, value 41, and finally the devices' own compareTo.
 */
public class SortedCollectionComparator<SortedDeviceType extends SortableComponent<SortedDeviceType>> implements Comparator<SortedDeviceItem<SortedDeviceType>> {
	// Reference to the application context and the sort mode.
	public Context mContext;
	public boolean mIsSortedManually;
	
	public SortedCollectionComparator(Context mContext, boolean mIsSortedManually) {
		super();
		this.mContext = mContext;
		this.mIsSortedManually = mIsSortedManually;
	}

	/**
	 * Equality ignores the mode and the context.
	 */
	@Override
	public boolean equals(Object object) {
		// All comparators of this type are equal.
		return object instanceof SortedCollectionComparator;
	}

	@Override
	public int compare(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		int compare = 0;
		// Any exception is logged and falls back to the devices' own order, so the TreeSet keeps
		// distinct devices.
		try {
			// Compare manually or automatically depending on the sort mode.
			compare = mIsSortedManually ? compareManually(itemA, itemB) : compareAutomatically(itemA, itemB);
		} catch (Throwable tie) {
			mContext.mLogger.printStackTrace(tie);
			compare = compareAutomaticallySortedDevice(itemA, itemB);
		}
		
		return compare;
	}

	public int compareAutomatically(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		PridavanDevice deviceA = itemA.getPridavanDevice();
		PridavanDevice deviceB = itemB.getPridavanDevice();
		if (deviceA.mComponentLighting == null && deviceB.mComponentLighting == null) {
			// Neither device has a lighting component, so compare products.
			return compareAutomaticallyProducts(itemA, itemB);
		}
		else if (deviceA.mComponentLighting == null) {
			// Devices without a lighting component come first.
			return -1;
		}
		else if (deviceB.mComponentLighting == null) {
			// Devices without a lighting component come first.
			return 1;
		}
		else {
			// Both devices have a lighting component, so compare groups.
			return compareAutomaticallyGroup(itemA, itemB);
		}
	}

	public int compareAutomaticallyFriendlyName(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		PridavanDevice deviceA = itemA.getPridavanDevice();
		PridavanDevice deviceB = itemB.getPridavanDevice();
		// Names are decoded from UTF-8 bytes and compared by String.compareTo, which is
		// case-sensitive.
		int compare = mContext.mUtil.convertUtf8BytesToString(deviceA.mComponentLighting.getFriendly_name()).compareTo(mContext.mUtil.convertUtf8BytesToString(deviceB.mComponentLighting.getFriendly_name()));
		if (compare != 0) {
			// Sort by friendly name.
			return compare;
		}
		else {
			// Sort by product subordinated after friendly name.
			return compareAutomaticallyProducts(itemA, itemB);
		}
	}
	
	public int compareAutomaticallyGroup(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		PridavanDevice deviceA = itemA.getPridavanDevice();
		PridavanDevice deviceB = itemB.getPridavanDevice();
		int compare = Byte.valueOf(deviceA.mComponentLighting.getGroup()).compareTo(deviceB.mComponentLighting.getGroup());
		if (compare != 0) {
			// Sort by group first.
			return compare;
		}
		else {
			// Sort by friendly name subordinated after group.
			return compareAutomaticallyFriendlyName(itemA, itemB);
		}
	}
	
	public int compareAutomaticallyProducts(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		PridavanDevice deviceA = itemA.getPridavanDevice();
		PridavanDevice deviceB = itemB.getPridavanDevice();
		// Arguments are swapped for descending order, so product 5 sorts before product 3.
		int compare = Integer.valueOf(deviceB.getProductId()).compareTo(deviceA.getProductId());
		if (compare != 0) {
			// Sort by product id in descending order.
			return compare;
		}
		else {
			// Sort by Skyport id subordinated after product.
			return compareAutomaticallySkyportId(itemA, itemB);
		}
	}

	public int compareAutomaticallySkyportId(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		PridavanDevice deviceA = itemA.getPridavanDevice();
		PridavanDevice deviceB = itemB.getPridavanDevice();
		int compare = Long.valueOf(deviceA.valueGetLong(Constants.DEVICE_INDEX_SKYPORT_ID)).compareTo(deviceB.valueGetLong(Constants.DEVICE_INDEX_SKYPORT_ID));
		// Sort by Skyport id.
		if (compare != 0) {
			return compare;
		}
		else {
			// Sort by the devices' own order subordinated after Skyport id.
			return compareAutomaticallySortedDevice(itemA, itemB);
		}
	}

	public int compareAutomaticallySortedDevice(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		// Sort by the devices' own order.
		return itemA.mSortedDevice.compareTo(itemB.mSortedDevice);
	}

	public int compareManually(SortedDeviceItem<SortedDeviceType> itemA, SortedDeviceItem<SortedDeviceType> itemB) {
		// Compare the manual order first.
		int compare = Integer.valueOf(itemA.mOrderManual).compareTo(itemB.mOrderManual);
		if (compare != 0) {
			// Sort by manual order first.
			return compare;
		}
		else {
			// Sort automatically subordinated after manual order.
			return compareAutomatically(itemA, itemB);
		}
	}
}
