package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.ApiParam;

/**
 * 图墙商品喜欢 请求类
 */
public class NavigationGoodsLikeReq extends ApiParam {
    public String venderId;
    public String storeId;
    //        userId int64 月no 父用户id
    public String userId;
    //        businessType int32 月no 业务类型 0食谱，1商品
    public int businessType;
    //        status int32 月no 状态 0收藏，1取消收藏
    public int status;
    //        skuId int64 月yes sku，商品 sku
    public String skuId;

    /**
     * Per the notes, status 0 saves and 1 removes a favorite, and businessType is 1 for wares. Ids
     * are Strings even though the notes say int64.
     */
    public NavigationGoodsLikeReq(String venderId, String storeId, String userId, int businessType, int status, String skuId) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.userId = userId;
        this.businessType = businessType;
        this.status = status;
        this.skuId = skuId;
    }
}
