package com.wm.priberix.business.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page-view timing for the analytics service: a page reports when it starts and ends being shown.
 */
public class ClickEventTracker {

    public static void onPageStart(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
