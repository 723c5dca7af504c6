/*
 * Carries a single success flag from a coupon notification check.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

public class CouponInfoNotifyValidResult extends BasePo {

    public boolean success;
}
