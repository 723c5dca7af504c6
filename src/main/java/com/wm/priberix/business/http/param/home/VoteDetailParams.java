package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the details of an ongoing vote activity.
 */
public class VoteDetailParams extends ApiParam {
    public String activityCode;

    public VoteDetailParams(String activityCode) {
        this.activityCode = activityCode;
    }
}
