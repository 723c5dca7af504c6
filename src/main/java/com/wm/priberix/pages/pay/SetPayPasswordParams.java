/*
 * Carries the values sent when a pay password is set. Every field is a public string that can be
 * set directly or through its setter, nothing is checked here, and a field never set stays null.
 */
package com.wm.priberix.pages.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * 设置支付密码（wellet/aAddPwd）参数；flag 1 为首次设置，2 为找回后重设
 */
public class SetPayPasswordParams extends ApiParam {
    public String userId;
    public String password;
    public String secPassword;
    public String phone;
    public String phoneCode;
    public String flag;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecPassword(String secPassword) {
        this.secPassword = secPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
