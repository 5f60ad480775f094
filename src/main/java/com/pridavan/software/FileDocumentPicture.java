package com.pridavan.software;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

import javafx.scene.image.Image;

public class FileDocumentPicture extends FileDocument {

	public String	mFileName	= null;
	public String	mMimeType	= null;

	public FileDocumentPicture(Context context) {
		super(context);
	}

	/**
	 * The scene file name is built from the image id's bytes, most significant byte first, in hex
	 * after the "id0x" prefix.
	 */
	public FileDocumentPicture fromElConfImage(ElConfImage withElConfImage) {

		setFileType(new FileTypePrivate(mContext, mContext.mFolderScenes + "id0x" + mContext.mUtil.byteArrayToHexString(mContext.mUtil.convertIntToByteArrayMSBFirst(withElConfImage.id)) + ".elconf"));

		return this;
	}

	public FileDocumentPicture fromLocalFolder(String localPath) {

		// Save local info...
		setFileType(new FileTypePrivate(mContext, localPath));

		return this;
	}

	/**
	 * mFileName is set only by this and fromUrl. The other sources leave it null.
	 */
	public FileDocumentPicture fromResources(String resourceAssetName) {

		// Save asset info...
		setFileType(new FileTypeAsset(mContext, resourceAssetName));

		// We need to save the file name...
		mFileName = resourceAssetName;

		return this;
	}

	/**
	 * The destination name, not the source URL, becomes mFileName.
	 */
	public FileDocumentPicture fromUrl(String sourceUrlPath, String destUrlPath) {

		// Save remote info...
		setFileType(new FileTypeUrl(mContext, sourceUrlPath, destUrlPath));

		// We need to save the file name...
		mFileName = destUrlPath;

		return this;
	}

	/**
	 * Returns null when there is no file. As a side effect it updates mMimeType, which stays null
	 * when the type cannot be probed.
	 */
	public Image getImage() {

		Image ret = null;

		// First I need to be valid...
		if (getFile() != null) {

			try {

				// Let's open the file...
				URL url = getFile().toURI().toURL();
				ret = new Image(url.toString());

			}
			catch (MalformedURLException e) {

				mContext.mLogger.printStackTrace(e);

			}

			// Save type...
			try {

				mMimeType = Files.probeContentType(getFile().getAbsoluteFile().toPath());

			}
			catch (IOException e) {

				mContext.mLogger.printStackTrace(e);
			}

		}

		return ret;
	}

	/**
	 * Validity is decided entirely by the file type set by the from* call.
	 */
	@Override
	public boolean tryValidate() {

		// Let's ask the file about its validity...
		return mFileType.isValid();
	}
}
