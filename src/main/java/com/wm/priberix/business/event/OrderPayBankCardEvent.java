/*
 * Carries a bank card choice: an int pay way plus the pay type and pay type item info. All three
 * come unchecked from the only constructor, so either info object may be null.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeItemInfo;

/**
 * 用户选银行卡
 */

public class OrderPayBankCardEvent extends BaseEvent {
    public int payWay;
    public CashierPayTypeInfo payTypeInfo;
    public CashierPayTypeItemInfo payTypeItemInfo;

    public OrderPayBankCardEvent(int payWay, CashierPayTypeInfo payTypeInfo, CashierPayTypeItemInfo payTypeItemInfo) {
        this.payWay = payWay;
        this.payTypeInfo = payTypeInfo;
        this.payTypeItemInfo = payTypeItemInfo;
    }
}
