/*
 * Carries the index of the selected coupon with a CashierPayTypeInfo; the index is not checked
 * against any list, so receivers must bound it.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;

public class CouponSelectedEvent extends BaseEvent {
	public int mCouponIndex;
	public CashierPayTypeInfo mCashierPayTypeInfo;
	public CouponSelectedEvent(int couponIndex,CashierPayTypeInfo cashierPayTypeInfo){
		mCouponIndex = couponIndex;
		mCashierPayTypeInfo = cashierPayTypeInfo;
	}
}
