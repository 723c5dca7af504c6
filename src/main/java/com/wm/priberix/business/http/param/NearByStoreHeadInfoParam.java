package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the head of a nearby store's category page (its name, logo and delivery texts): the
 * store and vender, the user's position and the business code.
 */
public class NearByStoreHeadInfoParam extends ApiParam {
    public String storeId;
    public String venderId;
    public double longitude;
    public double latitude;
    public int businessCode;

    public NearByStoreHeadInfoParam(String storeId, String venderId, double longitude, double latitude, int businessCode) {
        this.storeId = storeId;
        this.venderId = venderId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.businessCode = businessCode;
    }
}
