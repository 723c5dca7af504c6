package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Sends the pay sms code for a bound card.
 */
public class DpayGetPaySmsCodeParam extends ApiParam {
    public String bankCode;
    public String cardId;

    public DpayGetPaySmsCodeParam(String bankCode, String cardId) {
        this.bankCode = bankCode;
        this.cardId = cardId;
    }
}
