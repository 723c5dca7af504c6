/*
 * Bundles a chosen bill plan item, its coupons, a long real pay amount and an SMS code into one
 * serializable object.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.List;

public class PayStagesAndCouponMessageInfo implements INoConfuse, Serializable {
    public PayStagesBaitiaoBillItemInfo billPlanInfo;
    public List<PayCouponDetail> coupons;
    public long realPayAmount;
    public String smsCode;

}
