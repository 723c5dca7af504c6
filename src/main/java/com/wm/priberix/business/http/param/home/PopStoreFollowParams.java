/*
 * Request body to follow or unfollow a store. type carries the direction and is passed through
 * without any check.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

public class PopStoreFollowParams extends ApiParam {
    public String venderId;
    public String storeId;

    public int type; // 1-关注 , 0-cancel

    public PopStoreFollowParams(String venderId, String storeId, int type) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.type = type;
    }
}
