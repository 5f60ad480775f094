/*
 * Holds one firmware release's metadata as the given strings and, at construction, parses the
 * firmware and bootloader revision strings into major and minor numbers stored in slot 0 of the
 * public arrays. Parsing accepts "major.minor" or a single number whose last digit is the minor.
 */
package com.pridavan.software;

public class FirmwareOnline {
	
	private String fw_revision;
	private final String bootloader_revision;
	private String family_id;
	private String notes_url;
	private String release_notes;
	private String fw_file_name;
	private final String bootloader_file_name;
	
	/**
	 * The constructor writes only slot 0 of these arrays.
	 */
	public int[] mBootloaderMajor = new int[]{ 0, 0};
	public int[] mBootloaderMinor = new int[]{ 0, 0};
	
	public int[] mFirmwareMajor = new int[]{ 0, 0};
	public int[] mFirmwareMinor = new int[]{ 0, 0};


	public FirmwareOnline(String fw_family, String fw_rev, String bl_rev, String fw_notes, String notes_url, String fw_file, String bl_file){
		family_id = fw_family;
		fw_revision = fw_rev;
		bootloader_revision= bl_rev;
		release_notes = fw_notes;
		this.notes_url = notes_url;
		fw_file_name = fw_file;
		bootloader_file_name = bl_file;
		
		int[] lBootloaderRevision = parseRevision( bootloader_revision );
		mBootloaderMajor[ 0 ] = lBootloaderRevision[ 0 ];
		mBootloaderMinor[ 0 ] = lBootloaderRevision[ 1 ];
		
		int[] lFirmwareRevision = parseRevision( fw_revision );
		mFirmwareMajor[ 0 ] = lFirmwareRevision[ 0 ];
		mFirmwareMinor[ 0 ] = lFirmwareRevision[ 1 ];
	}

	@Override
	public String toString(){
		// Bootloader fields and the notes URL are left out of this text.
		return String.format("fam:%s | rev:%s | file:%s | notes:%s", family_id, fw_revision, fw_file_name, release_notes);
	}

	public String getFamilyID() {		
		return family_id;
	}
	
	public String getRevision() {		
		return fw_revision;
	}

	public String getBootloaderRev() {		
		return bootloader_revision;
	}

	public String getBootloaderFileName() {		
		return bootloader_file_name;
	}

	public String getNotesURL() {
		return notes_url;
	}

	public void setNotesURL(String new_notes) {
		notes_url=new_notes;
	}
	
	/**
	 * Changes only the string; the parsed firmware numbers keep their construction-time values.
	 */
	public void setRevision(String revision) {
		fw_revision = revision;		
	}
	
	public void setFamilyID(String familyId) {
		family_id = familyId;		
	}	

	public String getFile_name() {
		return fw_file_name;
	}

	public void setFile_name(String file_name) {
		fw_file_name = file_name;
	}	
	
	public String getRelease_notes() {
		return release_notes;
	}

	public void setRelease_notes(String release_notes) {
		this.release_notes = release_notes;
	}	
	
	protected int[] parseRevision( String pRevision )
	{
		int[] lResult = new int[]{ 0, 0 };
		
		// A null, empty or "NA" revision yields {0, 0}.
		if ( pRevision != null && !pRevision.equals( "" ) && !pRevision.equals( "NA" ) )
		{
			String lRevision[] = pRevision.split( "\\." );
			// Dotted form: "2.5" gives {2, 5}; parts after the second are ignored, so "1.2.3"
			// gives {1, 2}.
			if ( lRevision.length > 1 )
			{
				lResult[ 0 ] = getRevisionNumber( lRevision[ 0 ] );
				lResult[ 1 ] = getRevisionNumber( lRevision[ 1 ] );
			}
			else
			{
				int lRevisionOne = getRevisionNumber( pRevision );
				// The undotted form splits off the last decimal digit: "25" gives 25 / 10.0 = 2.5,
				// truncated to 2, and 25 % 10 = 5, so the result is {2, 5}.
				lResult[ 0 ] = (int) ( lRevisionOne / 10.0f );
				lResult[ 1 ] = lRevisionOne % 10;
			}
		}
		
		return lResult;
	}
	
	protected int getRevisionNumber( String pRevision )
	{
		int lRevisionNumber = 0;
		
		try
		{
			// Text that is not an integer, such as "2a", makes parseInt throw; the trace is
			// printed and 0 is returned.
			if ( pRevision != null && !pRevision.equals( "" ) && !pRevision.equals( "NA" ) )
				lRevisionNumber = Integer.parseInt( pRevision );
		}
		catch ( Throwable lThrowable )
		{
			lThrowable.printStackTrace();
		}
		
		return lRevisionNumber;
	}
}
