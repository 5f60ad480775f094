/*
 * Wraps the list of software news entries, empty by default.
 */
package com.pridavan.software;

public class JsonSoftwareNews {

    public JsonNewsSoftware[] 		software_news 			= new JsonNewsSoftware[0] ;

    public JsonSoftwareNews() {
    }
}
