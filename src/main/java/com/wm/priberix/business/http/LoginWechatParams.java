/*
 * Holds a WeChat unionId set by the constructor; cid stays null unless it is assigned directly.
 */
package com.wm.priberix.business.http;

import com.wm.priberix.business.http.param.BaseLoginParams;

public class LoginWechatParams extends BaseLoginParams {

    public String unionId;
    public String cid;

    public LoginWechatParams(String unionId) {
        this.unionId = unionId;
    }
}
