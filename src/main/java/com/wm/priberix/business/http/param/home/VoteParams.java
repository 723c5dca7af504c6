package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * A vote for an option (itemCode) of a vote activity, by a user in a store.
 */
public class VoteParams extends ApiParam {
    public String activityCode;
    public String itemCode;
    public String uid;
    public String storeId;

    public VoteParams(String activityCode, String itemCode) {
        this.activityCode = activityCode;
        this.itemCode = itemCode;
    }

    public VoteParams(String activityCode, String itemCode, String uid, String storeId) {
        this(activityCode, itemCode);
        this.uid = uid;
        this.storeId = storeId;
    }
}
