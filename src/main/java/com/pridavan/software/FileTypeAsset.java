/*
 * Exposes a bundled resource as a file: initTemporaryFile copies it once into the context's
 * temporary folder and caches the File, and size, stream, validity and swap all go through that
 * cache. A missing resource leaves the cache null, which isValid reports as false.
 */
package com.pridavan.software;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Serves a classpath resource under "pridavan/" by first copying it to a temporary file and
 * reading from that copy.
 */
public class FileTypeAsset extends FileType
{
	/**
	 * Resource path under the "pridavan/" prefix; with ".tmp" appended it also names the temporary
	 * copy.
	 */
	public String	mAssetFileName		= null;

	public File		mTemporaryFile		= null;

	public FileTypeAsset(Context lContext, String lAssetFileName)
	{
		super(lContext);

		mAssetFileName = lAssetFileName;
	}

	@Override
	public long getFileSize()
	{
		long lFileSize = 0;

		try
		{
			// Any failure, including a null file for a missing resource, is logged and leaves the
			// size at 0.
			lFileSize = initTemporaryFile().length();
		}
		catch (Throwable lThrowable)
		{
			mContext.mLogger.printStackTrace(lThrowable);
		}

		return lFileSize;
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		return new FileInputStream(initTemporaryFile());
	}

	protected File initTemporaryFile() throws IOException
	{
		InputStream lInputStream = null;

		// The resource is opened only while nothing is cached, so later calls skip the copy and
		// return the cached file.
		if (mTemporaryFile == null)
		{
			lInputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pridavan/" + mAssetFileName);
		}

		if (lInputStream != null)
		{
			// The folder is joined by plain concatenation, so it must already end with a
			// separator.
			File lFile = new File(mContext.mFolderTemporary + mAssetFileName + ".tmp");

			FileOutputStream lFileOutputStream = null;
			try
			{
				lFileOutputStream = new FileOutputStream(lFile);
				IOUtils.copy(lInputStream, lFileOutputStream);
			}
			finally
			{
				IOUtils.closeQuietly(lFileOutputStream);
				IOUtils.closeQuietly(lInputStream);
			}

			mTemporaryFile = lFile;
		}

		return mTemporaryFile;
	}

	@Override
	public boolean isValid()
	{
		try
		{
			initTemporaryFile();
		}
		catch (Throwable lThrowable)
		{
			mContext.mLogger.printStackTrace(lThrowable);
		}

		return mTemporaryFile != null;
	}

	@Override
	public void swapTo(String lTo)
	{
		try
		{
			File lFileDestination = new File(lTo);

			File lTemporaryFile = initTemporaryFile();

			// The temporary file takes the destination's name; if it cannot be moved, it is copied over it.
			if (!lTemporaryFile.renameTo(lFileDestination))
			{
				FileUtils.copyFile(lTemporaryFile, lFileDestination);
				lTemporaryFile.delete();
			}
		}
		catch (Throwable lThrowable)
		{
			mContext.mLogger.printStackTrace(lThrowable);
		}
	}
}
