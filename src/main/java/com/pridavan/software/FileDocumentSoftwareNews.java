/*
 * Parses the software news JSON and keeps the one entry for this application, whose name depends
 * on the running platform. tryValidate sets mJsonNewsSoftware. shouldDownloadNewSoftware compares
 * the built-in version string with that entry's software_version through isLowerThan and answers
 * false while no entry has been found.
 */
package com.pridavan.software;

public class FileDocumentSoftwareNews extends FileDocument {

	public JsonNewsSoftware mJsonNewsSoftware = null;

	public FileDocumentSoftwareNews(Context context) {
		super(context);
	}

	public FileDocumentSoftwareNews fromLocalFolder(String localPath) {

		// Save local info...
		setFileType(new FileTypePrivate(mContext, localPath));

		return this;
	}

	public FileDocumentSoftwareNews fromResources(String resourceAssetName) {

		// Save asset info...
		setFileType(new FileTypeAsset(mContext, resourceAssetName));

		return this;
	}

	public FileDocumentSoftwareNews fromUrl(String sourceUrlPath, String destUrlPath) {

		// Save remote info...
		setFileType(new FileTypeUrl(mContext, sourceUrlPath, destUrlPath));

		return this;
	}

	public boolean shouldDownloadNewSoftware()

	{

		boolean ret = false;

		if (mJsonNewsSoftware != null)

		{
			ret = mContext.mUtil.isLowerThan("2.0.1317", mJsonNewsSoftware.software_version);
		}

		return ret;
	}

	@Override
	public boolean tryValidate() {

		boolean ret = false;

		// A document that parses but has no entry with the expected name still gives false.
		try {

			// Obtain the application name...
			final String appName = "Pridavan Studio for " + (mContext.mUtil.isWindows() ? "Windows" : "macOS");

			// Parse json
			String json_data = mContext.mUtil.convertUtf8BytesToString(mFileType.getAllBytes());
			JsonSoftwareNews newsSoftware = mContext.mGson.fromJson(json_data, JsonSoftwareNews.class);

			// We need to identify ourselves...
			for (JsonNewsSoftware news : newsSoftware.software_news) {

				// The loop does not stop at a match, so if the name appears more than once the
				// last entry is kept.
				if (news.software_name.equals(appName)) {

					mJsonNewsSoftware = news;

				}

			}

			// Check for correctness...
			ret = (mJsonNewsSoftware != null);

		}
		catch (Throwable e) {

			mContext.mLogger.printStackTrace(e);
		}

		return ret;
	}
}
