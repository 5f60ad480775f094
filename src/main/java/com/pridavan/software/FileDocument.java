/*
 * Wraps a FileType and forwards file access to it. It adds a read of the whole file into memory
 * and an end-of-file flag that subclasses set. setFileType must be called before any forwarding
 * method, because mFileType starts null. Subclasses pick the FileType in their from... builders
 * and may override tryValidate.
 */
package com.pridavan.software;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class FileDocument {

    public FileDocument(Context context) {

        mContext = context;
    }

    public void discard() {

        mFileType.discard();
    }

    public void discardTemporaryData() {

        mFileType.discardTemporaryData();
    }

    public byte[] getAllBytes() {

        byte[] bytes = new byte[0];
        DataInputStream dataInputStream = null;

        try {

            // The buffer is sized from getFileSize, narrowed to int, before the stream opens.
            // readFully then needs exactly that many bytes, so a shorter stream throws and the
            // result falls back to an empty array.
            bytes = new byte[(int) getFileSize()];

            dataInputStream =  new DataInputStream(getInputStream());
            dataInputStream.readFully(bytes);

        } catch (Throwable e) {

            // Any failure, including a size too large to allocate, yields an empty array, never a
            // partial buffer.
            bytes = new byte[0];
            mContext.mLogger.printStackTrace(e);
        } finally {

            IOUtils.closeQuietly(dataInputStream);
        }

        return bytes;
    }

    public File getFile() {

        return mFileType.getFile();
    }


    public long getFileSize() {

        return mFileType.getFileSize();
    }

    public String getFileName() {

        return mFileType.getFileName();
    }

    public OutputStream getOutputStream() throws IOException {

        return mFileType.getOutputStream();
    }

    public InputStream getInputStream() throws IOException {

        return mFileType.getInputStream();
    }

    public boolean isEof() {

        return mIsEof;
    }

    public void setFileType(FileType fileType) {

        mFileType = fileType;
    }

    public void swapTo(String targetFilePath) {

        mFileType.swapTo(targetFilePath);
    }

    /**
     * A base document never passes validation; FileDocumentFirmwareFile overrides this.
     */
    public boolean tryValidate() {

        return false;
    }

    public Context mContext;
    public FileType mFileType = null;
    /**
     * Set by the FileDocumentElConf readers when a read hits end of stream; nothing shown here
     * clears it.
     */
    public boolean mIsEof = false;
}
