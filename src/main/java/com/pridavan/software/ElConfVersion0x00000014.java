/*
 * Content of an ELCONF record with id 20: a list of scenes.
 */
package com.pridavan.software;

public class ElConfVersion0x00000014 {
    public ElConfScene[] scenes = new ElConfScene[0];
}
