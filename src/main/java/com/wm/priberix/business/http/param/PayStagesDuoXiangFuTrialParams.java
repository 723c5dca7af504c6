/*
 * Holds the cashier's instalment-trial request; the constructor fills the order, payment and
 * coupon fields, while trialFlag and payExtInfo stay null until the caller sets them.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.pay.PayCouponDetail;
import com.wm.priberix.business.dto.pay.PayExtInfo;

/**
 * Instalment trial of the cashier ("cashier/baitiaoPlan"): the order, where it is paid, the amount
 * to pay in fen and the coupon taken off it.
 */

public class PayStagesDuoXiangFuTrialParams extends ApiParam {
    public String orderNo;
    public String vendorId;
    public int orderType;
    public String stationNo;
    public int salesType;
    public String seName;
    public String seType;
    /**
     * A long holds totals past the int limit of about 2.1 billion fen.
     */
    public long payFee;
    public String payScene;
    public String signPayType;
    /**
     * Stored by reference, so later changes the caller makes to this coupon object also show here.
     */
    public PayCouponDetail couponDetail;
    public String trialFlag;
    public PayExtInfo payExtInfo;

    public PayStagesDuoXiangFuTrialParams(String orderNo, String vendorId, int orderType, String stationNo,
                                          int salesType, String seName, String seType, long payFee,
                                          String payScene, String signPayType, PayCouponDetail couponDetail) {
        this.orderNo = orderNo;
        this.vendorId = vendorId;
        this.orderType = orderType;
        this.stationNo = stationNo;
        this.salesType = salesType;
        this.seName = seName;
        this.seType = seType;
        this.payFee = payFee;
        this.payScene = payScene;
        this.signPayType = signPayType;
        this.couponDetail = couponDetail;
    }
}
