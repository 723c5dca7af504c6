package com.priberix.waredetailapi.params;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the base or extended detail of a group-buy ware by wareId and sku, with the delivery
 * coordinates as stored (strings) and the group-buy type.
 */
public class ProductDetailGroupBuyParams extends ApiParam {
    public String wareId;
    public String sku;
    public String wareVenderId;
    public String wareStoreId;
    public String latitude;
    public String longitude;
    public int groupBuyType;

    public ProductDetailGroupBuyParams(String wareId, String sku, String latitude, String longitude, int groupBuyType) {
        this.wareId = wareId;
        this.sku = sku;
        this.latitude = latitude;
        this.longitude = longitude;
        this.groupBuyType = groupBuyType;
    }
}
