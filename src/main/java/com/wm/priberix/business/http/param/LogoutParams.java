/*
 * Carries the cid and logout style of a sign-out request, both set by the only constructor.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class LogoutParams extends ApiParam {
    public String cid;
    public int logoutStyle;

    public LogoutParams(String cid, int logoutStyle) {
        this.cid = cid;
        this.logoutStyle = logoutStyle;
    }
}
