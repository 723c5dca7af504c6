/*
 * Records a notification tap under scene app_notification, event notification_onclick; it adds no
 * params and does not send by itself.
 */
package com.wm.priberix.business.tracking;

import android.content.Context;

import com.priberix.framework.BasePage;

/**
 * 推送模块
 */
public class NotificationEvent extends BaseTracker {
	
	public NotificationEvent(Context context, BasePage cpage) {
		super(context, cpage);
		trackData.scene = "app_notification";
		trackData.event = "notification_onclick";
	}

}
