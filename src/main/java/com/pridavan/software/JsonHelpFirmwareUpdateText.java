/*
 * One help text paired with an operationg_systems string list.
 */
package com.pridavan.software;

public class JsonHelpFirmwareUpdateText {
    public String[] 		operationg_systems = new String[0] ;
    public String 			update_mode_text 	= "" ;

    public JsonHelpFirmwareUpdateText() {
    }
}
