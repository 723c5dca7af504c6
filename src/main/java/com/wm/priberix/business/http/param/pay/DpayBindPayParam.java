/*
 * Request fields for binding a card and paying with it in one call; the two constructors differ
 * only in whether the card's security code and validity are filled in.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

/**
 * Binds a card and pays with it ("dpay/bindAndConsume"). A debit card (cardType "01") sends no
 * security code and validity; a credit card ("02") sends both.
 */
public class DpayBindPayParam extends ApiParam {
    public String accountId;
    public String cardNo;
    public String tel;
    public String cardType;
    public String smsCode;
    public String idCard;
    public String name;
    public String cardName;
    public String securityCode;
    public String validity;
    public String bindToken;

    /**
     * Leaves securityCode and validity null, so the request carries only the fields that every
     * card type needs.
     */
    public DpayBindPayParam(String accountId, String cardNo, String tel, String cardType, String smsCode,
                            String idCard, String name, String cardName, String bindToken) {
        this.accountId = accountId;
        this.cardNo = cardNo;
        this.tel = tel;
        this.cardType = cardType;
        this.smsCode = smsCode;
        this.idCard = idCard;
        this.name = name;
        this.cardName = cardName;
        this.bindToken = bindToken;
    }

    public DpayBindPayParam(String accountId, String cardNo, String tel, String cardType, String smsCode,
                            String idCard, String name, String cardName, String securityCode, String validity,
                            String bindToken) {
        // Chains to the shorter constructor so the shared fields are set in one place, then adds
        // the two card-check fields.
        this(accountId, cardNo, tel, cardType, smsCode, idCard, name, cardName, bindToken);
        this.securityCode = securityCode;
        this.validity = validity;
    }
}
