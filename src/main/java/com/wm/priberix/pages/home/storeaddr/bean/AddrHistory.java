/*
 * Holds one picked search result as plain fields, set once in the constructor and read through
 * getters. It also provides samePlace, which AddrHistoryStore uses to keep one history entry per
 * place. The store writes and reads these objects as JSON with Gson, so the field names are the
 * stored keys.
 */
package com.wm.priberix.pages.home.storeaddr.bean;

import java.io.Serializable;

/**
 * An address the user picked while searching (a POI): kept in the search history so it can be
 * picked again.
 */
public class AddrHistory implements Serializable {

    /**
     * Renaming any of these fields would stop history stored earlier from filling it back in.
     */
    private String adcode;
    private String address;
    private String name;
    private String cityCode;
    private String cityName;
    private double latitude;
    private double longitude;
    private String poiId;
    private String snippet;
    private String provinceName;
    private String districtName;

    public AddrHistory(String adcode, String address, String name, String cityCode, String cityName,
                       double latitude, double longitude, String poiId, String snippet,
                       String provinceName, String districtName) {
        this.adcode = adcode;
        this.address = address;
        this.name = name;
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

    public String getName() {
        return name;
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

    /** The POI's title, the text a history row shows. */
    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getDistrictName() {
        return districtName;
    }

    /** The same place: the same POI, or without POI ids the same address. */
    public boolean samePlace(AddrHistory other) {
        // A null other is never the same place.
        if (other == null) {
            return false;
        }
        // When both POI ids are present, the id alone decides: ids A and B with equal addresses
        // are different places.
        if (poiId != null && other.poiId != null) {
            return poiId.equals(other.poiId);
        }
        // Otherwise the address decides, and a null address here never matches, not even another
        // null address.
        return address != null && address.equals(other.address);
    }
}
