/*
 * Bundles a user's choice in the pay-stages list: the chosen option's position plus the coupon,
 * the lowest valid installment and the pay type info. The constructor takes pos first, out of
 * field order, and checks nothing, so any of the objects may be null.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.dto.pay.PayCouponDetail;
import com.wm.priberix.business.dto.pay.PayStagesBaitiaoBillItemInfo;

/**
 * 用户选取多享服
 */
public class PayStagesDuoXiangFuEvent extends BaseEvent {
	// 选择券
    public PayCouponDetail payCouponDetail;
	// 最低合法分期
    public PayStagesBaitiaoBillItemInfo payStagesBaitiaoBillItemInfo;
	// 分期
    public CashierPayTypeInfo payTypeInfo;
	// 当前选项pos
    public int pos;

    public PayStagesDuoXiangFuEvent(int pos, PayCouponDetail payCouponDetail,
                                    PayStagesBaitiaoBillItemInfo payStagesBaitiaoBillItemInfo, CashierPayTypeInfo payTypeInfo) {
        this.pos = pos;
        this.payCouponDetail = payCouponDetail;
        this.payStagesBaitiaoBillItemInfo = payStagesBaitiaoBillItemInfo;
        this.payTypeInfo = payTypeInfo;
    }
}
