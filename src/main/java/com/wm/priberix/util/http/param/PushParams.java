/*
 * Carries one cid string for a push-related request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class PushParams extends ApiParam {
    public String cid;


    public PushParams(String cid) {
        this.cid = cid;

    }
}
