/*
 * Init task built with task index 4; the String-array constructor zeroes arg and value and keeps
 * the given array reference in mStrings.
 */
package com.pridavan.software;

public class TaskInit extends Task
{
	public String[] mStrings;
	public TaskInit(final Context mContext, int aTaskState, long aArg, long aValue)
	{
		super (mContext, 4, aTaskState, aArg, aValue );
	}
	public TaskInit(final Context mContext, int aTaskState, long aArg, long aValue, long aPridavanDeviceId)
	{
		super (mContext, 4, aTaskState, aArg, aValue, aPridavanDeviceId );
	}
	public TaskInit(final Context mContext, int aTaskState, String[] aStrings)
	{
		super (mContext, 4, aTaskState, 0, 0 );
		mStrings = aStrings;
	}
	@Override
	public void accept(final OpDispatcher visitor) throws InterruptedException
	{
		// Java picks the dispatch overload from the static type of this, which here is TaskInit.
		visitor.dispatch(this);
	}
}
