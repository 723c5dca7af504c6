/*
 * Holds the user and the already encrypted password for a check; type is not set by the
 * constructor and stays 0 until assigned.
 */
package com.wm.priberix.pages.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * 校验支付密码（wellet/aVerifyPwd）参数：用户、已加密的密码；type 为 1 时按付款码场景校验
 */
public class VerifyPasswordParams extends ApiParam {
    public String userId;
    public String encryptPwd;
    public int type;

    public VerifyPasswordParams(String userId, String encryptPwd) {
        this.userId = userId;
        this.encryptPwd = encryptPwd;
    }
}
