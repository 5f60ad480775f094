/*
 * Unit-changed task with fixed task index 12; accept passes this to the dispatcher, whose dispatch
 * overload is chosen by the TaskUnitChanged type at compile time.
 */
package com.pridavan.software;

public class TaskUnitChanged extends Task
{
	public TaskUnitChanged(final Context mContext, int aTaskState, long aArg, long aValue)
	{
		super (mContext, 12, aTaskState, aArg, aValue );
	}
	public TaskUnitChanged(final Context mContext, int aTaskState, long aArg, long aValue, long aPridavanDeviceId)
	{
		super (mContext, 12, aTaskState, aArg, aValue, aPridavanDeviceId );
	}
	@Override
	public void accept(final OpDispatcher visitor) throws InterruptedException
	{
		visitor.dispatch(this);
	}
}
