/*
 * Builds a request limited to a given count. It is tagged with the current vendor and store from
 * StoreManager and with the device's network type, and platform is fixed at 1.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.utils.NetworkUtil;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

public class AlwaysBuyParams extends ApiParam {

    public int limitCount;

    //客户端平台 1-Android 2-IOS
    public int platform = 1;

    //商家id
    public String venderId;

    //门店id
    public String storeId;

    //网络类型 如：2g
    public String network;

    /**
     * Vendor, store and network are read once, here, so after a store switch you must build a new
     * instance to send the new ids.
     */
    public AlwaysBuyParams(int limitCount) {
        this.limitCount = limitCount;
        venderId = StoreManager.getInstance().getVenderId();
        storeId = StoreManager.getInstance().getStoreId();
        network = NetworkUtil.getNetWorkType(PriberixApplication.getContext());
    }
}
