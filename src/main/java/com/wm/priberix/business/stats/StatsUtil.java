package com.wm.priberix.business.stats;

import android.content.Context;

import com.priberix.framework.databury.ThrdStatisticsAPI;

/**
 * The sign-in page's event counter: hands each event on to {@link ThrdStatisticsAPI}, as the newer
 * login page reports the same events.
 */
public class StatsUtil {

    public static void onEvent(Context context, String eventId) {
        ThrdStatisticsAPI.onEvent(context, eventId);
    }
}
