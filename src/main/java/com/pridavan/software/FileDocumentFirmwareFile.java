/*
 * Describes a firmware image taken from a URL or a local file, and counts it as valid when its
 * reported size is not zero.
 */
package com.pridavan.software;

import java.io.File;

public class FileDocumentFirmwareFile extends FileDocument {

    public FileDocumentFirmwareFile(Context context) {
        super(context);
    }

    public  FileDocumentFirmwareFile fromUrl(String urlStringParam, String sourceFirmwareFileName) {

        // Both the URL and the firmware file name go to FileTypeUrl.
        setFileType(new FileTypeUrl(mContext, urlStringParam, sourceFirmwareFileName));

        return this;
    }

    public  FileDocumentFirmwareFile fromLocalFile(File sourceLocalFile) {

        setFileType(new FileTypePrivate(mContext, sourceLocalFile));

        return this;
    }

    @Override
    public boolean tryValidate() {

        boolean result = false;

        try {

            // Any failure while getting the size, including an unset file type, counts as invalid.
            result = getFileSize() != 0;

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        return result;
    }
}
