package com.priberix.framework.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Which vendor ROM the device runs.
 */
public class RomUtil {

    /**
     * True on Huawei's EMUI: the build names Huawei, or the EMUI version property is set.
     */
    public static boolean isEmui() {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
