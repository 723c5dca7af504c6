package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Parameters of the badge-count request (CommonConfigUrls.trackPointUrl): which badge point is
 * asked for (the focus page's message icon asks for "13").
 */
public class TrackPointParams extends ApiParam {
    public String type;

    public TrackPointParams(String type) {
        this.type = type;
    }
}
