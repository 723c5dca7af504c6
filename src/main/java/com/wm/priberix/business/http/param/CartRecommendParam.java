package com.wm.priberix.business.http.param;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;

public class CartRecommendParam extends ApiParam {
    public List<CartRecBusiness> businessGroup;
}
