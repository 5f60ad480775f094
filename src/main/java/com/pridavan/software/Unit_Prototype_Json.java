/*
 * Describes one product model: power limits, ratios, head types, naming and lists of firmware
 * entries. For a given firmware version, getVersionedCommands picks the command strings of the
 * qualifying entry with the highest From_version. getSupportedCommands then turns those hex
 * strings into bytes. Array fields start empty, so loops over them run zero times when nothing was
 * assigned.
 */
package com.pridavan.software;

import java.util.Arrays;

public class Unit_Prototype_Json
{
	/**
	 * Non-static inner class, so creating one in Java code needs an enclosing Unit_Prototype_Json
	 * instance.
	 */
	public class Versioned_skyport_commands
	{
		public float From_version;
		public String[] Commands = {};
		public JsonNewsFirmwareConnectionType[] Update_by = {};
		public JsonNewsFirmwareConnectionType[] Bridge_by = {};
		public JsonNewsFirmwareConnectionType[] Control_by = {};
	}
	public int Product_id;
	public int Family_id;
	public String Model_full_name;
	public byte Min_flash_power;
	public byte Max_flash_power;
	public byte Min_lamp_power;
	public byte Max_lamp_power;
	public byte Max_battery_level;
	public byte[]	Supported_ratios= {};
	public Versioned_skyport_commands[] Versioned_bootloader = {};
	public Versioned_skyport_commands[] Versioned_firmware = {};
	public String Address_Key = "";
	public byte Num_outlets;
	public byte Generation;
	public byte[] Head_types = {};
	public byte Unit_category;
	public String Bluetooth_name;
	public String Image_URL;
	public int USB_PID;
	@Override
	public String toString()
	{
		// Builds one line per firmware entry and repeats the product fields on each line; with no
		// entries the result is an empty string.
		StringBuilder sb = new StringBuilder();
		for (int idx = 0; idx < Versioned_firmware.length; idx++)
		{
			if (sb.length() > 0)
				sb.append( "\n");
			sb.append(String.format("prod: %d | model: %s | gen: %d | cmds: %s", Product_id, Model_full_name, Generation, Arrays.toString(Versioned_firmware[idx].Commands)));
		}
		return sb.toString();
	}
	public String[] getVersionedCommands(FirmwareVersion aVersion)
	{
		// Returned unchanged, as an empty array, when no entry passes the test below.
		String[] retCmd = {};
		FirmwareVersion retVer = new FirmwareVersion("0.0");
		for (int idx = 0; idx < Versioned_firmware.length; idx++)
		{
			// Concatenating a float gives Java's float text: 2f becomes "2.0" and 1.5f becomes
			// "1.5", and FirmwareVersion is built from that text.
			final FirmwareVersion from = new FirmwareVersion("" + Versioned_firmware[idx].From_version );
			// Entries need not be sorted, because the loop keeps the best entry so far; if
			// isBefore is false for equal versions, a later entry with the same version as the
			// current best replaces it.
			if (!aVersion.isBefore(from) && !from.isBefore(retVer)) // not before and not smaller. also mean: must be greater or equal 
			{
				retVer = from;
				retCmd = Versioned_firmware[idx].Commands; 
			}
		}
		return retCmd;
	}
	public byte[] getSupportedCommands(FirmwareVersion aVersion)
	{
		String[] cmds = getVersionedCommands(aVersion);
		// The output has one byte per command string, in the same order.
		byte[] retVal = new byte[cmds.length];
		for (int i=0; i < cmds.length; i++)
		{
			try
			{
				// Radix 16 is parsed as an int and narrowed to a byte: "1A" gives 26, while "FF"
				// is stored as (byte)0xFF.
				retVal[i] = (byte) Integer.parseInt(cmds[i], 16); // its a hex string
			}
			catch (NumberFormatException nfe)
			{
				retVal[i] = 0x00; // malformed hex falls back to 0
			}
		}
		return retVal;
	}
	public Unit_Prototype_Json()
	{
	}
	public Unit_Prototype_Json(int aProduct_id)
	{
		Product_id = aProduct_id;
	}
	/**
	 * The byte argument widens to int, so ids set through this constructor lie in -128..127.
	 */
	public Unit_Prototype_Json(String aModel_full_name, byte aProduct_id)
	{
		Model_full_name = aModel_full_name;
		Product_id = aProduct_id;
	}
	public int getProduct_id() {
		return Product_id;
	}

	public void setProduct_id(int product_id) {
		Product_id = product_id;
	}

	public String getModel_full_name() {
		return Model_full_name;
	}

	public void setModel_full_name(String model_full_name) {
		Model_full_name = model_full_name;
	}

	public byte getMin_flash_power() {
		return Min_flash_power;
	}

	public void setMin_flash_power(byte min_flash_power) {
		Min_flash_power = min_flash_power;
	}

	public byte getMax_flash_power() {
		return Max_flash_power;
	}

	public void setMax_flash_power(byte max_flash_power) {
		Max_flash_power = max_flash_power;
	}

	public byte getMin_lamp_power() {
		return Min_lamp_power;
	}

	public void setMin_lamp_power(byte min_lamp_power) {
		Min_lamp_power = min_lamp_power;
	}

	public byte getMax_lamp_power() {
		return Max_lamp_power;
	}

	public void setMax_lamp_power(byte max_lamp_power) {
		Max_lamp_power = max_lamp_power;
	}

	public byte getMax_battery_level() {
		return Max_battery_level;
	}

	public void setMax_battery_level(byte max_battery_level) {
		Max_battery_level = max_battery_level;
	}

	/**
	 * Returns the field's array itself, so changes the caller makes to it show up in this object.
	 */
	public byte[] getSupported_ratios() {
		return Supported_ratios;
	}

	public void setSupported_ratios(byte[] supported_ratios) {
		Supported_ratios = supported_ratios;
	}

	public byte getNum_outlets() {
		return Num_outlets;
	}

	public void setNum_outlets(byte num_outlets) {
		Num_outlets = num_outlets;
	}

	public byte getGeneration() {
		return Generation;
	}

	public void setGeneration(byte generation) {
		Generation = generation;
	}

	public byte[] getHead_types() {
		return Head_types;
	}

	public void setHead_types(byte[] head_types) {
		Head_types = head_types;
	}

	public byte getUnit_category() {
		return Unit_category;
	}

	public void setUnit_category(byte unit_category) {
		Unit_category = unit_category;
	}

	public String getBluetooth_name() {
		return Bluetooth_name;
	}

	public String getImage_URL() {
		return Image_URL;
	}

	public void setImage_URL(String image_URL) {
		Image_URL = image_URL;
	}

	public int getUSB_PID() {
		return USB_PID;
	}

	public void setUSB_PID(int uSB_PID) {
		USB_PID = uSB_PID;
	}
}
