/*
 * Scan task with fixed task index 7; accept passes this to the dispatcher, whose dispatch overload
 * is chosen by the TaskScan type at compile time.
 */
package com.pridavan.software;

public class TaskScan extends Task
{
	public TaskScan(final Context mContext, int aTaskState, long aArg, long aValue)
	{
		super (mContext, 7, aTaskState, aArg, aValue );
	}
	public TaskScan(final Context mContext, int aTaskState, long aArg, long aValue, long aPridavanDeviceId)
	{
		super (mContext, 7, aTaskState, aArg, aValue, aPridavanDeviceId );
	}
	@Override
	public void accept(final OpDispatcher visitor) throws InterruptedException
	{
		visitor.dispatch(this);
	}
}
