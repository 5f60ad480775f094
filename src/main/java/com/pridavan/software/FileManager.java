package com.pridavan.software;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Reads and writes the preference and unit-list files under the Context folders. Errors are
 * logged, never thrown.
 */
public class FileManager {

	public Context mContext = null;

	public FileManager(Context context) {

		mContext = context;
	}

	protected StoredPreferences getDefaultPreferences() {
		return (new StoredPreferences());
	}

	/**
	 * Each folder has its own try, so one failure does not stop the rest. The debug and user data
	 * folders are made with their parents; mkdir creates only the last path element of the others,
	 * so order matters when one folder sits inside another.
	 */
	public void initFolders() {

		// Let's make sure we have the minimum folder structure...

		File folder = null;

		// Debug folder
		try {
			folder = new File(mContext.mFolderDebug);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// User app data folder
		try {
			folder = new File(mContext.mFolderUserApplicationData);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Config folder
		try {
			folder = new File(mContext.mFolderConfig);
			if (!folder.exists()) {
				folder.mkdir();
			}
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Images folder
		try {
			folder = new File(mContext.mFolderImages);
			if (!folder.exists()) {
				folder.mkdir();
			}
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Preferences folder
		try {
			folder = new File(mContext.mFolderPreferences);
			if (!folder.exists()) {
				folder.mkdir();
			}
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Scenes folder
		try {
			folder = new File(mContext.mFolderScenes);
			if (!folder.exists()) {
				folder.mkdir();
			}
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Temporary folder
		try {
			folder = new File(mContext.mFolderTemporary);
			if (!folder.exists()) {
				folder.mkdir();
			}
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

	}

	/**
	 * The file holds a single line of names separated by ";". An empty file (readLine returns
	 * null) gives an empty list. An empty first line gives one empty name.
	 */
	public void initCheckedNameFlashUnits() {

		// Let's get the file that saves checked name flash units.
		File local_units_file = new File(mContext.mFolderPreferences + "checked_name_units.txt");

		String aux_line = null;

		// First check if we need to create the file...
		try {
			if (!local_units_file.exists())

			{
				local_units_file.createNewFile();
			}

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Let's read the line in there with all the flash units names that was checked.
		// Platform default charset, matching updateCheckedNameFlashUnits.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(local_units_file)))) {

			aux_line = br.readLine();

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		String local_units_strings[] = (aux_line == null) ? new String[] {} : aux_line.split(";");

		// Save units in local array...
		mContext.mCheckedNameFlashUnitArray = new ArrayList<String>(Arrays.asList(local_units_strings));

	}

	/**
	 * Each serial's index in the ";" line becomes its position. A repeated serial keeps its later
	 * index. Entries are added to the existing map without clearing it.
	 */
	public void initManuallySortedUnits() {

		// Let's get the file that saves manually sorted flash units...
		File local_units_file = new File(mContext.mFolderPreferences + "manually_sorted_units.txt");

		String aux_line = null;

		// First check if we need to create the file...
		try {
			if (!local_units_file.exists())

			{
				local_units_file.createNewFile();
			}

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Let's read the line in there with all the flash units names that was manually sorted.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(local_units_file)))) {

			aux_line = br.readLine();

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		String stored_units_strings[] = (aux_line == null) ? new String[] {} : aux_line.split(";");

		// Save units in local hashmap with their positions...
		int position = 0;
		for (String unit_serial : stored_units_strings) {

			mContext.mManuallySortedFlashUnitMap.put(unit_serial, position++);

		}

	}

	/**
	 * Defaults are written only when the file is missing, then the file is read back. If reading
	 * or parsing fails, defaults are used in memory and the file is left as it is.
	 */
	public void initPreferencesFile() {

		// Let's get the file that saves our local preferences...
		File localPreferencesFile = new File(mContext.mFolderPreferences + "local_preferences.json");

		BufferedWriter bw = null;

		// First check if the file exists...
		boolean fileExists = false;

		try {
			fileExists = localPreferencesFile.exists();
		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Create it with the default preferences if missing...
		if (!fileExists) {

			try {
				localPreferencesFile.createNewFile();
			}
			catch (Throwable e) {
				mContext.mLogger.printStackTrace(e);
			}

			try {

				StoredPreferences sp = getDefaultPreferences();
				String preferences = mContext.mGson.toJson(sp);

				bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localPreferencesFile), StandardCharsets.UTF_8));
				bw.write(preferences);
				bw.newLine();
				bw.flush();

			}
			catch (Throwable e) {
				mContext.mLogger.printStackTrace(e);
			}

		}

		// Closed outside the write try, so the writer is closed even after a failed write.
		if (bw != null) {

			try {

				bw.close();

			}
			catch (Throwable e) {
				mContext.mLogger.printStackTrace(e);
			}

		}

		// Read saved preferences...
		{

			StoredPreferences sp = readPreferencesFile();

			mContext.mStoredPreferences = (sp == null) ? getDefaultPreferences() : sp;

		}

	}

	/**
	 * Returns null on any failure. The buffer is sized from the file length and filled by a single
	 * read call.
	 */
	protected StoredPreferences readPreferencesFile() {

		StoredPreferences ret = null;

		// Let's get the file that saves our local preferences...
		File localPreferencesFile = new File(mContext.mFolderPreferences + "local_preferences.json");

		FileInputStream fis = null;

		try {

			fis = new FileInputStream(localPreferencesFile);
			byte[] data = new byte[(int) localPreferencesFile.length()];
			fis.read(data);

			String json = new String(data, "UTF-8");

			ret = mContext.mGson.fromJson(json, StoredPreferences.class);

		}
		catch (Throwable e) {

			mContext.mLogger.printStackTrace(e);
		}

		if (fis != null) {

			try {

				fis.close();

			}
			catch (Throwable e) {
				mContext.mLogger.printStackTrace(e);
			}

		}

		return ret;
	}

	/**
	 * Returns "" when offline, on any code other than 200, or on any exception. Response lines are
	 * joined without separators, and the payload is logged as hex.
	 */
	public String sendToService(String data) {

		String ret = "";

		try {

			if (mContext.mIsInternetAvailable) {
				byte[] postData = (data).getBytes(StandardCharsets.UTF_8);
				int postDataLength = postData.length;
				URL url = new URL("https://services.studio-vendor.example/data.php");

				HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("charset", "utf-8");
				conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
				conn.setUseCaches(false);

				// Send request

				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.write(postData);
				wr.flush();
				wr.close();

				// Get Response

				if (conn.getResponseCode() == 200)

				{
					String aux = "";

					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

					String inputLine;

					while ((inputLine = in.readLine()) != null) {
						aux += inputLine;

					}
					in.close();

					ret = aux;

					mContext.mLogger.log("Sent to data service: " + mContext.mUtil.byteArrayToHexString(postData));
					mContext.mLogger.log("JSON response: " + ret);

				}
				else {

					mContext.mLogger.printStackTrace("Https response code was: " + conn.getResponseCode());

				}

			}

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		return ret;
	}

	/**
	 * Overwrites the file with the current list joined by ";". An empty list writes an empty line,
	 * which initCheckedNameFlashUnits reads back as one empty name.
	 */
	public void updateCheckedNameFlashUnits() {

		// Let's get the file that saves checked name flash units.
		File local_units_file = new File(mContext.mFolderPreferences + "checked_name_units.txt");

		BufferedWriter bw = null;

		// First check if we need to create the file...
		try {
			if (!local_units_file.exists())

			{
				local_units_file.createNewFile();
			}

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Let's save the checked name flash units array that now has new flash units names...
		try {

			// Platform default charset, matching the reader in initCheckedNameFlashUnits.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(local_units_file)));

			String check_units = String.join(";", mContext.mCheckedNameFlashUnitArray.toArray(new String[] {}));

			bw.write(check_units);
			bw.newLine();
			bw.flush();

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		if (bw != null) {

			try {

				bw.close();

			}
			catch (Throwable e) {
				mContext.mLogger.printStackTrace(e);
			}

		}

	}

	/**
	 * Positions must be exactly 0..size-1, each used once. A position of size or more throws and
	 * nothing is written. A missing position leaves a null, which String.join writes as "null".
	 */
	public void updateManuallySortedUnits() {

		// Let's get the file that saves manually sorted flash units...
		File local_units_file = new File(mContext.mFolderPreferences + "manually_sorted_units.txt");

		BufferedWriter bw = null;

		// Create an array with the saved sorted flash units using the positions...
		String stored_units_strings[] = new String[mContext.mManuallySortedFlashUnitMap.size()];

		for (Map.Entry<String, Integer> entry : mContext.mManuallySortedFlashUnitMap.entrySet()) {

			stored_units_strings[entry.getValue()] = entry.getKey();

		}

		// First check if we need to create the file...
		try {
			if (!local_units_file.exists())

			{
				local_units_file.createNewFile();
			}

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		// Let's save the manually sorted flash units array...
		try {

			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(local_units_file)));

			String check_units = String.join(";", stored_units_strings);

			bw.write(check_units);
			bw.newLine();
			bw.flush();

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		if (bw != null) {

			try {

				bw.close();

			}
			catch (Throwable e) {
				mContext.mLogger.printStackTrace(e);
			}

		}

	}

	/**
	 * FileOutputStream creates or truncates the file, so no existence check is needed.
	 */
	public void writePreferencesFile(StoredPreferences sp) {

		BufferedWriter bw = null;

		try {

			// Let's get the file that saves our local preferences...
			File localPreferencesFile = new File(mContext.mFolderPreferences + "local_preferences.json");

			String preferences = mContext.mGson.toJson(sp);

			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(localPreferencesFile), StandardCharsets.UTF_8));
			bw.write(preferences);
			bw.newLine();
			bw.flush();

		}
		catch (Throwable e) {
			mContext.mLogger.printStackTrace(e);
		}

		if (bw != null) {

			try {

				bw.close();

			}
			catch (Throwable e) {
				mContext.mLogger.printStackTrace(e);
			}

		}

	}

}
