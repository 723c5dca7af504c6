package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Names the user's bank cards of a pay way, or one of them (bankCardId).
 */
public class CashierBankCardParam extends ApiParam {
    public String loginId;
    public String bankCardId;
    public int payWay;

    public CashierBankCardParam(String loginId, int payWay) {
        this.loginId = loginId;
        this.payWay = payWay;
    }

    public CashierBankCardParam(String loginId, String bankCardId, int payWay) {
        this(loginId, payWay);
        this.bankCardId = bankCardId;
    }
}
