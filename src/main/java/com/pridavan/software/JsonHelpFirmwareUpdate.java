/*
 * Pairs product names with a help item title and a help_content_id, all empty by default.
 */
package com.pridavan.software;

public class JsonHelpFirmwareUpdate {
    public String[] 		product_names 		= new String[0] ;
    public String 			title_of_help_item 	= "" ;
    public String 			help_content_id 		= "" ;
    public JsonHelpFirmwareUpdate() {
    }
}
