package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the base or extended detail of a group-buy ware by wareId and sku, with the delivery
 * coordinates (0.0, 0.0 without an address) and the group-buy type.
 */
public class ProductDetailGroupBuyParams extends ApiParam {
    public String wareId;
    public String sku;
    public String wareVenderId;
    public String wareStoreId;
    public double latitude;
    public double longitude;
    public int groupBuyType;

    public ProductDetailGroupBuyParams(String wareId, String sku, double latitude, double longitude, int groupBuyType) {
        this.wareId = wareId;
        this.sku = sku;
        this.latitude = latitude;
        this.longitude = longitude;
        this.groupBuyType = groupBuyType;
    }
}
