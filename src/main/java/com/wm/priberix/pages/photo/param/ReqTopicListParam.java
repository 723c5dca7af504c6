package com.wm.priberix.pages.photo.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Parameters of the topic list request of the show feed: the store, and the page wanted (ApiParam's pageNum and
 * pageSize).
 */
public class ReqTopicListParam extends ApiParam {
    public String storeId;
    public String venderId;

    public ReqTopicListParam(String storeId, String venderId) {
        this.storeId = storeId;
        this.venderId = venderId;
    }
}
