/*
 * Accepts broadcasts aimed at this receiver and ignores each one, because onReceive has an empty
 * body.
 */
package com.wm.priberix.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息入口
 */
public class PriberixReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
