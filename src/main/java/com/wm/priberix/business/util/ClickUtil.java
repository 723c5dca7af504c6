package com.wm.priberix.business.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Guards against repeated taps, and small input helpers used next to them.
 */
public class ClickUtil {
    private static long lastClickTime;

    /** True when the previous tap was less than interval ms ago; a tap let through is remembered. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long interval) {
        return isFastClick(interval);
    }

    public static String mapToJson(Map<String, String> map) {
        return new Gson().toJson(map);
    }

    public static void showSoftInput(Context context, View view, boolean show) {
        if (show) {
            KeyboardUtil.showKeyboard(context, view);
        } else {
            KeyboardUtil.hideKeyboard(context, view);
        }
    }

    public static void hideSoftInput(Context context, View view, boolean clearFocus) {
        KeyboardUtil.hideKeyboard(context, view, clearFocus);
    }

    public static void setSoftInputVisible(Context context, View view, boolean visible) {
        showSoftInput(context, view, visible);
    }

    /** Gives the view the focus and opens the keyboard, or takes both away. */
    public static void setInputFocus(Context context, View view, boolean focus) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        if (focus) {
            KeyboardUtil.showKeyboard(context, view);
        } else {
            KeyboardUtil.hideKeyboard(context, view, true);
        }
    }

    /** Shakes the view sideways to point at a wrong input; with focus it also takes the focus. */
    public static void shakeView(Context context, View view, boolean focus) {
        if (view == null) {
            return;
        }
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        view.startAnimation(shake);
        if (focus) {
            view.requestFocus();
        }
    }

    /** The first phone number of the contact a picker returned, digits only, or null. */
    public static String getPhoneNumber(Activity activity, Uri contactUri) {
        if (activity == null || contactUri == null) {
            return null;
        }
        String id = null;
        Cursor c = activity.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    id = c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        if (id == null) {
            return null;
        }
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
        if (phones == null) {
            return null;
        }
        try {
            return phones.moveToFirst() ? phones.getString(0).replaceAll("[^0-9]", "") : null;
        } finally {
            phones.close();
        }
    }
}
