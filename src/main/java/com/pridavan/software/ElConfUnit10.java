/*
 * Older unit layout, adding a string Skyport id and boolean standby flag.
 */
package com.pridavan.software;

public class ElConfUnit10 extends ElConfUnit {
    public String mSkyportIdString;
    public boolean unit_standby;
}
