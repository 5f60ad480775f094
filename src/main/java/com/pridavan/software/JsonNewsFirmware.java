/*
 * One firmware release: product names, firmware files, and a title, note and note URL.
 */
package com.pridavan.software;

public class JsonNewsFirmware {
    public String[] 				product_names 		= new String[0] ;
    public JsonNewsFirmwareFile[] 	firmwares			= new JsonNewsFirmwareFile[0] ;
    public String 					release_title 		= "" ;
    public String 					release_note 		= "" ;
    public String 					release_note_url 	= "" ;
}
