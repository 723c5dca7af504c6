/*
 * Request parameters for picture wall product recommendations, keyed by vendor, store, user and
 * sku.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

/**
 * 图墙商品推荐的请求类
 */
public class NavigationRecCardReq extends ApiParam{
    public String venderId;
    public String storeId;
    public String userId;
    public List skuList;
    public String skuId;

    /**
     * skuList is not set here and stays null unless assigned after construction.
     */
    public NavigationRecCardReq(String venderId, String storeId, String userId, String skuId) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.userId = userId;
        this.skuId = skuId;
    }
}
