/*
 * One software release: name, version, download URL, title, note and note URL, all strings
 * defaulting to empty.
 */
package com.pridavan.software;

public class JsonNewsSoftware {
    public String 			software_name 		= "" ;
    public String 			software_version 	= "" ;
    public String 			download_url 		= "" ;
    public String 			release_title 		= "" ;
    public String 			release_note 		= "" ;
    public String 			release_note_url 	= "" ;
}
