/*
 * Requests up to limitCount coupons for the store that StoreManager currently holds, with platform
 * fixed at 1. Unlike AlwaysBuyParams and StorePickParams, it sends no network type.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class StoreCouponParams extends ApiParam {

    //客户端平台 1-Android 2-IOS
    public int platform = 1;

    public int limitCount;

    public String storeId;

    public String venderId;

    /**
     * Vendor and store ids are captured once here. The store must already be chosen in
     * StoreManager, or whatever it returns at this moment is sent.
     */
    public StoreCouponParams(int limitCount) {
        this.limitCount = limitCount;
        venderId = StoreManager.getInstance().getVenderId();
        storeId = StoreManager.getInstance().getStoreId();
    }
}
