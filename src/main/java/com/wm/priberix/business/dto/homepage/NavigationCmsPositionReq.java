package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.ApiParam;

public class NavigationCmsPositionReq extends ApiParam {
    public String venderId;
    public String storeId;
    //        tabId int64 no nav标签id
    public long tabId;
    //        type int32 no 0年轻化的食谱，1年轻话的商品，3泛CMS,4老CPS食谱，5老CSP商品
    public int type;
    public long labelId;
    public boolean spSort;

    /**
     * Same argument order as NavigationCmsFirstReq, with type before tabId. labelId and spSort
     * stay at their defaults.
     */
    public NavigationCmsPositionReq(String venderId, String storeId, int type, long tabId) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.tabId = tabId;
        this.type = type;
    }

    /**
     * 图墙发现按成分取数
     * @param venderId
     * @param storeId
     * @param type
     * @param pageNum 页码
     * @param labelId 成分id
     * @param spSort
     */
    public NavigationCmsPositionReq(String venderId, String storeId, int type, int pageNum, long labelId, boolean spSort) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.type = type;
        this.pageNum = String.valueOf(pageNum);
        this.labelId = labelId;
        this.spSort = spSort;
    }
}
