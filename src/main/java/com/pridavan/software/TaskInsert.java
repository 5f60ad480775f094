/*
 * Insert task with fixed task index 6; accept passes this to the dispatcher, whose dispatch
 * overload is chosen by the TaskInsert type at compile time.
 */
package com.pridavan.software;

public class TaskInsert extends Task
{
	public TaskInsert(final Context mContext, int aTaskState, long aArg, long aValue)
	{
		super (mContext, 6, aTaskState, aArg, aValue );
	}
	public TaskInsert(final Context mContext, int aTaskState, long aArg, long aValue, long aPridavanDeviceId)
	{
		super (mContext, 6, aTaskState, aArg, aValue, aPridavanDeviceId );
	}
	@Override
	public void accept(final OpDispatcher visitor) throws InterruptedException
	{
		visitor.dispatch(this);
	}
}
