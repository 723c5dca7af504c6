/*
 * Carries the order number, vendor id, order type and station number, all four filled by the
 * constructor in argument order.
 */
package com.wm.priberix.util.http.param.pay;

import com.wm.priberix.util.http.ApiParam;

public class CashierPayListParam extends ApiParam {
	public String orderNo;
	public String vendorId;
	public int orderType;
	public String stationNo;
	public CashierPayListParam(String orderNo, String vendorId, int orderType, String stationNo) {
		this.orderNo = orderNo;
		this.vendorId = vendorId;
		this.orderType = orderType;
		this.stationNo = stationNo;
	}
}
