/*
 * Carries the account, card number and phone number for a card-binding sms code request, each set
 * once by the constructor.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Sends the sms code that binds a card.
 */
public class DpayGetBindSmsCodeParam extends ApiParam {
    public String accountId;
    public String cardNo;
    public String tel;

    public DpayGetBindSmsCodeParam(String accountId, String cardNo, String tel) {
        this.accountId = accountId;
        this.cardNo = cardNo;
        this.tel = tel;
    }
}
