package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Follows (or unfollows) a pop store from the payment result page.
 */
public class AddFollowParams extends ApiParam {
    public int followType;
    public String venderId;
    public String storeId;

    public AddFollowParams(int followType, String venderId, String storeId) {
        this.followType = followType;
        this.venderId = venderId;
        this.storeId = storeId;
    }
}
