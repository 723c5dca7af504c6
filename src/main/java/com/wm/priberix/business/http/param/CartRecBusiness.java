package com.wm.priberix.business.http.param;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;

/**
 * One business of the cart recommendation request with its stores.
 */
public class CartRecBusiness extends ApiParam {
    public int businessCode;
    public List<CartRecStore> storeGroup;
}
