package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page of the comments of a vote activity.
 */
public class VoteCommentsParams extends ApiParam {
    public String activityCode;

    public VoteCommentsParams(String activityCode, int pageNum) {
        this.activityCode = activityCode;
        this.pageNum = String.valueOf(pageNum);
    }
}
