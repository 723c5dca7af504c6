package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the home page's pop-up adverts of a store: the app mode, the time of the last request
 * (0 for none) and whether coupon adverts are wanted.
 */
public class HomeAdvertParams extends ApiParam {
    public String storeId;
    public String appMode;
    public long reqTime;
    public boolean reqCoupon;
}
