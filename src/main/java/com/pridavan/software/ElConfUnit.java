/*
 * Holds one unit's saved settings in the newer layout, and parseVersion0x0000000A builds one from
 * each ElConfUnit10. Every field starts as zero, empty text or an empty array, so a unit that is
 * never filled has no null members.
 */
package com.pridavan.software;

public class ElConfUnit {
    public String skyport_id = "";
    public byte product_id = 0;
    public byte group = 0;
    public String friendly_name = "";
    public byte head_on = 0;
    public byte[] flash_power = new byte[0];
    public short[] flash_mode_values = new short[0];
    public byte lamp_mode = 0;
    public byte[] lamp_power_fstop = new byte[0];
    public byte lamp_power_percentage = 0;
    public byte lamp_timer = 0;
    public byte audio_mode = 0;
    public byte photocell_mode = 0;
    public byte charge_mode = 0;
    public byte standby_mode = 0;
    public byte auto_off = 0;
}
