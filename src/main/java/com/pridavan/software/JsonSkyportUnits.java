/*
 * Holds unit info entries and protocol command entries, both empty arrays by default.
 */
package com.pridavan.software;

public class JsonSkyportUnits {
    public Unit_Prototype_Json[] 		units_info 			= new Unit_Prototype_Json[0] ;
    public Skyport_Command[] 		skyport_protocol 	= new Skyport_Command[0] ;
}
