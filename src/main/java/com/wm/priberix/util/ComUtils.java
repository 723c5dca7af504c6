package com.wm.priberix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;

import java.util.List;

/**
 * Small helpers of the activity-based screens: status-bar height, the soft keyboard for a view
 * (isShowKeyboard2 waits until the view is laid out), and the name of the process with a pid.
 */
public class ComUtils {

    public static int getStatusBarHeight(Context context) {
        return AndroidUtil.getStatusBarHeight(context);
    }

    public static void isShowKeyboard(Context context, View view, boolean show) {
        AndroidUtil.isShowKeyboard(context, view, show);
    }

    public static void isShowKeyboard2(Context context, View view, boolean show) {
        AndroidUtil.isShowKeyboardDelay(context, view, show);
    }

    /** Null when no running process of this app has the pid. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
