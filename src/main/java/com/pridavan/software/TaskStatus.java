/*
 * Status task with fixed task index 8; accept passes this to the dispatcher, whose dispatch
 * overload is chosen by the TaskStatus type at compile time.
 */
package com.pridavan.software;

public class TaskStatus extends Task
{
	public TaskStatus(final Context mContext, int aTaskState, long aArg, long aValue)
	{
		super (mContext, 8, aTaskState, aArg, aValue );
	}
	public TaskStatus(final Context mContext, int aTaskState, long aArg, long aValue, long aPridavanDeviceId)
	{
		super (mContext, 8, aTaskState, aArg, aValue, aPridavanDeviceId );
	}
	@Override
	public void accept(final OpDispatcher visitor) throws InterruptedException
	{
		visitor.dispatch(this);
	}
}
