/*
 * Carries a single shakeAction string, stored as passed and possibly null.
 */
package com.wm.priberix.business.event;

/**
 * 首页首次安装显示首页提示气泡
 */
public class HomeNavBarEvent extends BaseEvent {
	public String shakeAction;

	public HomeNavBarEvent(String shakeAction) {
		this.shakeAction = shakeAction;
	}

}
