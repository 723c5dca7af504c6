/*
 * A hot-city entry of the all-areas answer, with names only.
 */
package com.priberix.address.po;

public class HotCityBean {
    public String provinceName;
    public String cityName;
}
