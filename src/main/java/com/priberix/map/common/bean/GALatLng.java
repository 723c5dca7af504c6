/*
 * A plain latitude and longitude pair; the public fields and the getters give the same values, and
 * Serializable lets it travel in Intent extras.
 */
package com.priberix.map.common.bean;

import java.io.Serializable;

/**
 * A point on the map, in degrees.
 */
public class GALatLng implements Serializable {
    public double latitude;
    public double longitude;

    public GALatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
