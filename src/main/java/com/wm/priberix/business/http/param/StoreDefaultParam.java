package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the default store of a delivery point.
 */
public class StoreDefaultParam extends ApiParam {
    public double latitude;
    public double longitude;

    public StoreDefaultParam(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
