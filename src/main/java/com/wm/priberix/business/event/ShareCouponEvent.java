/*
 * Event that reports the result code, platform and URL of one share attempt, all set through the
 * constructor.
 */
package com.wm.priberix.business.event;

public class ShareCouponEvent extends BaseEvent {
	public int shareResultCode;
	public String sharePlatform;
	public String shareUrl;
	
	public ShareCouponEvent(int shareResultCode, String sharePlatform, String shareUrl) {
		super();
		this.shareResultCode = shareResultCode;
		this.sharePlatform = sharePlatform;
		this.shareUrl = shareUrl;
	}

}
