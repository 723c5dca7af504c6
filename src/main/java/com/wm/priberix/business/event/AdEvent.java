/*
 * Carries a single int type code meant to be one of the constants below; the constructor does not
 * check it, so any int is accepted.
 */
package com.wm.priberix.business.event;

/**
 * 开屏广告事件
 */
public class AdEvent extends BaseEvent {
	
	public static final int TYPE_GO_BACK_ADVERT = 5001;

	public static final int TYPE_AD_GET = 2001;

	public static final int TYPE_AD_LOADED = 2002;

	public static final int TYPE_AD_USER_PRIVACY = 4001;

	public int type;
	public AdEvent(int type) {
		this.type = type;
	}
}
