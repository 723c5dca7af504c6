/* Stand-in for the Umeng analytics SDK (com.umeng.analytics), which this build does not link (its agent would report to
   Umeng's servers): the calls the code makes, recording nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {}

    public static void onEvent(Context context, String eventId, String label) {}

    public static void onEvent(Context context, String eventId, Map<String, String> map) {}

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {}

    public static void onPageStart(String page) {}

    public static void onPageEnd(String page) {}

    public static void onKillProcess(Context context) {}

    public static void updateOnlineConfig(Context context) {}

    public static void openActivityDurationTrack(boolean open) {}

    public static void setSessionContinueMillis(long interval) {}
}
