package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the brands recommended on a home floor (its config id).
 */
public class BrandRecommendParams extends ApiParam {
    public int id;

    public BrandRecommendParams(int id) {
        this.id = id;
    }
}
