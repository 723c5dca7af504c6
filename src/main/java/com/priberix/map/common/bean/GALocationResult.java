package com.priberix.map.common.bean;

/**
 * Where the device is: degrees, and the city and district codes of the place.
 */
public class GALocationResult {
    public double latitude;
    public double longitude;
    public String cityCode;
    public String adCode;
}
