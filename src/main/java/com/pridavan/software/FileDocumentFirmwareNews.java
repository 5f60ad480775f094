/*
 * Holds firmware news parsed from JSON and answers lookups on it. tryValidate reads every byte
 * from the file type chosen by one of the from builders and parses it into mJsonFirmwareNews.
 * Every lookup and downloadImages read that field, so a successful tryValidate must come first.
 * downloadImages resolves each help_firmware_update entry to its help contents and makes sure the
 * named update-mode image is in the images folder, taking it from bundled assets or else from the
 * remote image service.
 */
package com.pridavan.software;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class FileDocumentFirmwareNews extends FileDocument {

	public FileDocumentFirmwareNews(Context context) {
		super(context);
	}

	/**
	 * Null until tryValidate parses successfully; a failed parse leaves the previous value in
	 * place.
	 */
	public JsonFirmwareNews mJsonFirmwareNews = null;

	public void downloadImages() {

		for (JsonHelpFirmwareUpdate jsonHelpFirw : mJsonFirmwareNews.help_firmware_update) {

			JsonHelpContents jsonHelp = getFirmwareHelpContents(jsonHelpFirw.help_content_id);

			if (jsonHelp == null) {
				continue;
			}

			String fileName = jsonHelp.update_mode_image_name;

			File image = new File(mContext.mFolderImages + fileName);

			if (!isInsideImagesFolder(image)) {
				continue;
			}

			// Files already present are kept as they are; only missing images are fetched, bundled
			// assets before the network.
			if (!image.exists()) {

				// Check in available assets images...
				FileDocumentPicture inLocal = new FileDocumentPicture(mContext).fromResources(fileName);
				if (inLocal.tryValidate()) {

					inLocal.swapTo(mContext.mFolderImages + fileName);

				}

				else {

					// Otherwise try to download it...
					FileDocumentPicture inRemote = new FileDocumentPicture(mContext).fromUrl("https://services.studio-vendor.example/image", fileName);
					if (inRemote.tryValidate()) {

						inRemote.swapTo(mContext.mFolderImages + fileName);

					}

				}

			}

		}

	}

	/**
	 * Compares canonical paths so that names containing .. or links cannot resolve outside the
	 * images folder. The appended separator stops a base of images from accepting a sibling such
	 * as images2/x.png.
	 */
	private boolean isInsideImagesFolder(File image) {

		try {
			String base = new File(mContext.mFolderImages).getCanonicalPath();
			String target = image.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}
		catch (IOException e) {
			mContext.mLogger.printStackTrace(e);
			return false;
		}
	}

	public FileDocumentFirmwareNews fromLocalFolder(String localPath) {

		// Save local info...
		setFileType(new FileTypePrivate(mContext, localPath));

		return this;
	}

	public FileDocumentFirmwareNews fromResources(String resourceAssetName) {

		// Save asset info...
		setFileType(new FileTypeAsset(mContext, resourceAssetName));

		return this;
	}

	public FileDocumentFirmwareNews fromUrl(String sourceUrlPath, String destUrlPath) {

		// Save remote info...
		setFileType(new FileTypeUrl(mContext, sourceUrlPath, destUrlPath));

		return this;
	}

	/**
	 * Maps the device's product id to its prototype, then returns the firmwares of the first news
	 * entry whose product_names include that prototype's full model name, or an empty array when
	 * none does.
	 */
	public JsonNewsFirmwareFile[] getFirmwareFiles(PridavanDevice withDevice) {

		JsonNewsFirmwareFile[] ret = {};

		Unit_Prototype_Json unit_prototype_json = mContext.mUnitPrototypes.get(withDevice.getProductId());

		for (JsonNewsFirmware news : mJsonFirmwareNews.firmware_news) {

			if (Arrays.asList(news.product_names).contains(unit_prototype_json.Model_full_name)) {

				ret = news.firmwares;

				break;
			}

		}

		return ret;
	}

	public JsonNewsFirmware getFirmwareNews(String withUnitName) {

		JsonNewsFirmware ret = null;

		for (JsonNewsFirmware news : mJsonFirmwareNews.firmware_news) {

			if (Arrays.asList(news.product_names).contains(withUnitName)) {

				ret = news;

				break;
			}

		}

		return ret;
	}

	/**
	 * Linear search by help_content_id where the first match wins; null means no entry has that
	 * id.
	 */
	public JsonHelpContents getFirmwareHelpContents(String withHelpID) {

		JsonHelpContents ret = null;

		for (JsonHelpContents help : mJsonFirmwareNews.help_contents)

		{

			if (help.help_content_id.equals(withHelpID)) {

				ret = help;

				break;
			}

		}

		return ret;

	}

	public void getFirmwareHelpItems() {

	}

	public void getFirmwareHelpContents() {

	}

	@Override
	public boolean tryValidate() {

		boolean ret = false;

		// Any failure while reading or parsing is logged and reported as false instead of being
		// thrown.
		try {

			// Parse json
			String json_data = mContext.mUtil.convertUtf8BytesToString(mFileType.getAllBytes());
			mJsonFirmwareNews = mContext.mGson.fromJson(json_data, JsonFirmwareNews.class);

			ret = true;

		}
		catch (Throwable e) {

			mContext.mLogger.printStackTrace(e);
		}

		return ret;
	}
}
