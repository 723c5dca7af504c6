/*
 * Request parameters for the first load of a picture wall CMS tab: vendor, store, tab id and
 * content type.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.ApiParam;

/**图墙cms入参
 */

public class NavigationCmsFirstReq extends ApiParam{

    public String venderId;
    public String storeId;
    //        tabId int64 no nav标签id
    public long tabId;
    //        type int32 no 0年轻化的食谱，1年轻话的商品，3泛CMS,4老CPS食谱，5老CSP商品
    public int type;

    /**
     * The argument order puts type before tabId, unlike the fields; with int values a swapped call
     * still compiles, so check the order at call sites.
     */
    public NavigationCmsFirstReq(String venderId, String storeId, int type, long tabId) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.tabId = tabId;
        this.type = type;
    }
}
