/*
 * Reports coupon clicks under scene app_coupon; the constructor reads the context from the page,
 * so currentPage must not be null.
 */
package com.wm.priberix.business.tracking;

import com.priberix.framework.BasePage;

public class CouponEvent extends BaseTracker {
	
	public CouponEvent(BasePage currentPage) {
		super(currentPage.getContext(), currentPage);
		trackData.scene = "app_coupon";
	}
	
	
	public void couponClick(String clickFlag,String couponId){
		trackData.event = "coupon_click";
		trackData.params.put("click_flag", clickFlag);
		trackData.params.put("coupon_id", couponId);
		send();
	}

}
