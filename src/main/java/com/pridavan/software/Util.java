package com.pridavan.software;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.girod.javafx.svgimage.SVGLoader;

/**
 * Util : Additional tools
 */
public class Util
{

	// Context
	public Context mContext;

	/**
	 * Util constructor
	 *
	 * @param context
	 *            general context
	 */
	public Util(Context context)
	{
		mContext = context;
	}

	/**
	 * Copies the array and adds the new element at the end
	 *
	 * @param itemArray
	 *            receiving array
	 * @param item
	 *            new element
	 * @return the new copy of the array
	 * @throws NegativeArraySizeException
	 */
	public <T> T[] arrayAppend(T[] itemArray, T item) throws NegativeArraySizeException
	{
		itemArray = Arrays.copyOf(itemArray, itemArray.length + 1);

		itemArray[itemArray.length - 1] = item;

		return itemArray;
	}

	/**
	 * Copies the array and adds an element while keeping the array sorted
	 *
	 * @param itemArray
	 *            receiving array
	 * @param item
	 *            the new element
	 * @return the new sorted copy of the array
	 * @throws NegativeArraySizeException
	 */
	public int[] arrayAppendUnsignedOrdered(int[] itemArray, int item) throws NegativeArraySizeException
	{
		int[] result;

		if (arrayContains(itemArray, item))
		{
			result = itemArray;
		}
		else
		{

			result = new int[itemArray.length + 1];

			int index;

			for (index = 0; index < itemArray.length; index++)
			{
				if (Integer.toUnsignedLong(itemArray[index]) >= Integer.toUnsignedLong(item))
				{
					break;
				}
				result[index] = itemArray[index];
			}

			result[index] = item;

			for (; index < itemArray.length; index++)
			{
				result[index + 1] = itemArray[index];
			}

		}

		return result;
	};

	/**
	 * Tell if the array contains the item
	 *
	 * @param itemArray
	 *            array
	 * @param item
	 *            item searched in array
	 * @return true for success
	 */
	public boolean arrayContains(int[] itemArray, int item)
	{
		int index;
		for (index = 0; index < itemArray.length; index++)
		{
			if (itemArray[index] == item)
			{
				break;
			}
		}
		return index < itemArray.length;
	}

	/**
	 * Converts an array of byte to a string of hexa
	 *
	 * @param bytes
	 *            array
	 * @return string of hexa
	 */
	public String byteArrayToHexString(byte[] bytes)
	{
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++)
		{
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = HEX_ARRAY[v >>> 4];
			hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Converts an array of byte to a long
	 *
	 * @param byteArray
	 *            array
	 * @return number as a long
	 */
	public long byteArrayToLongMSBFirst(byte[] byteArray)
	{
		long longValue = 0;

		for (int i = 0; (byteArray != null) && (byteArray.length > i) && (i < 8); i++)
		{
			longValue += ((long) (byteArray[byteArray.length - i - 1] & 0x000000FF)) << (8 * i);
		}
		return longValue;
	}

	/**
	 * Shorten the name in case it is too big
	 *
	 * @param friendlyNameString
	 *            old name
	 * @param maxNameLength
	 *            maximum length
	 * @return short friendly name
	 */
	public String checkFriendlyName(String friendlyNameString, int maxNameLength)
	{
		byte[] friendlyNameBytes;
		while ((friendlyNameBytes = friendlyNameString.getBytes(StandardCharsets.UTF_8)) != null
				&& friendlyNameBytes.length > maxNameLength)
		{
			friendlyNameString = friendlyNameString.substring(0, friendlyNameString.length() - 1);
		}

		return friendlyNameString;
	}

	/**
	 * Removes the trailing 0 and 0xFF bytes and replaces the inner ones by spaces
	 *
	 * @param string
	 *            array
	 * @return array
	 */
	public byte[] cleanBytes(byte[] string)
	{
		if (string == null)
		{
			string = new byte[] {};
		}

		int trimmedLength = string.length;

		byte[] result = null;

		try
		{
			for (int index = string.length - 1; index >= 0; index--)
			{
				if ((string[index] == 0) || (string[index] == -1))
				{
					if (result == null)
					{
						trimmedLength--;
					}
					else
					{
						result[index] = ' ';
					}
				}
				else
				{
					if (result == null)
					{
						result = Arrays.copyOfRange(string, 0, trimmedLength);
					}
				}
			};

		} catch (Exception exception)
		{
			result = new byte[] {};
		}

		return result == null ? new byte[] {} : result;
	}

	/**
	 * Converts from joule to stop
	 *
	 * @param joule
	 *            energy
	 * @return stop
	 */
	public double convert_in_fstop(double joule)
	{
		double fstop = Math.log(joule) / Math.log(2) - 2.7288187;
		fstop = 10 * fstop;
		return fstop;
	}

	/**
	 * Converts from stop to joule
	 *
	 * @param fstop
	 *            stop
	 * @return joule
	 */
	public double convert_in_joule(double fstop)
	{
		if (fstop == 0) { return 0; }
		fstop = fstop / 10;
		double joule = Math.pow(2, fstop + 2.7288187);

		if (joule < 100)
		{
			joule = Math.floor(10 * joule) / 10;
		}
		else
		{
			joule = Math.floor(joule);
		}

		return joule;
	}

	/**
	 * Converts a number into an array of byte with MSBytes came first
	 *
	 * @param number
	 *            source value
	 * @return array of byte
	 */
	public byte[] convertIntToByteArrayMSBFirst(int number)
	{
		return new byte[]
		{ (byte) ((number & 0xFF000000) >>> 24), (byte) ((number & 0x00FF0000) >>> 16), (byte) ((number & 0x0000FF00) >>> 8), (byte) ((number & 0x000000FF) >>> 0) };
	}

	/**
	 * Converts a flash power value into something like 8.0
	 *
	 * @param value
	 *            source value
	 * @return formated string
	 */
	public String convertPowerToDottedValue(int value)
	{
		char[] flash_power = Integer.toString(value).toCharArray();

		if (flash_power.length == 1)
		{
			return "0." + flash_power[0];
		}
		else
		{
			return flash_power[0] + "." + flash_power[1];
		}
	}

	/**
	 * Converts a string to an array of byte with UTF8 format
	 *
	 * @param string
	 *            source string
	 * @return array of byte
	 */
	public byte[] convertStringToUtf8Bytes(String string)
	{
		return string.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Converts a utf8 array of byte into a string
	 *
	 * @param bytes
	 *            source array
	 * @return string
	 */
	public String convertUtf8BytesToString(byte[] bytes)
	{
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Converts an hexadecimal string into an array of byte
	 *
	 * @param s
	 *            source hexadecimal string
	 * @return array of byte
	 */
	public byte[] convertHexStringToByteArray(String s)
	{
		int len = s.length();
		byte[] data = null;

		if ((len & 1) == 0)
		{
			data = new byte[len / 2];

			for (int i = 0; i < len; i += 2)
			{
				data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) | Character.digit(s.charAt(i + 1), 16));
			}
		}
		return data;
	}

	/**
	 * Decrypt the source array
	 *
	 * @param input
	 *            source
	 * @return string
	 */
	private String decrypt(byte[] input)
	{
		String result = "";

		try
		{
			String modeString = "SAVE";
			char[] mode = new char[modeString.length()];
			modeString.getChars(0, modeString.length(), mode, 0);

			byte[] data = new byte[16];

			mContext.mModuleManagerApp.ElModuleManagerSdkAddProduct(0, -463990653, -816902474, data.length, data, 0);

			Key key = new SecretKeySpec(data, "" + mode[1] + mode[3] + mode[0]);

			Cipher cipher = Cipher.getInstance("" + mode[1] + mode[3] + mode[0]);

			cipher.init(Cipher.DECRYPT_MODE, key);

			result = convertUtf8BytesToString(cipher.doFinal(input));

		} catch (Throwable throwable)
		{
		}

		return result;
	}

	/**
	 * Converts from dips to pixel
	 *
	 * @param dips
	 *            source value
	 * @return number of pixels
	 */
	public int dipsToPixels(int dips)
	{
		return dips;
	}

	/**
	 * Encrypt the source
	 *
	 * @param string
	 *            source string
	 * @return encoded string
	 */
	private String encrypt(String string)
	{
		String encodedText = "";
		byte[] plainBytes = string.getBytes(StandardCharsets.UTF_8);

		try
		{
			String modeString = "SAVER";
			char[] mode = new char[modeString.length()];
			modeString.getChars(0, modeString.length(), mode, 0);

			byte[] data = new byte[294];

			mContext.mModuleManagerApp.ElModuleManagerSdkAddProduct(0, 138212594, -296860286, data.length, data, 0);

			KeyFactory keyFactory = KeyFactory.getInstance("" + mode[4] + mode[0] + mode[1]);

			X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(data);

			PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

			Cipher cipher = Cipher.getInstance("" + mode[4] + mode[0] + mode[1] + "/ECB/OAEPPadding");

			cipher.init(Cipher.ENCRYPT_MODE, publicKey, OAEPParameterSpec.DEFAULT);

			// Encrypt in blocks of at most 214 bytes
			for (int i = 0; i < plainBytes.length; i += 214)
			{
				byte[] cipherText = cipher.doFinal(Arrays.copyOfRange(plainBytes, i, Math.min(i + 214, plainBytes.length)));

				encodedText += byteArrayToHexString(cipherText);
			}
		} catch (Throwable throwable)
		{
			mContext.mLogger.printStackTrace(throwable);
		}
		;

		return encodedText;
	}

	/**
	 * Creates an alert for the user
	 *
	 * @param type
	 *            type of message
	 * @param title
	 *            message's title
	 * @param header
	 *            header of message
	 * @param content
	 *            content of message
	 * @param buttonOk
	 *            ok button
	 * @param buttonCancel
	 *            cancel button
	 * @return the recipe
	 */
	public static Alert factoryAlert(Alert.AlertType type, String title, String header, String content, String buttonOk, String buttonCancel)
	{
		Image appIcon = new Image(Thread.currentThread().getContextClassLoader().getResource("images/app_logo.png").toExternalForm());

		ButtonType buttonTypeOk = buttonOk == null ? null : new ButtonType(buttonOk, ButtonBar.ButtonData.OK_DONE);
		ButtonType buttonTypeCancel = buttonCancel == null ? null : new ButtonType(buttonCancel, ButtonBar.ButtonData.CANCEL_CLOSE);

		Alert alert = null;

		if (buttonTypeOk != null && buttonTypeCancel != null)
		{
			alert = new Alert(type, "", buttonTypeOk, buttonTypeCancel);
		}
		else if (buttonTypeOk != null)
		{
			alert = new Alert(type, "", buttonTypeOk);
		}
		else
		{
			alert = new Alert(type, "");
		}

		alert.setHeaderText(null);

		((Stage) alert.getDialogPane().getScene().getWindow()).getIcons().add(appIcon);

		alert.setTitle(title);
		alert.setContentText(header + "\n\n" + content + "\n\n");

		return alert;
	}

	/**
	 * Converts from fstop to joule
	 *
	 * @param fstop
	 *            stop
	 * @return joule as a string
	 */
	public String fstopToJouleString(double fstop)
	{
		String result = "0.0";

		if (fstop != 0)
		{
			fstop = fstop / 10;
			double joule = Math.pow(2, fstop + 2.7288187);

			if (joule < 100)
			{
				joule = Math.round(10 * joule) / 10.0;
				result = "" + joule;
			}
			else
			{
				joule = Math.round(joule);
				result = "" + (int) joule;
			}
		}
		return result + "Ws";
	}

	/**
	 * Creates a button
	 *
	 * @param width
	 *            width of the button
	 * @param height
	 *            height of the button
	 * @param backgroundName
	 *            name of the background image
	 * @param iconName
	 *            name of the icon image
	 * @param iconCenter
	 *            center position of the icon
	 * @param text
	 *            name of the button
	 * @param textLeft
	 *            left position of the text
	 * @param font
	 *            URL of the custom font
	 * @param fontSize
	 *            size of the custom font
	 * @param tint
	 *            color for the tint
	 * @return the button
	 */
	public LayoutWidgetIcon factoryButton(int width, int height, String backgroundName, String iconName, double iconCenter, String text, int textLeft, URL font, double fontSize, String tint)
	{
		return new LayoutWidgetIcon(mContext, width, height, backgroundName, iconName, iconCenter, text, textLeft, font, fontSize, tint);
	}

	/**
	 * Creates a button
	 *
	 * @param width
	 *            width of the button
	 * @param height
	 *            height of the button
	 * @param imageNames
	 *            names of the images
	 * @param text
	 *            name of the button
	 * @param font
	 *            URL of the custom font
	 * @param fontSize
	 *            size of the custom font
	 * @param defaultTint
	 *            color for the background tint
	 * @return the button
	 */
	public LayoutWidgetIcon factoryButton(int width, int height, Map<String, String> imageNames, String text, URL font, double fontSize, String defaultTint)
	{
		LayoutWidgetIcon layoutWidgetIcon = new LayoutWidgetIcon(mContext, width, height, text, font, fontSize);

		layoutWidgetIcon.setImages(imageNames);
		layoutWidgetIcon.setBackgroundTint(defaultTint);

		return layoutWidgetIcon;
	}

	/**
	 * Creates a button
	 *
	 * @param width
	 *            width of the button
	 * @param height
	 *            height of the button
	 * @param imageNames
	 *            names of the icon images
	 * @param imageCenter
	 *            center position of the image
	 * @param text
	 *            name of the button
	 * @param textLeft
	 *            left position of the text
	 * @param font
	 *            URL of the custom font
	 * @param fontSize
	 *            size of the custom font
	 * @param defaultTint
	 *            color for the tint
	 * @return the button
	 */
	public LayoutWidgetIcon factoryButtonTintable(int width, int height, Map<String, String> imageNames, double imageCenter, String text, int textLeft, URL font, double fontSize, String defaultTint)
	{
		LayoutWidgetIcon layoutWidgetIcon = new LayoutWidgetIcon(mContext, width, height, imageCenter, text, textLeft, font, fontSize);

		layoutWidgetIcon.setImages(imageNames);
		layoutWidgetIcon.setTint(defaultTint);

		return layoutWidgetIcon;
	}

	/**
	 * Creates a button
	 *
	 * @param width
	 *            width of the button
	 * @param height
	 *            height of the button
	 * @param imageNames
	 *            sets of icon images
	 * @param imageCenter
	 *            center position of the image
	 * @param text
	 *            name of the button
	 * @param textLeft
	 *            left position of the text
	 * @param font
	 *            URL of the custom font
	 * @param fontSize
	 *            size of the custom font
	 * @param defaultTint
	 *            color for the tint
	 * @param defaultIndex
	 *            index of the image selected by default
	 * @return the button
	 */
	public LayoutWidgetIcon factoryButtonSet(int width, int height, Map<String, List<String>> imageNames, double imageCenter, String text, int textLeft, URL font, double fontSize, String defaultTint, int defaultIndex)
	{
		LayoutWidgetIcon layoutWidgetIcon = new LayoutWidgetIcon(mContext, width, height, imageCenter, text, textLeft, font, fontSize);

		layoutWidgetIcon.setImageSets(imageNames);
		layoutWidgetIcon.setTint(defaultTint);
		layoutWidgetIcon.setIndex(defaultIndex);

		return layoutWidgetIcon;
	}

	/**
	 * Creates a button
	 *
	 * @param width
	 *            width of the button
	 * @param height
	 *            height of the button
	 * @param imageNames
	 *            set of images
	 * @param defaultIndex
	 *            index of the image selected by default
	 * @return the button
	 */
	public LayoutWidgetIcon factoryIconSet(int width, int height, List<String> imageNames, int defaultIndex)
	{
		LayoutWidgetIcon layoutWidgetIcon = new LayoutWidgetIcon(mContext, width, height);

		Map<String, List<String>> itemSet = new HashMap<>();

		itemSet.put("", imageNames);

		layoutWidgetIcon.setImageSets(itemSet);

		layoutWidgetIcon.setTint("");
		layoutWidgetIcon.setIndex(defaultIndex);

		return layoutWidgetIcon;
	}

	/**
	 * Creates a flash unit from the source device
	 *
	 * @param pridavanDevice
	 *            source device
	 * @return the flash unit
	 */
	public FlashDevice factoryFlashUnit(PridavanDevice pridavanDevice)
	{
		FlashDevice flashUnit = null;

		switch (pridavanDevice.valueGetByte(Constants.IOT_FLASH_UNIT_CATEGORY) & 0xFF)
		{
		case 1:
			flashUnit = new FlashDeviceCompact(mContext, pridavanDevice);
			break;
		case 2:
			flashUnit = new FlashDeviceSingleRatio(mContext, pridavanDevice);
			break;
		case 3:
			flashUnit = new FlashDeviceMultipleRatios(mContext, pridavanDevice);
			break;
		case 4:
			flashUnit = new FlashDeviceContinuousLight(mContext, pridavanDevice);
			break;
		case 5:
			flashUnit = new FlashDeviceFullyAsymmetric(mContext, pridavanDevice);
			break;
		case 7:
			flashUnit = new FlashDevicePowerPack(mContext, pridavanDevice);
			break;
		default:
			break;
		}

		return flashUnit;
	}

	/**
	 * Creates the sharing request for the server
	 *
	 * @return the URL string with relevant information
	 */
	public String factorySharingRequest()
	{
		byte[] randomBytes = new byte[8];

		SecureRandom secureRandom = new SecureRandom();

		secureRandom.nextBytes(randomBytes);

		DataServiceRequest dataServiceRequest = new DataServiceRequest();

		dataServiceRequest.reservation_id = byteArrayToHexString(randomBytes);
		dataServiceRequest.agree = 1;

		String jsonString = mContext.mGson.toJson(dataServiceRequest);

		return "service_version=2&data=" + encrypt(jsonString);
	}

	/**
	 * Creates the sharing request for the server
	 *
	 * @param install_id
	 *            ID of the installation
	 * @param agree
	 *            value to share data
	 * @return the URL string with relevant information
	 */
	public String factorySharingRequest(String install_id, int agree)
	{
		DataServiceRequest dataServiceRequest = new DataServiceRequest();

		dataServiceRequest.install_id = install_id;
		dataServiceRequest.agree = agree;

		String jsonString = mContext.mGson.toJson(dataServiceRequest);

		return "service_version=2&data=" + encrypt(jsonString);
	}

	/**
	 * Creates the sharing request for the server
	 *
	 * @param install_id
	 *            ID of the installation
	 * @param os
	 *            Operating system
	 * @param osVersion
	 *            Version of the operating system
	 * @param software
	 *            Code of the software
	 * @param softwareVersion
	 *            Version of the software
	 * @return the URL string with relevant information
	 */
	public String factorySharingSoftwareRequest(String install_id, int os, String osVersion, int software, String softwareVersion)
	{
		DataServiceRequest dataServiceRequest = new DataServiceRequest();

		dataServiceRequest.install_id = install_id;
		dataServiceRequest.os = os;
		dataServiceRequest.os_version = osVersion;
		dataServiceRequest.software = software;
		dataServiceRequest.software_version = softwareVersion;
		dataServiceRequest.refresh_mode = mContext.mRefreshMode;

		String jsonString = mContext.mGson.toJson(dataServiceRequest);

		return "service_version=2&data=" + encrypt(jsonString);
	}

	/**
	 * Creates a sharing request for the server
	 *
	 * @param install_id
	 *            ID of the installation
	 * @param flashDevice
	 *            source flash unit
	 * @return the URL string with relevant information
	 */
	public String factorySharingUnitRequest(String install_id, FlashDevice flashDevice)
	{
		int skyport_channel = 0;

		try
		{
			skyport_channel = mContext.mStoredPreferences.lastUsedSkyportChannel;
		} catch (Throwable throwable)
		{
			mContext.mLogger.printStackTrace(throwable);
		}

		DataServiceRequest dataServiceRequest = new DataServiceRequest();

		dataServiceRequest.install_id = install_id;
		dataServiceRequest.refresh_mode = mContext.mModuleManagerSdk.valueGetByte(Constants.IOT_SKYPORT_MODULE_REFRESH_MODE);

		dataServiceRequest.skyport_id = flashDevice.mPridavanDevice.getSkyportId();
		dataServiceRequest.product_id = flashDevice.mPridavanDevice.getProductId();
		dataServiceRequest.firmware_version = flashDevice.mPridavanDevice.getFirmwareVersion();
		dataServiceRequest.flash_count = flashDevice.getFlash_counter();
		dataServiceRequest.power_fstop_total = flashDevice.getFlash_power();

		dataServiceRequest.skyport_group = flashDevice.hasData(Constants.IOT_INDEX_GROUP) ? (int) flashDevice.getGroup() : 0;
		dataServiceRequest.skyport_channel = skyport_channel;

		dataServiceRequest.audio = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_AUDIO));
		dataServiceRequest.charge_mode = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_CHARGE_MODE));
		dataServiceRequest.flash_mode = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_FLASH_MODE));

		dataServiceRequest.flash_fstop = byteArrayToHexString(flashDevice.getFlash_power_values());

		dataServiceRequest.head_status = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_HEAD_STATUS));

		dataServiceRequest.lamp_fstop = byteArrayToHexString(flashDevice.getLamp_power_fstop_values());
		dataServiceRequest.lamp_percent = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_MOD_PERCENTAGE));

		dataServiceRequest.lamp_mode = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_MOD_STATUS));
		dataServiceRequest.photocell_status = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_CELL_STATUS));
		dataServiceRequest.power_ctrl = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_PWR_CTRL));
		dataServiceRequest.auto_off = byteArrayToHexString(flashDevice.readNative(Constants.IOT_INDEX_AUTO_OFF));

		String jsonString = mContext.mGson.toJson(dataServiceRequest);

		return "service_version=2&data=" + encrypt(jsonString);
	}

	/**
	 * Returns a description of the latest firmware available
	 *
	 * @param productId
	 *            Product_id value for a unit
	 * @return description containers
	 */
	public FirmwareOnline findLatestFirmware(int productId)
	{
		FirmwareOnline latestFirmware = null;

		for (FirmwareOnline firmwareOnline : mContext.mNewestFirmwares)
		{
			String[] allProductIds = firmwareOnline.getFamilyID().split(",");

			if (!Arrays.asList(allProductIds).contains(Integer.toString(productId)))
			{
				continue;
			}
			else if (latestFirmware == null)
			{
				latestFirmware = firmwareOnline;
			}
			else
			{
				firmwareOnline.mBootloaderMajor[1]
						= latestFirmware.mBootloaderMajor[0];
				firmwareOnline.mBootloaderMinor[1]
						= latestFirmware.mBootloaderMinor[0];
				firmwareOnline.mFirmwareMajor[1]
						= latestFirmware.mFirmwareMajor[0];
				firmwareOnline.mFirmwareMinor[1]
						= latestFirmware.mFirmwareMinor[0];

				latestFirmware = firmwareOnline;

				break;
			}
		}

		return latestFirmware;
	}

	/**
	 * Suggests a scene name
	 *
	 * @return the name
	 */
	public String findSceneNameSuggestion()
	{
		int index = 1;

		while (new Scene(mContext, "Scene " + index).exists() && index < Integer.MAX_VALUE)
		{
			index++;
		}

		return "Scene " + index;
	}

	/**
	 * Returns the up most folder containing this program
	 *
	 * @return the path of the folder
	 */
	public String getApplicationDirectory()
	{
		String appDirectory = null;

		try
		{
			File jarFile = new File(getClass().getProtectionDomain()
					.getCodeSource().getLocation().toURI().getPath());

			File jarDirectory = new File(jarFile.getParent());

			if (isWindows())
			{
				appDirectory = jarDirectory.getParent();
			}
			else
			{
				// On Mac we need to have multiple parents until the program
				// folder
				appDirectory = jarDirectory.getParentFile().getParentFile()
						.getParent();
			}

			appDirectory += System.getProperty("file.separator");

		} catch (Throwable throwable)
		{
			mContext.mLogger.printStackTrace(throwable);
		}

		return appDirectory;

	}

	/**
	 * Return the decrypted content of the file
	 *
	 * @param fileType
	 *            source file
	 * @return string representing the json root
	 * @throws IOException
	 *             Exception thrown while reading
	 */
	public String getJson(FileType fileType) throws IOException
	{
		byte[] contentBytes = fileType.getAllBytes();

		String json_data = decrypt(contentBytes);

		return json_data;
	}

	/**
	 * Returns the latest firmware available
	 *
	 * @param jsonNewsFirmware
	 *            description of the source firmware
	 * @return the descriptive string
	 */
	public String getLatestFirmwareVersion(JsonNewsFirmware jsonNewsFirmware)
	{
		String latestFirmwareVersion = "";

		if (jsonNewsFirmware.firmwares.length > 1)
		{
			latestFirmwareVersion += (int) (jsonNewsFirmware.firmwares[0].firmware_version * 10);
			latestFirmwareVersion += ".";
			latestFirmwareVersion += (int) (jsonNewsFirmware.firmwares[1].firmware_version * 10);
		}
		else if (jsonNewsFirmware.firmwares.length > 0)
		{
			latestFirmwareVersion += jsonNewsFirmware.firmwares[0].firmware_version;
		}

		return latestFirmwareVersion;
	}

	/**
	 * Returns the short name for the operating system. 3 for MacOS, or 4 for
	 * Windows.
	 *
	 * @return the code for the operating system
	 */
	public int getOsCode()
	{
		if (isWindows())
		{
			return 4;
		}
		else
		{
			return 3;
		}

	}

	/**
	 * Provide the descriptive name for the operating system
	 *
	 * @return the descriptive name
	 */
	public String getOsVersionString()
	{
		return System.getProperty("os.version");
	}

	/**
	 * Provides a path for the user folder for this application
	 *
	 * @return path name of the user folder
	 */
	public String getUserApplicationDataDirectory()
	{
		String dataDirectory;

		if (isWindows())
		{
			dataDirectory = System.getenv("AppData") + "\\";
		}
		else
		{
			dataDirectory = System.getProperty("user.home")
					+ "/Library/Application Support/";
		}

		return dataDirectory + "Pridavan Studio" + System.getProperty("file.separator");
	}

	/**
	 * Tell if a newer firmware is available
	 *
	 * @param productId
	 *            Product_id value of the unit
	 * @param board0Major
	 *            Firmware major version for the first module
	 * @param board0Minor
	 *            Firmware minor version for the first module
	 * @return 0 if unknown, 1 if a newer firmware is available, 2 if up to date
	 */
	public int hasNewFirmware(int productId, int board0Major, int board0Minor)
	{
		return hasNewFirmware(productId, board0Major, board0Minor, 0, 0);
	}

	/**
	 * Tell if a newer firmware is available
	 *
	 * @param productId
	 *            Product_id value of the unit
	 * @param board0Major
	 *            Firmware major version for the first module
	 * @param board0Minor
	 *            Firmware minor version for the first module
	 * @param board1Major
	 *            Firmware major version for the second module
	 * @param board1Minor
	 *            Firmware minor version for the second module
	 * @return 0 if unknown, 1 if a newer firmware is available, 2 if up to date
	 */
	public int hasNewFirmware(int productId, int board0Major, int board0Minor, int board1Major, int board1Minor)
	{
		int hasNewFirmware = 0;

		FirmwareOnline firmwareOnline = findLatestFirmware(productId);

		if (mContext.mIsInternetAvailable && firmwareOnline != null)
		{
			hasNewFirmware = 2;

			if (firmwareOnline.mFirmwareMajor[0] > board0Major)
			{
				hasNewFirmware = 1;
			}
			else if (firmwareOnline.mFirmwareMajor[0] == board0Major &&
					firmwareOnline.mFirmwareMinor[0] > board0Minor)
			{
				hasNewFirmware = 1;
			}

			if (firmwareOnline.mFirmwareMajor[1] > board1Major)
			{
				hasNewFirmware = 1;
			}
			else if (firmwareOnline.mFirmwareMajor[1] == board1Major &&
					firmwareOnline.mFirmwareMinor[1] > board1Minor)
			{
				hasNewFirmware = 1;
			}
		}

		return hasNewFirmware;
	}

	/**
	 * Initialize the sharing variables
	 */
	public void initSharing()
	{
		try
		{
			if (mContext.mStoredPreferences.installId.isEmpty() && mContext.mStoredPreferences.shareData == 0)
			{
				mContext.mStoredPreferences.needRefreshSharing = 0;

				mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
			}

			if (mContext.mStoredPreferences.needRefreshSharing == 1)
			{
				String request;

				if (mContext.mStoredPreferences.installId.isEmpty() && mContext.mStoredPreferences.shareData == 1)
				{
					// No installId yet, only sharing agreement

					request = factorySharingRequest();
				}
				else
				{
					// With installId and share data

					request = factorySharingRequest(mContext.mStoredPreferences.installId, mContext.mStoredPreferences.shareData);
				}

				mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(mContext, 29, new String[]
				{ request }));
			}
			else
			{
				// Refresh the software

				initSharingSoftware();
			}

		} catch (Throwable throwable)
		{
			mContext.mLogger.printStackTrace(throwable);
		}
	}

	/**
	 * Initialize the software part for the sharing
	 */
	public void initSharingSoftware()
	{
		if (mContext.mStoredPreferences.shareData == 1 && !mContext.mStoredPreferences.installId.isEmpty())
		{
			String request = factorySharingSoftwareRequest(mContext.mStoredPreferences.installId, getOsCode(), getOsVersionString(), 3, "2.0.1317");

			mContext.mOpThreadCore.enqueueMediumPriorityTask(new TaskInit(mContext, 31, new String[]
			{ request }));

		}
	}

	/**
	 * convert an int to an array of bytes
	 *
	 * @param x
	 *            source value
	 * @return result
	 */
	public byte[] intToBytes(int x)
	{
		byte[] bytes = new byte[4];

		int i = 0;

		while (x != 0)
		{
			bytes[i++] = (byte) (x & 0xFF);
			x >>>= 8;
		}

		return bytes;
	}

	/**
	 * Tell if the system is using Android
	 *
	 * @return true if using Android
	 */
	public boolean isAndroid()
	{
		return System.getProperty("java.vendor").toLowerCase().contains("android");
	}

	/**
	 * Tell if the internet is available
	 * 
	 * @return true if the internet is available
	 */
	public boolean isInternetAvailable()
	{
		boolean result = false;

		try
		{
			URL url = new URL("https://services.vendor.example");

			HttpsURLConnection urlConnect = (HttpsURLConnection) url.openConnection();

			try
			{
				Object content = urlConnect.getContent();

				if (content instanceof InputStream)
				{
					((InputStream) content).close();
				}
			} finally
			{
				urlConnect.disconnect();
			}

			result = true;

		} catch (Throwable throwable)
		{
			mContext.mLogger.printStackTrace(throwable);
		}

		return result;
	}

	/**
	 * Compare two versions. Used for checking the version of the firmware
	 *
	 * @param leftSemanticVersion
	 *            left semantic version
	 * @param rightSemanticVersion
	 *            right semantic version
	 * @return true is the left is older than the right one
	 */
	public boolean isLowerThan(String leftSemanticVersion, String rightSemanticVersion)
	{
		return semanticVersionToLong(leftSemanticVersion) < semanticVersionToLong(rightSemanticVersion);
	}

	/**
	 * Tell if the operating version on MacOs includes this version
	 * 
	 * @return true if the current MacOs version includes this one
	 */
	public boolean isMacOs(String version)
	{
		return System.getProperty("os.name").equals("Mac OS X") &&
				(System.getProperty("os.version").equals(version)
						|| System.getProperty("os.version").startsWith(version + "."));
	}

	/**
	 * Tell if the operating system is version 11.x.x (BigSur)
	 * 
	 * @return true if the operating system is 11.x.x (BigSur)
	 */
	public boolean isMacOsBigSur()
	{
		return isMacOs("10.16") || isMacOs("11");
	}

	/**
	 * Tell if the operating system is Catalina
	 * 
	 * @return true if the operating system is Catalina
	 */
	public boolean isMacOsCatalina()
	{
		return isMacOs("10.15");
	}

	/**
	 * Tell if the operating system is version 12.x.x (Monterey)
	 * 
	 * @return true if the operating system is 12.x.x (Monterey)
	 */
	public boolean isMacOsMonterey()
	{
		return isMacOs("10.17") || isMacOs("12");
	}

	/**
	 * Tell if the operating system is version 14.x.x (Sonoma)
	 * 
	 * @return true if the operating system is 14.x.x (Sonoma)
	 */
	public boolean isMacOsSonoma()
	{
		return isMacOs("10.19") || isMacOs("14");
	}

	/**
	 * Tell if the operating system is version 13.x.x (Ventura)
	 * 
	 * @return true if the operating system is 13.x.x (Ventura)
	 */
	public boolean isMacOsVentura()
	{
		return isMacOs("10.18") || isMacOs("13");
	}

	/**
	 * Tell if none of the element is selected
	 *
	 * @return true if no element is selected
	 */
	public boolean isNothingSelected()
	{
		boolean nothingSelected = true;

		for (SortedDeviceItem<PridavanDevice> sortedDeviceItem : mContext.mSortedLightingDevices)
		{
			if ((1 << sortedDeviceItem.getPridavanDevice().mComponentLighting.getGroup() & mContext.mGroupSelected) != 0)
			{

				nothingSelected &= !sortedDeviceItem.getPridavanDevice().mComponentLighting.getLayoutViewUnit().mIsSelected;
			}
		}
		return nothingSelected;
	}

	/**
	 * Do we have an Ok value to continue an operation
	 *
	 * @param type:
	 *            type of message
	 * @param title:
	 *            label for the title of the window
	 * @param header
	 *            Header of the window
	 * @param content:
	 *            message for the user
	 * @return Ok
	 */
	public boolean isOk(Alert.AlertType type, String title, String header, String content)
	{
		return isOk(type, title, header, content, null, null);
	}

	/**
	 * Do we have an Ok value to continue an operation
	 *
	 * @param type:
	 *            type of message
	 * @param title:
	 *            label for the title of the window
	 * @param header
	 *            Header of the window
	 * @param content:
	 *            message for the user
	 * @param buttonOk:
	 *            label for the ok button
	 * @return Ok
	 */
	public boolean isOk(Alert.AlertType type, String title, String header, String content, String buttonOk)
	{
		return isOk(type, title, header, content, buttonOk, null);
	}

	/**
	 * Do we have an Ok value to continue an operation
	 *
	 * @param type:
	 *            type of message
	 * @param title:
	 *            label for the title of the window
	 * @param header
	 *            Header of the window
	 * @param content:
	 *            message for the user
	 * @param buttonOk:
	 *            label for the ok button
	 * @param buttonCancel:
	 *            label for the cancel button
	 * @return Ok
	 */
	public boolean isOk(Alert.AlertType type, String title, String header, String content, String buttonOk, String buttonCancel)
	{
		Alert alert = factoryAlert(type, title, header, content, buttonOk, buttonCancel);

		Optional<ButtonType> result = alert.showAndWait();

		return result.isPresent() && result.get().getButtonData() == ButtonBar.ButtonData.OK_DONE;
	}

	/**
	 * Do we have a Windows platform
	 *
	 * @return true the Windows platform is used
	 */
	public boolean isWindows()
	{
		return (System.getProperty("os.name").indexOf("Windows ") == 0);
	}

	/**
	 * Loads a font asset for the selected size
	 *
	 * @param urlFont
	 *            Url of the selected font
	 * @param sizeFont
	 *            Size of the selected font
	 * @return the font instance
	 */
	public Font loadFont(URL urlFont, double sizeFont)
	{
		return Font.loadFont(urlFont.toString(), sizeFont);
	}

	/**
	 * Loads an image node from the images folder of the resources
	 *
	 * @param imageName
	 *            Name of the image file
	 * @return the newly created image node
	 */
	public Parent loadImageNode(String imageName)
	{
		return loadImageNode(Thread.currentThread().getContextClassLoader().getResource("images/" + imageName));
	}

	/**
	 * Loads an image node from the input URL
	 *
	 * @param imageUrl
	 *            URL of the image file
	 * @return the newly created image node
	 */
	public Parent loadImageNode(URL imageUrl)
	{
		return SVGLoader.load(imageUrl);
	}

	/**
	 * Convert the mime type to the native file image code
	 *
	 * @param mimeType
	 *            Description of the file format using mime type rules
	 * @return Code for the selected file type
	 */
	public int mimeTypeToFileFormat(String mimeType)
	{
		int result = 0;

		if (mimeType != null)
		{
			if (mimeType.contains("png"))
			{
				result = 1;
			}
			else if (mimeType.contains("jpeg"))
			{
				result = 2;
			}
			else if (mimeType.contains("tiff"))
			{
				result = 3;
			}
		}

		return result;
	}

	/**
	 * Opens a webpage for the user with the default applications
	 *
	 * @param url
	 *            Source for the page
	 */
	public void openWebpage(URL url)
	{
		try
		{
			URI uri = url.toURI();

			// Use the host services to open the document
			mContext.mAppMain.getHostServices().showDocument(uri.toString());

		} catch (URISyntaxException uriSyntaxException)
		{
			mContext.mLogger.printStackTrace(uriSyntaxException);
		}
	}

	/**
	 * Open the email link to send a support request
	 *
	 */
	public void openWebpageFeedback()
	{
		try
		{
			URL url = new URL("mailto:support@vendor.example?subject=Pridavan%20Studio%202.0");

			openWebpage(url);

		} catch (MalformedURLException malformedUrlException)
		{
			mContext.mLogger.printStackTrace(malformedUrlException);
		}
	}

	/**
	 * Open the online page describing the policy for privacy
	 *
	 */
	public void openWebpagePrivacy()
	{
		try
		{
			URL url = new URL("https://www.vendor.example/privacy-policy/");

			openWebpage(url);

		} catch (MalformedURLException malformedUrlException)
		{
			mContext.mLogger.printStackTrace(malformedUrlException);
		}
	}

	/**
	 * Convert the input value in pixels to value in dips
	 *
	 * @param pixels
	 *            Number in pixels for the reference screen
	 * @return Number of dip
	 */
	public int pixelsToDips(int pixels)
	{
		return pixels;
	}

	/**
	 * Convert the input value to the current horizontal pixels
	 *
	 * @param pixels
	 *            Number
	 * @return Number of pixels
	 */
	public int scaleX(float pixels)
	{
		return (int) pixels;
	}

	/**
	 * Convert the input value to the current vertical pixels
	 *
	 * @param pixels
	 *            Number
	 * @return Number of pixels
	 */
	public int scaleY(float pixels)
	{
		return (int) pixels;
	}

	/**
	 * Converts a semantic version X.Y.Z in value which can be compared
	 *
	 * @param semanticVersion
	 *            original semantic version number
	 * @return packed version number
	 */
	public long semanticVersionToLong(String semanticVersion)
	{
		long version = 0;

		String[] versionElements = semanticVersion.split("\\.");

		if (versionElements.length > 0)
		{
			try
			{
				version |= ((Integer.parseInt(versionElements[0]) & 0xFF) << 24);
			} catch (Exception exception)
			{
			} catch (Throwable throwable)
			{
			}
		}

		if (versionElements.length > 1)
		{
			try
			{
				version |= ((Integer.parseInt(versionElements[1]) & 0xFF) << 16);
			} catch (Exception exception)
			{
			} catch (Throwable throwable)
			{
			}
		}
		if (versionElements.length > 2)
		{
			try
			{
				version |= ((Integer.parseInt(versionElements[2]) & 0xFFFF) << 0);
			} catch (Exception exception)
			{
			} catch (Throwable throwable)
			{
			}
		}

		return version;
	}

	/**
	 * Shifts the text up or down to match the baseline
	 *
	 * @param textContainer
	 *            encompassing text
	 * @param textNode
	 *            text with multiple lines
	 * @param baseline
	 *            baseline value
	 */
	public void setTextBaseline(TextFlow textContainer, Text textNode, double baseline)
	{
		textContainer.setTranslateY(baseline - textNode.getBaselineOffset());
	}

	/**
	 * Shifts the text right and up or down to match the baseline
	 *
	 * @param textContainer
	 *            encompassing text
	 * @param textNode
	 *            text with multiple lines
	 * @param left
	 *            left value which is starting the text area
	 * @param baseline
	 *            baseline value
	 */
	public void setTextBaseline(TextFlow textContainer, Text textNode, double left, double baseline)
	{
		textContainer.setTranslateX(left);
		textContainer.setTranslateY(baseline - textNode.getBaselineOffset());
	}

	/**
	 * Shifts the text up or down to match the baseline and adjust the line
	 * spacing according to the input of the spacing
	 *
	 * @param textContainer
	 *            encompassing text
	 * @param textNode
	 *            text with multiple lines
	 * @param baseline
	 *            baseline value
	 * @param lineSpacing
	 *            line spacing
	 */
	public void setTextBaselineAndSpacing(TextFlow textContainer, Text textNode, double baseline, double lineSpacing)
	{
		textContainer.setTranslateY(baseline - textNode.getBaselineOffset());

		textContainer.setLineSpacing(lineSpacing - textNode.getFont().getSize() * 1.25);
	}

	/**
	 * Shifts the text right and up or down to match the baseline and adjust the
	 * line spacing according to the input of the spacing
	 *
	 * @param textContainer
	 *            encompassing text
	 * @param textNode
	 *            text with multiple lines
	 * @param left
	 *            left value which is starting the text area
	 * @param baseline
	 *            baseline value
	 * @param lineSpacing
	 *            line spacing
	 */
	public void setTextBaselineAndSpacing(TextFlow textContainer, Text textNode, double left, double baseline, double lineSpacing)
	{
		textContainer.setTranslateX(left);
		textContainer.setTranslateY(baseline - textNode.getBaselineOffset());

		textContainer.setLineSpacing(lineSpacing - textNode.getFont().getSize() * 1.25);
	}

	/**
	 * Let the process sleep for a short moment
	 *
	 * @param milliseconds
	 *            number of milliseconds
	 */
	public void sleep(long milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		} catch (InterruptedException interruptedException)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Searches the table of prototypes to find family_id and triggers a
	 * returned number only if there is one unique result
	 *
	 * @param skyportId
	 *            ID of the module
	 * @return the detected product id
	 */
	public int tryFindUniqueProductIdFromSkyportId(String skyportId)
	{
		boolean isUnique = true;

		int firstProductId = 0;

		byte[] skyportIdArray = convertHexStringToByteArray(skyportId);

		if (skyportIdArray != null && skyportIdArray.length > 0)
		{
			byte familyId = skyportIdArray[0];

			for (Unit_Prototype_Json unitPrototype : mContext.mUnitPrototypes.values())
			{
				if (unitPrototype.Family_id == (familyId & 0xFF))
				{
					if (firstProductId == 0)
					{
						firstProductId = unitPrototype.Product_id;
					}
					else
					{
						isUnique = false;

						break;
					}
				}
			}
		}

		return isUnique ? firstProductId : 0;
	}

	/**
	 * Try to load the specific file in the debug folder
	 *
	 * @param fileName
	 *            Name of the file requested
	 * @param defaultUrl
	 *            Url used in case it is not possible to load the debug file
	 * @return an URL string to be used to access a local file
	 */
	protected String tryGetLocalFile(String fileName, String defaultUrl)
	{
		String fileUrl = defaultUrl;

		try
		{
			File localFile = new File(
					mContext.mFolderDebug
							+ System.getProperty("file.separator")
							+ fileName);

			if (localFile.canRead())
			{
				fileUrl = localFile.toURI().toString();
			}
		} catch (Exception e)
		{
		}

		return fileUrl;
	}

	/**
	 * conversion to a percentage for showing the relative energy
	 * 
	 * @param value
	 *            Value in stop/10
	 * @param maxValue
	 *            Value in stop/10 of the maximum power of the flash unit
	 * @return the percentage of power for the value
	 */
	public int valueToPercent(float value, float maxValue)
	{
		return maxValue == 0 ? 0 : (int) (value / maxValue * 100);
	}

	/**
	 * conversion to string for showing the relative energy
	 * 
	 * @param value
	 *            Value in stop/10
	 * @param maxValue
	 *            Value in stop/10 for the maximum power of the flash unit
	 * @return the percentage of power for the value as a string
	 */
	public String valueToPercentString(float value, float maxValue)
	{
		return valueToPercent(value, maxValue) + "%";
	}

	// Table used to convert array of bytes in hexadecimal
	protected final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
}
