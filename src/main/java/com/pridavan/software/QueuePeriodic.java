package com.pridavan.software;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Cyclic schedule that interleaves grouped tasks with the plain task list. Each read through
 * head() or next() wraps to the start after the last entry.
 */
public class QueuePeriodic {
	protected ArrayList<Task> mPeriodicSchedule = new ArrayList<Task>();
	protected ArrayList<Task> mTaskList = new ArrayList<Task>();
	protected ArrayList<ArrayList<ArrayList<Task>>> mGroupList = new ArrayList<ArrayList<ArrayList<Task>>>();
	protected int mMaxGroupSize = 0;
	protected int mNextIndex = 0;
	protected Object mLock = new Object();
	
	public QueuePeriodic() {
	}
	
	public QueuePeriodic(Task... tasks) {
		// Turn the array of tasks into a list of tasks.
		addPeriodicTask(new ArrayList<Task>(Arrays.asList(tasks)));
		// With no groups the schedule holds the task list once, in the same order, so sharing the
		// list object keeps that order and the numbering.
		mPeriodicSchedule = mTaskList;
	}
	
	public void addPeriodicTask(Task... tasks) {
		// Turn the array of tasks into a list of tasks.
		addPeriodicTask(new ArrayList<Task>(Arrays.asList(tasks)));
	}
	
	public void addPeriodicTask(ArrayList<Task> tasks) {
		synchronized (mLock) {
			// Put the new tasks in front of the previously stored tasks.
			ArrayList<Task> oldTaskList = mTaskList;
			// A fresh list is built rather than inserting into the old one. Duplicates are not
			// filtered, so a task added twice is scheduled twice.
			mTaskList = new ArrayList<Task>();
			mTaskList.addAll(tasks);
			mTaskList.addAll(oldTaskList);
		}
		// Create a new schedule with the added tasks.
		createSchedule();
	}
	
	/**
	 * Pass p takes entry p of every group that has one, then the whole task list. Example: groups
	 * [[a],[b]] and [[c]], task list [t], max group size 2 gives a c t b t. The task list
	 * therefore appears once per pass.
	 */
	protected void createSchedule() {
		// Synchronize with the lock to ensure that other threads
		// do not read the schedule while it is rebuilt.
		synchronized (mLock) {
			// Count the number of groups.
			int groupCount = mGroupList.size();
			// Choose an empty list.
			mPeriodicSchedule = new ArrayList<Task>();
			// Begin scheduling tasks from beginning of head of group list.
			mNextIndex = 0;
			// Iterate over the longest group size element of tasks.
			for (int passIndex=0; passIndex<mMaxGroupSize; passIndex++) {
				// Iterate over ever group in the group list.
				// Including the Task List.
				for (int groupIndex=0; groupIndex<groupCount+1; groupIndex++) {
					// Schedule the task at that index.
					if (groupIndex < groupCount) {
						// Get the current group.
						ArrayList<ArrayList<Task>> currentGroup = mGroupList.get(groupIndex);
						// Skip this group if no longer has element at this pass index.
						if (passIndex < currentGroup.size()) {
							// Add the tasks for this group at this index.
							mPeriodicSchedule.addAll(currentGroup.get(passIndex));
						}
					}
					else {
						// Add the tasks in the Task List.
						mPeriodicSchedule.addAll(mTaskList);
					}
				}
			}
			// If there are no groups, add the task list once.
			if (mMaxGroupSize == 0) {
				// Add the tasks in the Task List.
				mPeriodicSchedule.addAll(mTaskList);
			}
			// Number the tasks by their position in the schedule.
			int currentIndex = 0;
			// A task that occurs several times keeps the index of its last occurrence.
			for (Task task : mPeriodicSchedule) {
				task.mPeriodicIndex = currentIndex++;
			}
		}
	}
	
	/**
	 * Per-task mPeriodicIndex values are left as they were.
	 */
	public void reset() {
		// Synchronize with the lock to ensure that other threads
		// do not try to schedule a task that may become null.
		synchronized (mLock) {
			mPeriodicSchedule = new ArrayList<Task>();
			mTaskList = new ArrayList<Task>();
			mGroupList = new ArrayList<ArrayList<ArrayList<Task>>>();
			mMaxGroupSize = 0;
			mNextIndex = 0;
		}
	}
	
	/**
	 * Wraps the position but does not advance it. Returns null on an empty schedule.
	 */
	public Task head() {
		// Synchronize with the lock to ensure that no task added at the same
		// moment creates a NullPointerException.
		synchronized (mLock) {
			// Check for the end of the list.
			if (mNextIndex >= mPeriodicSchedule.size()) {
				// When at the end of the list of tasks, restart from the beginning.
				mNextIndex = 0;
			}
			// Return the current element.
			return mPeriodicSchedule.isEmpty() ? null : mPeriodicSchedule.get(mNextIndex);
		}
	}
	
	/**
	 * The wrap check runs before the read, so after returning the last entry the position equals
	 * size() until the next call.
	 */
	public Task next() {
		// Synchronize with the lock to ensure that no task added at the same
		// moment creates a NullPointerException.
		synchronized (mLock) {
			// Check for the end of the list.
			if (mNextIndex >= mPeriodicSchedule.size()) {
				// When at the end of the list of tasks, restart from the beginning.
				mNextIndex = 0;
			}
			// Return the current element and then increase position.
			return mPeriodicSchedule.isEmpty() ? null : mPeriodicSchedule.get(mNextIndex++);
		}
	}
	
	public int size() {
		// Synchronize with the lock to ensure that no task added at the same
		// moment creates a NullPointerException.
		synchronized (mLock) {
			// Return the number of scheduled tasks.
			return mPeriodicSchedule.size();
		}
	}
}
