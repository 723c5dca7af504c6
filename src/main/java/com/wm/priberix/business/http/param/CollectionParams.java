package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a page of the user's collected wares (type -1: all).
 */
public class CollectionParams extends ApiParam {
    public int type;

    public CollectionParams(int type) {
        this.type = type;
    }
}
