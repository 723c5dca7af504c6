/*
 * Carries a coupon code with the store, shipment type, sales type and user name. The constructor's
 * shopId and type arguments fill storeId and shipmentType.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class CouponCodeQueryParam extends ApiParam {
	public String storeId;
	public int shipmentType;
	public String couponCode;
	public int salesType;
	public String username;
	public CouponCodeQueryParam(String shopId, int type, String couponCode, int salesType, String username){
		this.storeId=shopId;
		this.shipmentType=type;
		this.couponCode=couponCode;
		this.salesType=salesType;
		this.username=username;
	}
}
