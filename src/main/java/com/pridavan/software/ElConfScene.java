/*
 * Scene record whose text starts empty and whose arrays start empty.
 */
package com.pridavan.software;

public class ElConfScene {
    public String name = "";
    public String description = "";
    public ElConfUnit[] units = new ElConfUnit[0];
    public ElConfImage[] images = new ElConfImage[0];
}
