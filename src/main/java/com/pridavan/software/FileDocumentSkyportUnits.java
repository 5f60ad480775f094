/*
 * Loads the unit catalogue JSON into two lookup maps and answers per-model questions from them.
 * tryValidate parses the document from the chosen file type, indexing unit prototypes by product
 * id and protocol commands by command name. downloadImages, getFirmwareUpdteConnectionType and
 * getProductImage read mUnitPrototypes, so they find nothing until it has run. downloadImages
 * ensures each prototype's image exists in the images folder, preferring bundled assets over the
 * remote image service.
 */
package com.pridavan.software;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class FileDocumentSkyportUnits extends FileDocument {

	/**
	 * Keyed by product id; a later prototype with the same id replaces the earlier one.
	 */
	public HashMap<Integer, Unit_Prototype_Json>	mUnitPrototypes		= new HashMap<Integer, Unit_Prototype_Json>();
	/**
	 * Keyed by command name; each command has its id byte set before it is stored.
	 */
	public HashMap<String, Skyport_Command>			mSkyportCommands	= new HashMap<String, Skyport_Command>();

	public FileDocumentSkyportUnits(Context context) {
		super(context);
	}

	public void downloadImages() {

		for (Unit_Prototype_Json unitProt : mUnitPrototypes.values()) {

			String fileName = unitProt.getImage_URL();

			File image = new File(mContext.mFolderImages + fileName);

			if (!isInsideImagesFolder(image)) {
				continue;
			}

			if (!image.exists())

			{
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
	 * Canonical paths resolve .. and links, and the appended separator stops a base of images from
	 * accepting images2/x.png.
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

	public FileDocumentSkyportUnits fromLocalFolder(String localPath) {

		// Save local info...
		setFileType(new FileTypePrivate(mContext, localPath));

		return this;
	}

	public FileDocumentSkyportUnits fromResources(String resourceAssetName) {

		// Save asset info...
		setFileType(new FileTypeAsset(mContext, resourceAssetName));

		return this;
	}

	public FileDocumentSkyportUnits fromUrl(String sourceUrlPath, String destUrlPath) {

		// Save remote info...
		setFileType(new FileTypeUrl(mContext, sourceUrlPath, destUrlPath));

		return this;
	}

	/**
	 * Scans every prototype whose full model name matches and every Update_by entry of each
	 * bootloader version. Each recognised Connection overwrites the result, so the last one seen
	 * wins: USB then BLE gives 2. Unrecognised strings leave the result unchanged, and no matching
	 * model returns 0.
	 */
	public int getFirmwareUpdteConnectionType(String withUnitName)

	{

		// 0 = none
		// 1 = USB
		// 2 = BLE
		// 3 = Skyport

		int ret = 0;

		for (Unit_Prototype_Json unitProt : mUnitPrototypes.values()) {

			if (unitProt.Model_full_name.equals(withUnitName)) {

				for (Unit_Prototype_Json.Versioned_skyport_commands vsc : unitProt.Versioned_bootloader) {

					for (JsonNewsFirmwareConnectionType con_type : vsc.Update_by) {

						switch (con_type.Connection) {
							case "USB":
								ret = 1;
							break;

							case "BLE":
								ret = 2;
							break;

							case "SKYPORT":
								ret = 3;
							break;
						}

					}

				}

			}

		}

		return ret;

	}

	public URL getProductImage(String withUnitName) {

		URL ret = null;

		// Stops at the first prototype with the model name. The URL points at the expected local
		// file whether or not it exists, and is null when the name is unknown or the path leaves
		// the images folder.
		for (Unit_Prototype_Json unitProt : mUnitPrototypes.values()) {

			if (unitProt.Model_full_name.equals(withUnitName)) {

				try {

					File image = new File(mContext.mFolderImages + unitProt.Image_URL);

					if (isInsideImagesFolder(image)) {
						ret = image.toURI().toURL();
					}

				}
				catch (Throwable e) {

					mContext.mLogger.printStackTrace(e);

				}

				break;
			}

		}

		return ret;

	}

	@Override
	public boolean tryValidate() {

		boolean ret = false;

		// The maps are not cleared first, so repeated calls merge into earlier content, and a
		// failure part way leaves the entries added so far.
		try {

			// Parse json
			String json_data = mContext.mUtil.getJson(mFileType);
			JsonSkyportUnits obj = mContext.mGson.fromJson(json_data, JsonSkyportUnits.class);

			// Fill up full units...
			ArrayList<Unit_Prototype_Json> aux_unit_prototypes = new ArrayList<Unit_Prototype_Json>(Arrays.asList(obj.units_info));
			for (int i = 0; i < aux_unit_prototypes.size(); i++) {

				Unit_Prototype_Json cur = aux_unit_prototypes.get(i);

				mUnitPrototypes.put(cur.getProduct_id(), cur);

			}

			// Fill up skyport commands...
			ArrayList<Skyport_Command> aux_skyport_commands = new ArrayList<Skyport_Command>(Arrays.asList(obj.skyport_protocol));
			for (int i = 0; i < aux_skyport_commands.size(); i++) {

				Skyport_Command cur = aux_skyport_commands.get(i);

				cur.setCmd_id_byte(mContext.mUtil);

				mSkyportCommands.put(cur.getCmd_name(), cur);

			}

			ret = true;

		}
		catch (Throwable e) {

			mContext.mLogger.printStackTrace(e);
		}

		return ret;
	}
}
