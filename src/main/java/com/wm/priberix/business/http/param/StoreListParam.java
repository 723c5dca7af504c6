package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the stores near a position (HomeSelectStorePage: the current address's coordinates).
 */
public class StoreListParam extends ApiParam {
    public double latitude;
    public double longitude;

    public StoreListParam(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
