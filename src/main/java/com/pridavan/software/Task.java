/*
 * Carries one queued operation's data: a context, a numeric task index that each subclass fixes, a
 * state, two long parameters, a device id and byte-based payload containers. Subclasses override
 * accept to hand themselves to an OpDispatcher, while the base accept does nothing.
 */
package com.pridavan.software;

import java.util.ArrayList;
import java.util.TreeMap;

public class Task
{
	public void accept( final OpDispatcher taskHandler ) throws InterruptedException
	{
	}
	public Task()
	{
	}
	public Task(final Context mContext, int aTaskIndex, int aTaskState, long aArg, long aValue)
	{
		this.mContext = mContext;
		mTaskIndex = aTaskIndex;
		mTaskState = aTaskState;
		mArg = aArg;
		mValue = aValue;
	}
	public Task(final Context mContext, int aTaskIndex, int aTaskState, long aArg, long aValue, long aPridavanDeviceId)
	{
		this.mContext = mContext;
		mTaskIndex = aTaskIndex;
		mTaskState = aTaskState;
		mArg = aArg;
		mValue = aValue;
		mPridavanDeviceId = aPridavanDeviceId;
	}
	public Context mContext = null;
	public int mTaskIndex = -1;
	public int mTaskState = 0;
	public long mArg = 0;
	public long mValue = 0;
	public long mPridavanDeviceId = 0;
	public int mPeriodicIndex = 0;
	public byte[] mValues = new byte[0];
	public ArrayList< byte[] > mValuesList = new ArrayList< byte[] >();
	/**
	 * Byte keys sort by signed value, so (byte)0x80 orders before 0x00.
	 */
	public TreeMap< Byte, Byte> mValueMap = new TreeMap< Byte, Byte >();
	public TreeMap< Byte, byte[] > mValuesMap = new TreeMap< Byte, byte[] >();
}
