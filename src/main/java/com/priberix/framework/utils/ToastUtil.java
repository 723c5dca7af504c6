package com.priberix.framework.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short messages to the user. The alert, success and plain kinds share one toast, so a new
 * message replaces the one on screen.
 */
public class ToastUtil {

    private static Toast toast;

    private static void show(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void showNormalToast(Context context, String message, int duration) {
        show(context, message, duration);
    }

    public static void showAlertToast(Context context, CharSequence message, int duration) {
        show(context, message, duration);
    }

    public static void showSuccessToast(Context context, CharSequence message, int duration) {
        show(context, message, duration);
    }

    public static void showNoNetTip(Context context) {
        show(context, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT);
    }
}
