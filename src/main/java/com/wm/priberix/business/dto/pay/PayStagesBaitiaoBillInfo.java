/*
 * Groups a list of bill items with a list of coupon details, both as public fields of a
 * serializable holder.
 */
package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

import java.io.Serializable;
import java.util.List;

public class PayStagesBaitiaoBillInfo implements INoConfuse, Serializable {
    public List<PayStagesBaitiaoBillItemInfo> billInfos;
    public List<PayCouponDetail> couponDetails;

}
