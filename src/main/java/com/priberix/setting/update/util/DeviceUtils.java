/*
 * Tells whether Build.MANUFACTURER reports Xiaomi, ignoring letter case.
 */
package com.priberix.setting.update.util;

import android.os.Build;

public class DeviceUtils {

    /**
     * A Xiaomi device.
     */
    public static boolean isXM() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
