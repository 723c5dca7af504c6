package com.wm.priberix.business.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Device checks for focus quirks: the default focus highlight (API 26+) that would frame the back
 * icon, and MIUI, whose edit texts need the selection controller switched on by hand.
 */
public class FocusUtil {

    public static boolean shouldDisableFocusHighlight() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean shouldHideFocusHighlight() {
        return shouldDisableFocusHighlight();
    }

    public static boolean isSpecialDevice() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object v = get.invoke(null, "ro.miui.ui.version.name");
            return v != null && !"".equals(v);
        } catch (Exception e) {
            return false;
        }
    }
}
