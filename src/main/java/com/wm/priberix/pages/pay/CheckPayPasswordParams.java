/*
 * Stores userId and encryptPwd unchanged in public fields; both are Strings, so the compiler
 * cannot catch swapped arguments.
 */
package com.wm.priberix.pages.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * 校验原支付密码（wellet/aVerifyPwd）参数
 */
public class CheckPayPasswordParams extends ApiParam {
    public String userId;
    public String encryptPwd;

    public CheckPayPasswordParams(String userId, String encryptPwd) {
        this.userId = userId;
        this.encryptPwd = encryptPwd;
    }
}
