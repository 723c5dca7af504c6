/*
 * Every public method ends in show(context, text, duration) except showCenterToast, which builds
 * its own toast so that it can set the gravity. The named variants only pass a duration on or fill
 * in Toast.LENGTH_SHORT.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages shown as Android toasts. The alert, success, error and warning kinds differ only
 * in name; an empty text shows nothing.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        // A null context also returns early, so callers may pass a context that is already gone
        // without a check of their own.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // The application context is used, so the toast is tied to the app rather than to the
        // caller's screen; duration goes through as given, normally Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNormalToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showAlert(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showAlertToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showSuccess(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showSuccessToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showError(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showWarning(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showCenterToast(Context context, CharSequence text, int duration) {
        // The guard from show is repeated because this path does not go through show.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        // Gravity.CENTER with zero x and y offsets places the toast in the middle of the screen
        // instead of its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNetworkError(Context context) {
        // A fixed network-error message, always shown with the short duration.
        show(context, "网络开小差了，请稍后重试", Toast.LENGTH_SHORT);
    }
}
