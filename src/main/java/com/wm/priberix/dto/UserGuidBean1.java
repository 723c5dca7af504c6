package com.wm.priberix.dto;

/**
 * 帮助中心
 */
public class UserGuidBean1 {
	/**
	 * Each help page address is a separate string and is null until set.
	 */
	public String shipmentUrl;//配送方式地址
	public String paymentUrl; //支付方式地址
	public String tutorialUrl; //购物流程地址
	public String qandaUrl;   //常见问题地址
	public String returnUrl;   //退换货流程地址
}
