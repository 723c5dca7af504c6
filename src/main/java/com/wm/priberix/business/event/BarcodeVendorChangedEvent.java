/*
 * Event that carries the new vendor icon URL and whether it was raised during initialization; the
 * constructor sets both.
 */
package com.wm.priberix.business.event;

/**
 * 描述: 二维码供应商改变的事件
 *
 */
public class BarcodeVendorChangedEvent extends BaseEvent {

	/** 二维码供应商的icon图标   */
	public String vendorIconUrl;
	/** 是不是初始化时候调用的   */
	public boolean isInit;

	public BarcodeVendorChangedEvent(String vendorIconUrl, boolean isInit) {
		super();
		this.vendorIconUrl = vendorIconUrl;
		this.isInit = isInit;
	}
}
