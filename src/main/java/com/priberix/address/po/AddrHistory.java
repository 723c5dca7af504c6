/*
 * An immutable record of one search-history place; it is built once from its eleven values and
 * read back only through getters.
 */
package com.priberix.address.po;

import com.priberix.android.INoConfuse;

/**
 * One picked place of the address search history, kept by
 * {@link com.priberix.address.preference.AddrHistoryManager}.
 */
public class AddrHistory implements INoConfuse {
    private String adcode;
    private String address;
    private String pcd;
    private String cityCode;
    private String cityName;
    private double latitude;
    private double longitude;
    /**
     * Together with address, this is the identity AddrHistoryManager uses to find and replace an
     * earlier copy of the same place.
     */
    private String poiId;
    private String snippet;
    private String provinceName;
    private String districtName;

    /**
     * Stores every value as given, with no null checks. Gson writes and reads these private fields
     * by name, so renaming a field makes older stored entries come back with that value null or 0.
     */
    public AddrHistory(String adcode, String address, String pcd, String cityCode, String cityName,
                       double latitude, double longitude, String poiId, String snippet,
                       String provinceName, String districtName) {
        this.adcode = adcode;
        this.address = address;
        this.pcd = pcd;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiId = poiId;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.districtName = districtName;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * AddrBean rebuilds its pcd from this, getCityName and getDistrictName rather than reading a
     * stored pcd.
     */
    public String getProvinceName() {
        return provinceName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
