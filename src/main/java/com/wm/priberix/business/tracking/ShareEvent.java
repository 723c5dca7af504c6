/*
 * Reports share clicks under scene app_crop, event crop_click; the static wechat, moments, qq and
 * weibo strings are the values cropClick writes as click_flag.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

public class ShareEvent extends BaseTracker {
	
	public static String shareFlag = "share";
	public static String feedbackFlag = "feedback";
	public static String wechatFlag = "wechat";
	public static String momentsFlag = "moments";
	public static String qqFlag = "qq";
	public static String weiboFlag = "weibo";
	
	public ShareEvent(Context context) {
		super(context);
		trackData.scene = "app_crop";
	}
	
	/**
	 * 分享
	 * @param actionFrom 取值：WX：微信，WXPYQ：朋友圈，QQ：qq，WB：微博
	 */
	public void cropClick(String actionFrom){
		trackData.event = "crop_click";
		// Codes match case-insensitively, so wx maps like WX; any other value, null included, is
		// put unchanged.
		if("WX".equalsIgnoreCase(actionFrom)){
			actionFrom = wechatFlag;
		}else if ("WXPYQ".equalsIgnoreCase(actionFrom)) {
			actionFrom = momentsFlag;
		}else if ("QQ".equalsIgnoreCase(actionFrom)) {
			actionFrom = qqFlag;
		}else if ("WB".equalsIgnoreCase(actionFrom)) {
			actionFrom = weiboFlag;
		}
		trackData.params.put("click_flag", actionFrom);
		send();
	}

}
