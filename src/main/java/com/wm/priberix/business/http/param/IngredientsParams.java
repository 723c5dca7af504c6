package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Parameters of the recipe ware-list request: the recipe (cookId) and either the ware it is opened
 * from (wareVenderId, wareStoreId, sku) or, for a recipe opened by its own url, the vender and store.
 */
public class IngredientsParams extends ApiParam {
    private String wareVenderId;
    private String wareStoreId;
    private String sku;
    private String cookId;
    private String venderId;
    private String storeId;

    public String getWareVenderId() {
        return wareVenderId;
    }

    public void setWareVenderId(String wareVenderId) {
        this.wareVenderId = wareVenderId;
    }

    public String getWareStoreId() {
        return wareStoreId;
    }

    public void setWareStoreId(String wareStoreId) {
        this.wareStoreId = wareStoreId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCookId() {
        return cookId;
    }

    public void setCookId(String cookId) {
        this.cookId = cookId;
    }

    public String getVenderId() {
        return venderId;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
