/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" text through one shared SimpleDateFormat,
 * which is why formatTime is synchronized.
 */
package com.priberix.appframework.base;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	
	private static SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static synchronized String formatTime(long timeSinceEpoch) {
		return formater.format(new Date(timeSinceEpoch));
	}
	

}
