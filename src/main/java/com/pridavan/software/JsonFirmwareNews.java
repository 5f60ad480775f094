/*
 * Groups firmware news, firmware update help, help contents and help links as arrays, each empty
 * until filled.
 */
package com.pridavan.software;

public class JsonFirmwareNews {

    public JsonNewsFirmware[] 		firmware_news 				= new JsonNewsFirmware[0] ;
    public JsonHelpFirmwareUpdate[] 	help_firmware_update 		= new JsonHelpFirmwareUpdate[0] ;
    public JsonHelpContents[] 		help_contents 				= new JsonHelpContents[0] ;
    public JsonHelpLinks[] 			help_links 					= new JsonHelpLinks[0] ;
    public JsonFirmwareNews() {
    }
}
