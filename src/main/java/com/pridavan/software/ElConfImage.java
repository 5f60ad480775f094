/*
 * Plain image record of an id, a format code and a name.
 */
package com.pridavan.software;

public class ElConfImage {

    public int id;
    public int format;
    public String name;

}
