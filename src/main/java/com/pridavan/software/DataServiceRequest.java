/*
 * A plain carrier with no behaviour: every field is public and mutable, strings start as null and
 * numbers as zero, so a caller fills only the fields it has and the rest stay unset.
 */
package com.pridavan.software;

public class DataServiceRequest {

    public String reservation_id = null;
    public String install_id = null;
    public int agree = 0;

    public int os = 0;
    public String os_version = null;
    public int software = 0;
    public String software_version = null;

    public int refresh_mode = 0;

    public String skyport_id = null;
    public int product_id = 0;
    public String firmware_version = null;
    public int flash_count = 0;
    public int power_fstop_total = 0;
    public int skyport_group = 0;
    public int skyport_channel = 0;

    /**
     * The unit settings from here down are held as strings, while the identity and counter fields
     * above are ints.
     */
    public String audio = null;
    public String charge_mode = null;
    public String flash_mode = null;
    public String flash_fstop = null;
    public String head_status = null;
    public String lamp_fstop = null;
    public String lamp_percent = null;
    public String lamp_mode = null;
    public String photocell_status = null;
    public String power_ctrl = null;
    public String auto_off = null;
}
