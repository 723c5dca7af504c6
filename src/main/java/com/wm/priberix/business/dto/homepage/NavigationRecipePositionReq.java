package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.ApiParam;

/**
 * 图墙 食谱取数请求类
 */
public class NavigationRecipePositionReq extends ApiParam {
    public String venderId;
    public String storeId;
    //        userId int64 月no 用户userId
    public String userId;
    //        businessType int32 月no 业务类型 0食谱，1商品
    public int businessType;
    //        limit int32 不用 每页多少条数据
    public int limit;
    //        offset int32 不用 偏移量
    public int offset;
    //        tabId int64 不用 nav标签id
    public String tabId;
    //        layerType int32 不用 0年轻化的食谱，1年轻话的商品，3泛CMS,4老CPS食谱，5老CSP商品
    public int layerType;

    /**
     * limit is the page size and offset is the start, so limit 20 with offset 40 covers items 41
     * to 60. tabId is a String here, not a long.
     */
    public NavigationRecipePositionReq(String venderId, String storeId, String userId, int businessType, int limit, int offset, String tabId, int layerType) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.userId = userId;
        this.businessType = businessType;
        this.limit = limit;
        this.offset = offset;
        this.tabId = tabId;
        this.layerType = layerType;
    }
}
