package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks which third-party accounts (WeChat, Alipay) are bound to the user's phone.
 */
public class CheckWechatBindParams extends ApiParam {
    public String phone;

    public CheckWechatBindParams(String phone) {
        this.phone = phone;
    }
}
