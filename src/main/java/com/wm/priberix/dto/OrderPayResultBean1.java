/*
 * Holds payment fields as strings; packagevalue and packageValue differ in case, so they are two
 * separate fields.
 */
package com.wm.priberix.dto;

public class OrderPayResultBean1 {

	public String sign;
	public String prepayid;
	public String noncestr;
	public String packagevalue;
	public String timestamp;
	public String appid;
	public String partnerid;
	public String packageValue;
}
