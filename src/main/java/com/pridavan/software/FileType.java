/*
 * Base for the sources a document can read from. Each accessor returns an empty default (no file,
 * size 0, no streams, not valid) for subclasses to override. getAllBytes and swapTo are built on
 * getFileSize and getInputStream, so a subclass that supplies those two gets whole-file reads and
 * copies.
 */
package com.pridavan.software;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class FileType {

	public Context mContext = null;

	public FileType(Context context) {
		mContext = context;
	}

	public int calculateInSampleSize(int requestedWidth, int requestedHeight) {

		return 1;
	}

	public void discard() {
	}

	public void discardTemporaryData() {
	}

	public File getFile() {
		return null;
	}

	public String getFileName() {
		return null;
	}

	public long getFileSize() {
		return 0L;
	}

	public byte[] getAllBytes() throws IOException {

		// The buffer is sized from getFileSize and readFully must fill it exactly: a shorter
		// stream throws, and any longer content is left unread.
		byte[] ret = new byte[(int) getFileSize()];

		DataInputStream dis = new DataInputStream(getInputStream());

		try {
			dis.readFully(ret);
		} finally {
			IOUtils.closeQuietly(dis);
		}

		return ret;
	}

	public OutputStream getOutputStream() throws IOException {

		return null;
	}

	public InputStream getInputStream() throws IOException {

		return null;
	}

	public boolean isValid() {

		return false;
	}

	public void swapTo(String destPathStr) {

		try {

			File destFile = new File(destPathStr);
			File tempFile = new File(destPathStr + ".tmp");

			InputStream is = getInputStream();

			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(tempFile);

				// Copy into a temporary file first, then replace the destination
				IOUtils.copy(is, fos);
			} finally {
				IOUtils.closeQuietly(fos);
				IOUtils.closeQuietly(is);
			}

			// The copy went to a .tmp file first, so the destination is replaced only after a full
			// copy. It is deleted before renaming because File.renameTo may fail when the target
			// already exists.
			destFile.delete();

			tempFile.renameTo(destFile);

		} catch (Throwable e) {

			mContext.mLogger.printStackTrace(e);
		}

	}

}
