/*
 * Wraps an existing file on disk: reads, writes, size and deletion act directly on it with no
 * temporary copy, and validity is simply whether the file exists.
 */
package com.pridavan.software;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileTypePrivate extends FileType
{
	public File	mFile;

	public FileTypePrivate(Context lContext, File lFile)
	{
		super(lContext);

		mFile = lFile;
	}

	public FileTypePrivate(Context lContext, String lFileName)
	{
		super(lContext);

		mFile = new File(lFileName);
	}

	@Override
	public void discard()
	{
		try
		{
			// File.delete reports failure by returning false rather than throwing, so a failed
			// delete passes silently here.
			mFile.delete();
		}
		catch (Throwable lThrowable)
		{
			mContext.mLogger.printStackTrace(lThrowable);
		}
	}

	@Override
	public File getFile()
	{
		return mFile;
	}

	@Override
	public long getFileSize()
	{
		long lFileSize = 0;

		try
		{
			lFileSize = mFile.length();
		}
		catch (Throwable lThrowable)
		{
			mContext.mLogger.printStackTrace(lThrowable);
		}

		return lFileSize;
	}

	@Override
	public OutputStream getOutputStream() throws IOException
	{
		// Opens with append off, so any existing content is truncated.
		return new FileOutputStream(mFile, false);
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		return new FileInputStream(mFile);
	}

	@Override
	public boolean isValid()
	{
		return mFile.exists();
	}
}
