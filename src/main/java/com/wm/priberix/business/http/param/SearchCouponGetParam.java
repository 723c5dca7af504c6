package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Takes the coupon of one coupon task (shown on the search and category pages) for the user.
 */
public class SearchCouponGetParam extends ApiParam {
    public String taskId;

    public SearchCouponGetParam(String taskId) {
        this.taskId = taskId;
    }
}
