/*
 * Collects what an order submission sends: shipment slot, payment, invoice, coupons, balance use,
 * store, address and position. The constructor sets only the store and the coordinates. Every
 * other field is assigned directly afterwards and keeps its Java default until then.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

import java.util.Arrays;

/**
 * 订单提交请求参数
 * 	
 *
 */
public class OrderSubmitParam extends ApiParam {
	
	public String shipmentType;
	public String shipmentOptionDate;
	public String shipmentOptionTimeKey;
	
	public String paymentType;

	/**
	 * Defaults to false, and the invoice strings below stay null unless assigned.
	 */
	public boolean invoiceFlag;
	public String invoiceType;
	public String invoiceTitle;
	public String invoiceContent;

	public String[] couponCodes;
	
	public boolean useBalance;
	public String balancePayPwd;
	
	public String erpStoreId;
	/** The delivery address chosen for the order. */
	public String addressId;
	public double longitude;
	public double latitude;

	public OrderSubmitParam(String erpStoreId, double latitude, double longitude) {
		super();
		this.erpStoreId = erpStoreId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Prints every field except addressId, with couponCodes expanded by Arrays.toString.
	 */
	@Override
	public String toString() {
		return "OrderSubmitParam [shipmentType=" + shipmentType + ", shipmentOptionDate=" + shipmentOptionDate
				+ ", shipmentOptionTimeKey=" + shipmentOptionTimeKey + ", paymentType=" + paymentType
				+ ", invoiceFlag=" + invoiceFlag + ", invoiceType=" + invoiceType + ", invoiceTitle=" + invoiceTitle
				+ ", invoiceContent=" + invoiceContent + ", couponCodes=" + Arrays.toString(couponCodes) + ", useBalance="
				+ useBalance + ", balancePayPwd=" + balancePayPwd + ", erpStoreId=" + erpStoreId + ", latitude="
				+ latitude + ", longitude=" + longitude + "]";
	}
	
}
