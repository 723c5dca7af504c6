/*
 * Reports coupon list views and clicks under scene app_coupons; couponsPv changes only the event
 * name before sending, so it carries whatever params the instance already holds.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

public class CouponsEvent extends BaseTracker {
	
	public CouponsEvent(Context context) {
		super(context);
		trackData.scene = "app_coupons";
	}
	
	
	public void couponsClick(String clickFlag,String couponId){
		trackData.event = "coupons_click";
		trackData.params.put("click_flag", clickFlag);
		trackData.params.put("coupon_id", couponId);
		send();
	}
	
	public void couponsPv(){
		trackData.event = "coupons_pv";
		send();
	}

}
