package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.ApiParam;

/**
 * 图墙，食谱喜欢的请求类
 */
public class NavigationRecipeLikeReq extends ApiParam{
    public String venderId;
    public String storeId;
    //        userId int64 月no 父用户id
    public String userId;
    //        businessType int32 月no 业务类型 0食谱，1商品
    public int businessType;
    //        status int32 月no 状态 0收藏，1取消收藏
    public int status;
    //        cookId int64 月yes 食谱id
    public String cookId;

    /**
     * Per the notes, businessType is 0 for recipes, and status 0 saves while 1 removes. cookId is
     * a String despite the int64 note.
     */
    public NavigationRecipeLikeReq(String venderId, String storeId, String userId, int businessType, int status, String cookId) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.userId = userId;
        this.businessType = businessType;
        this.status = status;
        this.cookId = cookId;
    }
}
