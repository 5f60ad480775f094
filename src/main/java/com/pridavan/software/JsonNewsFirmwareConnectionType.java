/*
 * A connection name and a protocol number, defaulting to empty and 0.
 */
package com.pridavan.software;

public class JsonNewsFirmwareConnectionType {
    public String 			Connection 			= "" 	;
    public float 				Protocol 			= 0.0f 	;
}
