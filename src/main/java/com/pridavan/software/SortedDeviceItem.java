/*
 * Pairs a sortable component with a manual sort position and hands equality, hashing and device
 * lookup to that component, so two items holding equal components count as equal whatever their
 * manual order.
 */
package com.pridavan.software;

public class SortedDeviceItem<SortedDeviceType extends SortableComponent<SortedDeviceType>> implements Comparable<SortedDeviceType> {
	public SortedDeviceType mSortedDevice = null;
	public int mOrderManual = 0;
	
	public SortedDeviceItem() {
		mSortedDevice = null;
		mOrderManual = 0;
	}

	public SortedDeviceItem(SortedDeviceType sortedDevice, int orderManual) {
		mSortedDevice = sortedDevice;
		mOrderManual = orderManual;
	}
	
	@Override
	public int compareTo(SortedDeviceType object) {
		// Yields 0 only for an equal component and -1 for anything else, so it never reports this
		// item as greater.
		return mSortedDevice.equals(object) ? 0 : -1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object object) {
		// Items are equal if they hold equal devices.
		return (object instanceof SortedDeviceItem) ? mSortedDevice.equals(((SortedDeviceItem<SortedDeviceType>)object).mSortedDevice) : false;
	}

	public PridavanDevice getPridavanDevice() {
		return mSortedDevice.getPridavanDevice();
	}

	@Override
	public int hashCode() {
		return mSortedDevice.hashCode();
	}
}
