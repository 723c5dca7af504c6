package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Resolves the bank and card type of a card number.
 */
public class DpayGetCardTypeParam extends ApiParam {
    public String bankCode;
    public String cardNo;

    public DpayGetCardTypeParam(String bankCode, String cardNo) {
        this.bankCode = bankCode;
        this.cardNo = cardNo;
    }
}
