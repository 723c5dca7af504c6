/*
 * Handles broadcasts from the push service. Each delivery increments a stored counter and reports
 * an analytics event on every 50th, then the integer "action" extra selects the work. Action 10001
 * carries a JSON payload parsed into a PushBean, whose type picks a target activity and its
 * extras. Each handled type ends in createNotifi: the three-argument form supplies a default title
 * and passes to the four-argument form, which builds and posts the notification. Action 10002
 * hands the client id to the Application object. The notification id and the PendingIntent request
 * code both reuse the push type.
 */
package com.wm.priberix.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.activity.my.OrderDetailActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.bean.PushBean;
import com.wm.priberix.preference.SharedUtils;
import com.wm.priberix.util.DMLog;

public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = "PushReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		DMLog.d(TAG,"onReceive() action=" + bundle.getInt("action"));
		// The count is read, incremented and written back through SharedUtils on every broadcast,
		// before the action is checked; e.g. the 100th delivery gives 100 % 50 == 0 and logs an
		// event whose name embeds the action and the count 100.
		int recvCount = SharedUtils.getGTReceivedCount();
		++recvCount;
		SharedUtils.setGTReceivedCount(recvCount);
		if (recvCount % 50 == 0) {
			MobclickAgent.onEvent(context, "GT_recv_act:" + bundle.getInt("action") + "_cnt:" + recvCount);
		}

		switch (bundle.getInt("action")) {

		case 10001: // 透传消息

			// Payload bytes are decoded with the platform default charset; a missing payload skips
			// all handling and reaches the outer break.
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				String data = new String(payload);
				DMLog.d(TAG,"receiver payload : " + data);

				PushBean pushBean = null;
				// Malformed JSON is logged and ends handling with no notification; a null parse
				// result does the same.
				try {
					pushBean = JSONObject.parseObject(data, PushBean.class);
				} catch (Exception e) {
					DMLog.e(TAG, e.getMessage());
					break;
				}
				if (pushBean == null) {
					break;
				}
				// Types not listed reach default and post nothing; each listed case builds its own
				// aimIntent with its own extras.
				switch (pushBean.type) {
				case 1: {// 推送全部
					Intent aimIntent = new Intent(context, MainActivity.class);
					createNotifi(context, pushBean, aimIntent);
					break;
				}
				case 4:// 部分推送，跳转到优惠信息页面 push类型:4
				case 211: {// 部分推送，跳转到优惠信息页面 push类型:211
					// Types 4 and 211 share this branch, opening MainActivity with SELECT_POSITION
					// set to 3.
					Intent aimIntent = new Intent(context, MainActivity.class);
					aimIntent.putExtra("SELECT_POSITION", 3);
					createNotifi(context, pushBean, aimIntent);
					break;
				}
				case 6: {// 活动push类型:6
					Intent aimIntent = new Intent(context,
							CommonWebViewActivity.class);
					// When params is null the URL extra is put as null instead of dereferencing
					// params.
					aimIntent.putExtra(
							"COMMON_URL",
							pushBean.params == null ? null : pushBean.params.get("url"));
					aimIntent.putExtra(
							"COMMON_TITLE", "活动");
					aimIntent
							.putExtra(
									"COMMON_INTYPE",
									4);
					aimIntent.putExtra(
							"VENDER_ID",
							pushBean.venderId);
					createNotifi(context, pushBean, aimIntent);
					break;
				}
				case 111: {// 您或许想要的商品 push类型:111
					Intent aimIntent = new Intent(context,
							PromotionDetailActivity.class);
					aimIntent
							.putExtra("PROMOTION_ID",
									pushBean.params == null ? null : pushBean.params.get("idAesStr"));
					aimIntent
							.putExtra(
									"IN_PROMOTION_DETAIL_TYPE",
									4);
					createNotifi(context, pushBean, aimIntent);
					break;
				}
				case 112: {// 猜你明天想要的商品  push类型:112
					Intent aimIntent = new Intent(context,
							CommonWebViewActivity.class);
					aimIntent.putExtra(
							"COMMON_URL",
							pushBean.params == null ? null : pushBean.params.get("url"));
					aimIntent.putExtra(
							"COMMON_TITLE", "活动详情");
					aimIntent
							.putExtra(
									"COMMON_INTYPE",
									6);
					aimIntent.putExtra(
							"VENDER_ID",
							pushBean.venderId);
					createNotifi(context, pushBean, aimIntent);
					break;
				}
				case 311: {// 维护提示
					Intent aimIntent = new Intent(context, MainActivity.class);
					// Maintenance extras are added only when params exist; "popup" goes through
					// Boolean.parseBoolean, so a missing or non-"true" value gives false.
					if (pushBean.params != null) {
						aimIntent.putExtra("SHOW_MAINTENANCE_DIALOG",
								Boolean.parseBoolean(pushBean.params.get("popup")));
						aimIntent.putExtra("MAINTENANCE_CONTENT", pushBean.params.get("content"));
					}
					// This type takes its title from a string resource instead of pushBean.name.
					createNotifi(context, pushBean, aimIntent, context.getString(R.string.priberix_tips));
					break;
				}
				case 411: {// 顾客订单信息
					Intent aimIntent = new Intent(context, OrderDetailActivity.class);
					aimIntent.putExtra("IN_TYPE", 3);
					aimIntent.putExtra("ORDER_ID",pushBean.params == null ? null : pushBean.params.get("orderId"));
					createNotifi(context, pushBean, aimIntent);
					break;
				}
				default:
					break;
				}
			}
			break;
		case 10002: // 获取clientid
			// The client id is stored only when the application context is a MyApplication;
			// otherwise it is only logged.
			String cid = bundle.getString("clientid");
			if (context.getApplicationContext() instanceof MyApplication) { // the activity generation's Application keeps it
				((MyApplication)context.getApplicationContext()).clientid = cid;
			}
			DMLog.d(TAG,"clientid:" + cid);
			break;

		default:
			break;
		}
	}

	private void createNotifi(Context context, PushBean pushBean,
			Intent aimIntent) {
		// A null or empty push name is replaced by a fixed title before delegating.
		String title = pushBean.name;
		if (TextUtils.isEmpty(title))
			title = "鲜市";
		createNotifi(context, pushBean, aimIntent, title);
	}

	private void createNotifi(Context context, PushBean pushBean,
			Intent aimIntent, String title) {
		DMLog.d(TAG,"createNotifi");

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		// Expanded text, collapsed text and ticker all come from the "content" param, or are empty
		// when params is null.
		bigTextStyle
				.bigText(pushBean.params == null ? "" : pushBean.params.get(
						"content"));
		bigTextStyle.setBigContentTitle(title);

		NotificationManager mNM = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.icon);
		builder.setStyle(bigTextStyle);
		builder.setContentTitle(title);
		builder.setContentText(pushBean.params == null ? "" : pushBean.params
				.get("content"));
		builder.setTicker(pushBean.params == null ? "" : pushBean.params
				.get("content"));
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		builder.setDefaults(Notification.DEFAULT_ALL);

		// The request code equals the push type, and FLAG_UPDATE_CURRENT rewrites the extras of a
		// matching pending intent, so the newest push of a type decides where its tap leads;
		// FLAG_ONE_SHOT lets it fire once.
		PendingIntent deleteIntent = PendingIntent.getActivity(context, pushBean.type,
				aimIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(deleteIntent);

		// Cancelling the same id first removes the earlier notification of this push type before
		// the new one is posted, so each type shows at most one notification.
		mNM.cancel(pushBean.type);
		mNM.notify(pushBean.type, builder.build());
	}

}
