/*
 * Carries payment values. The constructor fills payNo, orderNo, vendorId, stationNo, type and
 * source, while payWay, password and terminalType keep their defaults of 0, null and 0 until a
 * caller assigns the public fields.
 */
package com.wm.priberix.util.http.param.pay;

import com.wm.priberix.util.http.ApiParam;

public class CashierPayParam extends ApiParam {
	public String orderNo;
	public String vendorId;
	public String stationNo;
	public int type;
	public int source;
	public int payWay;
	public String payNo;
	public String password;
	public int terminalType;
	public CashierPayParam(String payNo, String orderNo, String vendorId, String stationNo, int type, int source) {
		this.payNo = payNo;
		this.orderNo = orderNo;
		this.vendorId = vendorId;
		this.stationNo = stationNo;
		this.type = type;
		this.source = source;
	}
}
