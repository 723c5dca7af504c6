package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page of the vote activities that are over.
 */
public class VoteHistoryParams extends ApiParam {

    public VoteHistoryParams(int pageNum) {
        this.pageNum = String.valueOf(pageNum);
    }
}
