/*
 * One firmware file: a target name, a version as a float, and a file name.
 */
package com.pridavan.software;

public class JsonNewsFirmwareFile {
    public String 			target_name 		= "" 	;
    public float 				firmware_version 	= 0.0f 	;
    public String 			file_name 			= ""	;
}
