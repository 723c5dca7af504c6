/*
 * Shows Android toasts but holds back a message that matches the previous one, ignoring case,
 * until its display window has passed. Both overloads end in the string version. That version asks
 * isLastMessage and shares the lastTime timestamp across all messages.
 */
package com.priberix.android.Util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.SoftReference;

/**
 * <p/>
 * 
 * 为了限制相同的toast信息连续出现，特增加此类。
 * 
 */
public final class ToastMaster {

	/**
	 * Held as a soft reference, so the runtime may clear it, and once it is cleared the next
	 * message counts as new.
	 */
	private static SoftReference<String> lastMessageRef;

	private static long lastTime;

	private ToastMaster() {

	}

	/**
	 * 显示信息。
	 * 
	 * @param context
	 * @param resId
	 * @param duration
	 */
	public static final void makeText(Context context, int resId, int duration) {
		try {
			String message = context.getApplicationContext().getResources()
					.getString(resId);
			makeText(context, message, duration);
		} catch (Exception e) {
		}
	}

	/**
	 * 显示信息。
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static final void makeText(Context context, String message,
			int duration) {
		if (!TextUtils.isEmpty(message)) {
			long showTime = 2000;
			if (duration == Toast.LENGTH_LONG) {
				showTime = 3500;
			}
			if (isLastMessage(message)) {
				long cTime = System.currentTimeMillis();
				// A repeat is shown only after the window has passed since the last toast of any
				// text. For example, a short toast repeated 1500 ms later is dropped, while one
				// repeated 2500 ms later is shown.
				if (cTime - lastTime > showTime) {
					Toast.makeText(context, message, duration).show();
					lastTime = cTime;
				}
			} else {
				Toast.makeText(context, message, duration).show();
				lastTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * 
	 * 判断和上一次显示的信息是否一样。
	 * 
	 * @param message
	 * @return
	 */
	private static final boolean isLastMessage(String message) {
		boolean isLast = false;
		if (lastMessageRef != null && lastMessageRef.get() != null) {
			isLast = message.equalsIgnoreCase(lastMessageRef.get());
		}
		if (!isLast) {
			lastMessageRef = new SoftReference<String>(message);
		}
		return isLast;
	}

}
