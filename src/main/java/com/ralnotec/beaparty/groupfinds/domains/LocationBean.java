/*
 * Holds longitude and latitude as doubles, with a name and a distance kept as strings.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import java.io.Serializable;

public class LocationBean implements Serializable {
    public double longitude;
    public double latitude;
    public String name;
    public String distance;
}
