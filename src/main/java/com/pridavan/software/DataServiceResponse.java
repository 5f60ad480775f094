/*
 * Public result fields with defaults: empty install id, agree -1, error 0.
 */
package com.pridavan.software;

public class DataServiceResponse {

    public String install_id = "";
    public int agree = -1;
    public int error = 0;
}
