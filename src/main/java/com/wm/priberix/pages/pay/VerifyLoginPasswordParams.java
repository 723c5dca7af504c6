/*
 * Holds the user, the login password and the type for a login password check; the constructor sets
 * all three, and the fields stay public.
 */
package com.wm.priberix.pages.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * 校验登录密码（wellet/aVerifyLoginPwd）参数
 */
public class VerifyLoginPasswordParams extends ApiParam {
    public String userId;
    public String loginPassword;
    public String type;

    public VerifyLoginPasswordParams(String userId, String loginPassword, String type) {
        this.userId = userId;
        this.loginPassword = loginPassword;
        this.type = type;
    }
}
