/*
 * A help link: a title and a URL string, both empty by default.
 */
package com.pridavan.software;

public class JsonHelpLinks {
    public String help_title 	= "" ;
    public String help_url 		= "" ;
    public JsonHelpLinks() {
    }
}
