/*
 * A plain holder of a search result's id, names, codes, position and snippet, with a getter per
 * field. compareTo looks only at poiTypeIndex, so a sort puts places in the order of their types.
 * Example: indexes 2, 10000, 0 sort to 0, 2, 10000.
 */
package com.priberix.map.common.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * A place found by a POI search. Sorting orders places by poiTypeIndex (the position of their type
 * in the searched types; 10000 for places without a type).
 */
public class GAPoiItem implements Comparable<GAPoiItem>, Serializable {
    public String poiId;
    public String title;
    public String cityCode;
    public String adCode;
    public double longitude;
    public double latitude;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String snippet;
    public String poiTypeDesc;
    /**
     * Left unset, it is 0, which sorts first.
     */
    public int poiTypeIndex;

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public int compareTo(@NonNull GAPoiItem other) {
        // Integer.compare gives the order without the overflow that subtracting large indexes
        // could cause.
        return Integer.compare(poiTypeIndex, other.poiTypeIndex);
    }
}
