package com.priberix.waredetailapi.params;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the detail of a ware by wareId and sku, with the delivery coordinates as stored
 * (strings).
 */
public class ProductDetailParams extends ApiParam {
    public String wareId;
    public String sku;
    public String latitude;
    public String longitude;

    public ProductDetailParams(String wareId, String sku, String latitude, String longitude) {
        this.wareId = wareId;
        this.sku = sku;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
