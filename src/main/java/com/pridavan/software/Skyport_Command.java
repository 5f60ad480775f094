package com.pridavan.software;

import java.util.ArrayList;

/**
 * cmd_id_byte stays 0 until setCmd_id_byte derives it from the hex string. Only its first
 * converted byte is kept.
 */
public class Skyport_Command {
	private String cmd_name;
	private byte	cmd_id_byte;
	private String  cmd_id_hexString;
	
	/**
	 * The units list is accepted but not stored.
	 */
	public Skyport_Command(String cmd_id,String cmd_id_hexString,ArrayList<Integer> units)
	{
		this.cmd_name=cmd_id;
		this.cmd_id_hexString = cmd_id_hexString;
	}
	/**
	 * @return the cmd_id_hexString
	 */
	public String getCmd_id_hexString() {
		return cmd_id_hexString;
	}
	/**
	 * @param cmd_id_hexString the cmd_id_hexString to set
	 */
	public void setCmd_id_hexString(String cmd_id_hexString) {
		this.cmd_id_hexString = cmd_id_hexString;
	}
	public String getCmd_name() {
		return cmd_name;
	}
	public void setCmd_id(String cmd_id) {
		this.cmd_name = cmd_id;
	}
	/**
	 * @return the cmd_id_byte
	 */
	public byte getCmd_id_byte() {
		return cmd_id_byte;
	}
	/**
	 * Sets the cmd_id_byte from the first byte of the cmd_id_hexString.
	 * @param mUtil the utility used for the conversion
	 */
	public void setCmd_id_byte(Util mUtil) {
		// convert HexString to byte
		cmd_id_byte = mUtil.convertHexStringToByteArray(cmd_id_hexString)[0];
	}
	
	@Override
	public String toString()
	{
		String str = cmd_name;
		str=str+"-0x";
		// A byte in %02X prints unsigned, e.g. name "X" with byte 0x1A gives "X-0x1A - UNITS: ".
		str=str + String.format("%02X", cmd_id_byte);
		str=str+" - UNITS: ";
	
		return str;
	}
}
