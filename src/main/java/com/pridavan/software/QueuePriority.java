package com.pridavan.software;

import java.util.ArrayDeque;

/**
 * FIFO queue locked on the deque itself. ArrayDeque rejects null elements, so add(null) throws
 * NullPointerException.
 */
public class QueuePriority {
	protected ArrayDeque<Task> mQueue = new ArrayDeque<Task>();
	
	public Task head() {
		// Synchronize with the lock to ensure that no task added at the same
		// moment creates a NullPointerException.
		synchronized (mQueue) {
			// Return the first element without removing it.
			return mQueue.peek();
		}
	}

	public void add(Task element) {
		// Synchronize with the lock to ensure that no task added at the same
		// moment creates a NullPointerException.
		synchronized (mQueue) {
			// Append the element to the queue.
			mQueue.add(element);
		}
	}

	public Task pop() {
		// Synchronize with the lock to ensure that no task added at the same
		// moment creates a NullPointerException.
		synchronized (mQueue) {
			// Remove and return the first element.
			return mQueue.poll();
		}
	}

	/**
	 * The deque holds no nulls, so peek returns null only when the queue is empty.
	 */
	public boolean isEmpty() {
		// Synchronize with the lock to ensure that no task added at the same
		// moment creates a NullPointerException.
		synchronized (mQueue) {
			// The queue is empty if there is no first element.
			return null == mQueue.peek();
		}
	}
}
