package com.wm.priberix.business.http.param;

import java.util.List;

import com.priberix.framework.network.http.ApiParam;

public class CartRecBusiness extends ApiParam {
    public int businessCode;
    public List<CartRecStore> storeGroup;
}
