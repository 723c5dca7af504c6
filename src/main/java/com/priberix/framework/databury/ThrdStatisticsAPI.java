package com.priberix.framework.databury;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The third-party statistics service (Umeng): events, page starts and ends. Pages are counted by
 * the page calls of BasePage, not by activity.
 */
public class ThrdStatisticsAPI {

    private Context context;

    public ThrdStatisticsAPI() {
    }

    public ThrdStatisticsAPI(Context context) {
        this.context = context;
    }

    /**
     * A tap on a vender service's entry (banner, quick entry, text): the vender, its store, the
     * entry's link and its title.
     */
    public void track(String venderId, String storeId, String url, String title) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("venderId", venderId == null ? "" : venderId);
        map.put("storeId", storeId == null ? "" : storeId);
        map.put("url", url == null ? "" : url);
        map.put("title", title == null ? "" : title);
        onEvent(context, "vender_service_click", map);
    }

    public static void initialization(Context context) {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * An event with a value (e.g. a duration in milliseconds).
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map == null ? new HashMap<String, String>() : map, value);
    }

    public static void onPageStart(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Saves the service's data before the process is killed.
     */
    public static void stopSafely(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
