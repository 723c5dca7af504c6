package com.wm.priberix.business.http.param;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;

/**
 * One store of the cart recommendation request with the skus in the cart.
 */
public class CartRecStore extends ApiParam {
    public String storeId;
    public String venderId;
    public List<String> skuList;
}
