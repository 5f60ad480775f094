/*
 * Builds a firmware version from raw board bytes or a "major.minor" string; the byte forms keep
 * each board's major and minor in slot 0 (master) and slot 1 (slave). isBefore and isAfter compare
 * only _ordinal, which is master major × 1000 + master minor, so the slave never affects ordering.
 */
package com.pridavan.software;

public class FirmwareVersion {
	private final int _master;
	private final int _slave;
	private final int _ordinal;
	
	public int[] mBootloaderMajor = new int[]{ 0, 0};
	public int[] mBootloaderMinor = new int[]{ 0, 0};
	
	public int[] mFirmwareMajor = new int[]{ 0, 0};
	public int[] mFirmwareMinor = new int[]{ 0, 0};
	
	
	public FirmwareVersion( byte board_0_major, byte board_0_minor, byte board_1_major, byte board_1_minor )
	{			
		// The combined byte is major × 10 + minor, e.g. major 2 and minor 5 give 25; when it
		// equals 0xFF, that board's major and minor are stored as 0.
		_master = ( ( board_0_major & 0xff ) * 10 + board_0_minor ) & 0xff;
		_slave = ( ( board_1_major & 0xff ) * 10 + board_1_minor ) & 0xff;

		mFirmwareMajor[ 0 ] = ( _master == 0xFF ) ? 0 : board_0_major;
		mFirmwareMinor[ 0 ] = ( _master == 0xFF ) ? 0 : board_0_minor;
		mFirmwareMajor[ 1 ] = ( _slave == 0xFF ) ? 0 : board_1_major;
		mFirmwareMinor[ 1 ] = ( _slave == 0xFF ) ? 0 : board_1_minor;
		_ordinal = ( mFirmwareMajor[ 0 ] * 1000 ) + mFirmwareMinor[ 0 ];
	}
	
	public FirmwareVersion(byte master, byte slave){
		_master = master & 0xff;
		_slave = slave & 0xff;
		
		// A byte of 25 splits into major 2 and minor 5; 0xFF gives 0 and 0.
		mFirmwareMajor[ 0 ] = ( _master == 0xFF ) ? 0 : _master / 10;
		mFirmwareMinor[ 0 ] = ( _master == 0xFF ) ? 0 : _master % 10;
		mFirmwareMajor[ 1 ] = ( _slave == 0xFF ) ? 0 : _slave / 10;
		mFirmwareMinor[ 1 ] = ( _slave == 0xFF ) ? 0 : _slave % 10;
		_ordinal = ( mFirmwareMajor[ 0 ] * 1000 ) + mFirmwareMinor[ 0 ];
	}
	
	public FirmwareVersion(byte version){
		this(version, (byte) 0);		
	}
	
	public FirmwareVersion(String version){		
		// "3.12" gives _master 3, _slave 12 and _ordinal 3012; this path leaves the arrays at
		// zero.
		if(version.matches("\\d+\\.\\d+")){//must be in fw regex format to set fw version
			String[] m_s = version.split("\\.");
			_master=Integer.parseInt(m_s[0]);
			_slave=Integer.parseInt(m_s[1]);
			_ordinal = (Integer.parseInt(m_s[0]) * 1000) + Integer.parseInt(m_s[1]);
		}else{
			_master=0;
			_slave=0;
			_ordinal = 0;
		}
	}
	
	public boolean isBefore(FirmwareVersion another){
		return _ordinal < another._ordinal;
	}
	
	public boolean isAfter(FirmwareVersion another){
		return _ordinal > another._ordinal;
	}
	
	public byte getSlave() {
		return (byte) _slave;
	}
	
	public byte getMaster() {
		return (byte) _master;
	}
	
	public String getString(){
		// With a slave major above 0 the digits are run together, e.g. master 2.5 and slave 3.1
		// give "25.31".
		if(mFirmwareMajor[1] > 0 && _slave != 0xff){
			return ""+ mFirmwareMajor[ 0 ] + mFirmwareMinor[ 0 ] + "." + mFirmwareMajor[ 1 ] + mFirmwareMinor[ 1 ];
		}
		
		if(_master != 0xff){
			return mFirmwareMajor[ 0 ] + "." + mFirmwareMinor[ 0 ];
		}else{
			return "0.0";
		}
	}
}
