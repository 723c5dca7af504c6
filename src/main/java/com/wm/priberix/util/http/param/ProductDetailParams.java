/*
 * Carries a ware id and sku for a product detail query, with optional coordinates.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

/**
 * 根据wareId和sku查询商品详情
 *
 */
public class ProductDetailParams extends ApiParam {
    public String wareId;
    public String sku;
    public String wareVenderId;
    public String wareStoreId;
    /**
     * These are boxed so that the two-argument constructor leaves them null, which is distinct
     * from 0.0.
     */
    public Double latitude;
    public Double longitude;

    public ProductDetailParams(String wareId, String sku) {
        this.wareId = wareId;
        this.sku = sku;
    }

    /**
     * 带收货地址坐标查询（无当前地址时为 0.0, 0.0）
     */
    public ProductDetailParams(String wareId, String sku, double latitude, double longitude) {
        // Runs the two-argument constructor first and then fills the coordinates, taking latitude
        // before longitude.
        this(wareId, sku);
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
