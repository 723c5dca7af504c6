package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Request of an activity's prize for the signed-in user (the home link "sendPrize").
 */
public class SendPrizeParams extends ApiParam {
    public String phone;
    public String loginId;
    public String userId;
    public String actId;

    public SendPrizeParams(String phone, String loginId, String userId, String actId) {
        this.phone = phone;
        this.loginId = loginId;
        this.userId = userId;
        this.actId = actId;
    }
}
