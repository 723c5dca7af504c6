/*
 * Carries checkout values for a store. The store id and position come from the constructor, while
 * coupon codes and shipment type are filled in afterwards.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

import java.util.Arrays;

/**
 * 商品结算请求参数
 * 	
 *
 */
public class GoodsCheckoutParam extends ApiParam{
	
	public String erpStoreId;
	
	public double latitude;
	public double longitude;
	
	/**
	 * Stays null until setCouponCodes is called, and toString then prints it as null.
	 */
	public String[] couponCodes;
	
	public String shipmentType;
	
	public void setCouponCodes(String[] couponCodes) {
		this.couponCodes = couponCodes;
	}

	public GoodsCheckoutParam(String erpStoreId, double latitude, double longitude) {
		super();
		this.erpStoreId = erpStoreId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Arrays.toString lists the codes, so {"A","B"} prints as couponCodes=[A, B].
	 */
	@Override
	public String toString() {
		return "GoodsCheckoutParam [erpStoreId=" + erpStoreId + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", couponCodes=" + Arrays.toString(couponCodes) + ", shipmentType=" + shipmentType + "]";
	}
	
}
