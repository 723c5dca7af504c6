/*
 * Stores the four constructor arguments unchanged in the same-named public fields; all are
 * Strings, so swapped arguments still compile, and the order is userId, password, secPassword,
 * oldPassword.
 */
package com.wm.priberix.pages.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * 修改支付密码（wellet/aUpdatePwd）参数，密码均为摘要后的值
 */
public class ChangePayPasswordParams extends ApiParam {
    public String userId;
    public String password;
    public String secPassword;
    public String oldPassword;

    public ChangePayPasswordParams(String userId, String password, String secPassword, String oldPassword) {
        this.userId = userId;
        this.password = password;
        this.secPassword = secPassword;
        this.oldPassword = oldPassword;
    }
}
