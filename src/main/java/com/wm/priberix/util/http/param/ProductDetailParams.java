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
     * Takes wareId first, then sku; both are stored without checks.
     */
    public ProductDetailParams(String wareId, String sku) {
        this.wareId = wareId;
        this.sku = sku;
    }
}
