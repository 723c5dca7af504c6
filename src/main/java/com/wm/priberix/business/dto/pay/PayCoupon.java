package com.wm.priberix.business.dto.pay;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The payment coupons of a pay type.
 */
public class PayCoupon implements INoConfuse, java.io.Serializable {
    public String title;
    public List<PayCouponDetail> payCouponDetails;
}
