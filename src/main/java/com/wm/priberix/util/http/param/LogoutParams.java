/*
 * Carries the cid string sent with a logout request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class LogoutParams extends ApiParam {
    public String cid;

    public LogoutParams(String cid) {
        this.cid = cid;
    }
}
