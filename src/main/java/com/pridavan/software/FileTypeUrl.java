/*
 * Fetches a remote file on demand: the constructor builds an encoded URL, initTemporaryFile
 * downloads it once into the temporary folder and caches it, and size, stream, validity and swap
 * read that cached copy. discardTemporaryData deletes the download without clearing the cache
 * field.
 */
package com.pridavan.software;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * Downloads lBaseUrl + "/" + file name into a temporary file on first use and reuses it afterwards.
 */
public class FileTypeUrl extends FileType
{
	/**
	 * Stays null if the URL cannot be built; the failure is only logged.
	 */
	public URL		mUrl				= null;
	public String	mFileName			= null;

	public File		mTemporaryFile		= null;

	public FileTypeUrl(Context lContext, String lBaseUrl, String lFileName)
	{
		super(lContext);

		mFileName = lFileName;

		try
		{
			// rebuild the URL through URI so that its components get encoded
			URL lUrlSafe = new URL(lBaseUrl + "/" + lFileName);
			URI lUriSafe = new URI(lUrlSafe.getProtocol(), lUrlSafe.getUserInfo(), lUrlSafe.getHost(), lUrlSafe.getPort(), lUrlSafe.getPath(), lUrlSafe.getQuery(), lUrlSafe.getRef());

			mUrl = lUriSafe.toURL();
		}
		catch (Throwable lThrowable)
		{
			mContext.mLogger.printStackTrace(lThrowable);
		}
	}

	@Override
	public void discardTemporaryData()
	{
		if (mTemporaryFile != null)
		{
			mTemporaryFile.delete();
		}
	}

	@Override
	public long getFileSize()
	{
		long lFileSize = 0;

		try
		{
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
		// If the download throws, the field stays null, so the next call tries again.
		if (mTemporaryFile == null)
		{
			// Folder and name are concatenated directly, so the folder must end with a separator.
			File lFile = new File(mContext.mFolderTemporary + mFileName + ".tmp");
			FileUtils.copyURLToFile(mUrl, lFile);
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

			// Removing the destination first lets renameTo succeed where rename does not
			// overwrite; if rename still fails, the copy overwrites the destination and the
			// temporary file is kept.
			lFileDestination.delete();
			if (!lTemporaryFile.renameTo(lFileDestination))
			{
				FileUtils.copyFile(lTemporaryFile, lFileDestination);
			}
		}
		catch (Throwable lThrowable)
		{
			mContext.mLogger.printStackTrace(lThrowable);
		}
	}
}
