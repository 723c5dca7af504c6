package com.wm.priberix.business.http.param;

/**
 * The ware a recipe is opened from: its vender, store and sku. The recipe views hand it to the
 * recipe dialog and adapter, which send these ids with the recipe ware-list request.
 */
public class IngredientsModel {
    private String venderId;
    private String storeId;
    private String skuId;

    public IngredientsModel(String venderId, String storeId, String skuId) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.skuId = skuId;
    }

    public String getVenderId() {
        return venderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getSkuId() {
        return skuId;
    }
}
