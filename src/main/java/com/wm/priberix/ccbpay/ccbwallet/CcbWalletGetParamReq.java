/*
 * Request parameter holder whose constructor copies system mark, user id, mobile number and
 * account type into public fields of the same names.
 */
package com.wm.priberix.ccbpay.ccbwallet;

import com.priberix.framework.network.http.ApiParam;

public class CcbWalletGetParamReq extends ApiParam {

    public String sysMark;
    public String userId;
    public String mobileNo;
    public String accountType;

    public CcbWalletGetParamReq(String sysMark, String userId, String mobileNo, String accountType) {
        this.sysMark = sysMark;
        this.userId = userId;
        this.mobileNo = mobileNo;
        this.accountType = accountType;
    }
}
