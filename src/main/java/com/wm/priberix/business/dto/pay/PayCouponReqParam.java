package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

/**
 * The payment coupon chosen at the cashier, as the pay request carries it (amounts in fen).
 */
public class PayCouponReqParam implements INoConfuse {
    public String couponCode;
    public long couponAmount;
    public long showPayFee; // 减免后支付金额
    public int couponBodyCode;

    public PayCouponReqParam(String couponCode, long couponAmount, long showPayFee, int couponBodyCode) {
        this.couponCode = couponCode;
        this.couponAmount = couponAmount;
        this.showPayFee = showPayFee;
        this.couponBodyCode = couponBodyCode;
    }
}
