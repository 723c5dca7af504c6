/* Stand-in for the Umeng analytics SDK (com.umeng.analytics), which this build does not link: the channel is read, as Umeng
   does, from the manifest's UMENG_CHANNEL meta-data (null when absent). */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                return channel == null ? null : String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: no channel
        }
        return null;
    }
}
