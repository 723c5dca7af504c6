package com.wm.priberix.business.util;

import android.content.Context;
import android.content.Intent;

import com.priberix.setting.utils.ShortCutUtil;

/**
 * Home-screen shortcuts under the names the mine shortcut page calls: the setting module's
 * {@link ShortCutUtil}.
 */
public class ShortcutUtil {

    /** The intent that opens the page of the code (10000, 20000, ...). */
    public static Intent createShortcutIntent(Context context, int pageCode) {
        return ShortCutUtil.getCutIntentByPageCode(context, pageCode);
    }

    public static boolean isShortcutExists(Context context, String name) {
        return ShortCutUtil.isShortCutExist(context, name);
    }

    public static void createShortcut(Context context, Intent intent, String name, boolean duplicate, int iconResId) {
        ShortCutUtil.addShortcut(context, intent, name, duplicate, iconResId);
    }
}
