/*
 * Defines a dispatch contract with one overload per task type, so the task's static type selects
 * the method and each implementation may throw InterruptedException.
 */
package com.pridavan.software;

interface OpDispatcher {

	public abstract void dispatch(TaskUnitChanged task) throws InterruptedException;
	public abstract void dispatch(TaskScan task) throws InterruptedException;
	public abstract void dispatch(TaskInsert task) throws InterruptedException;
	public abstract void dispatch(TaskInit task) throws InterruptedException;
	public abstract void dispatch(TaskStatus task) throws InterruptedException;
	public abstract void dispatch(TaskTrigger task) throws InterruptedException;
}
