package com.pridavan.software;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Round robin over devices. After the last device, one general refresh task is returned and the
 * cycle restarts. With [A, B] the order is A, B, general, A. With no devices, every call gives the
 * general task.
 */
public class QueuePeriodicTask {
	protected Context mContext = null;
	protected LinkedList<PridavanDevice> mPridavanDevices = new LinkedList<PridavanDevice>();
	protected ListIterator<PridavanDevice> mPridavanDeviceIterator = null;
	protected Object mLock = new Object();
	
	public QueuePeriodicTask(Context context) {
		mContext = context;
		// Get a list iterator for the linked list.
		mPridavanDeviceIterator = mPridavanDevices.listIterator();
	}
	
	/**
	 * Keeps the same device next across the insertion. The iterator is rebuilt from the index, so
	 * advancing it here has no lasting effect.
	 */
	public void addPeriodicTask(PridavanDevice pridavanDevice) {
		// Synchronize to ensure this code is not executed concurrently.
		// This method offers a new unit to the queue of PridavanDevices.
		synchronized (mLock) {
			// Only add devices which are not in the list yet.
			if (!mPridavanDevices.contains(pridavanDevice)) {
				// Save the current next device.
				PridavanDevice currentPridavanDevice;
				if (mPridavanDeviceIterator.hasNext()) {
					currentPridavanDevice = mPridavanDeviceIterator.next();
				}
				else {
					// At the end of the list the new device is appended and becomes next. With [A,
					// B] fully visited, adding C makes C next instead of the general task.
					currentPridavanDevice = pridavanDevice;
				}
				// Add the device to the list. Thereby the iterator is partly invalidated!
				mPridavanDevices.add(pridavanDevice);
				
				// Find the new position of the device, which would be next to get the task.
				mPridavanDeviceIterator = mPridavanDevices.listIterator(mPridavanDevices.indexOf(currentPridavanDevice));
			}
		}
	}
	
	public Task head() {
		// Synchronize to ensure this code is not executed concurrently.
		// Return the refresh task of the device at the current selector position.
		synchronized (mLock) {
			// Peeks by index without moving the iterator, so head() and next() agree.
			if (mPridavanDeviceIterator.hasNext()) {
				return mPridavanDevices.get(mPridavanDeviceIterator.nextIndex()).getRefreshTask();
			}
			else {
				// At the end of the list, return the general refresh task.
				return mContext.mOpThreadCore.mTaskRefresh;
			}
		}
	}
	
	public Task next() {
		// Synchronize to ensure this code is not executed concurrently.
		// Return the refresh task of the next device and advance the selector position.
		synchronized (mLock) {
			// Returns the general task exactly once per cycle, at the point where the iterator is
			// exhausted.
			if (mPridavanDeviceIterator.hasNext()) {
				return mPridavanDeviceIterator.next().getRefreshTask();
				}
			else {
				// At the end of the list, restart from the beginning
				// and return the general refresh task.
				mPridavanDeviceIterator = mPridavanDevices.listIterator();
				return mContext.mOpThreadCore.mTaskRefresh;
			}
		}
	}
	
	/**
	 * The removed device never stays next. If it was next, the one after it takes its place.
	 */
	public void removePeriodicTask(PridavanDevice pridavanDevice) {
		// Synchronize to ensure this code is not executed concurrently.
		synchronized (mLock) {
			// Only remove devices which are in the list.
			if (mPridavanDevices.contains(pridavanDevice)) {
				// Save the current next device.
				PridavanDevice currentPridavanDevice;
				
				// Save the next device.
				if (mPridavanDeviceIterator.hasNext()) {
					// The skip-ahead check compares mDeviceId, while the list's contains and
					// remove use equals.
					currentPridavanDevice = mPridavanDeviceIterator.next();
					// If the next device is the removed one, advance one ahead instead.
					if (currentPridavanDevice.mDeviceId == pridavanDevice.mDeviceId) {
						if (mPridavanDeviceIterator.hasNext()) {
							currentPridavanDevice = mPridavanDeviceIterator.next();
						}
						else {
							currentPridavanDevice = null;
						}
					}
				}
				else {
					// A null target puts the iterator at the end, so the next call yields the
					// general refresh task.
					currentPridavanDevice = null;
				}
				// Remove the device from the list. Thereby the iterator is partly invalidated!
				mPridavanDevices.remove(pridavanDevice);
				// Find the new position of the device, which would be next to get the task.
				if (currentPridavanDevice == null) {
					// If there is no next device, point the iterator to the end of the list.
					mPridavanDeviceIterator = mPridavanDevices.listIterator(mPridavanDevices.size());
				}
				else {
					// Initialize the iterator with an index pointing to the device, which was the next one before.
					mPridavanDeviceIterator = mPridavanDevices.listIterator(mPridavanDevices.indexOf(currentPridavanDevice));
				}
			}
		}
	}
	
	public void reset() {
		// Synchronize to ensure this code is not executed concurrently.
		synchronized (mLock) {
			// Reset the entire list.
			mPridavanDevices = new LinkedList<PridavanDevice>();
			// Reset the iterator.
			mPridavanDeviceIterator = mPridavanDevices.listIterator();
		}
	}
}
