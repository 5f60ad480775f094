/*
 * One help content item: an id, a title, texts paired with operating-system lists, an image name
 * and a FAQ address, all empty by default.
 */
package com.pridavan.software;

public class JsonHelpContents {
    public String 						help_content_id 				= "" ;
    public String 						update_mode_title 			= "" ;
    public JsonHelpFirmwareUpdateText[] 	update_mode_texts 			= new JsonHelpFirmwareUpdateText[0] ;
    public String 						update_mode_image_name 		= "" ;
    public String 						update_mode_faq_url 			= "" ;
    public JsonHelpContents() {
    }
}
