/*
 * Coupon exchange response carrying only a msg string.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class RespCouponExchange implements INoConfuse {
    public String msg;
}
