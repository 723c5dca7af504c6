package com.wm.priberix.business.http.param;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for wares to recommend under the cart, by the businesses and stores in it.
 */
public class CartRecommendParam extends ApiParam {
    public List<CartRecBusiness> businessGroup;
}
