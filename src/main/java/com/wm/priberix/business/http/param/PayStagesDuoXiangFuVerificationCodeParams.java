package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;
import com.wm.priberix.business.dto.pay.PayExtInfo;
import com.wm.priberix.business.dto.pay.PayStagesAndCouponMessageInfo;

/**
 * Pays by instalments with the sms code: the pay and order numbers and pay way as CashierPayParam
 * takes them, plus the chosen instalment plan.
 */
public class PayStagesDuoXiangFuVerificationCodeParams extends ApiParam {
    public String payNo;
    public String orderNo;
    public String vendorId;
    public String stationNo;
    public int type;
    public int source;
    public int payWay;
    public String payChannelId;
    public PayStagesAndCouponMessageInfo baitiaoBillInfo;
    public PayExtInfo payExtInfo;

    public PayStagesDuoXiangFuVerificationCodeParams(String payNo, String orderNo, String vendorId, String stationNo,
                                                     int type, int source, int payWay) {
        this.payNo = payNo;
        this.orderNo = orderNo;
        this.vendorId = vendorId;
        this.stationNo = stationNo;
        this.type = type;
        this.source = source;
        this.payWay = payWay;
    }
}
