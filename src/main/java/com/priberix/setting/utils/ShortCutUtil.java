package com.priberix.setting.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.List;

/**
 * Launcher shortcuts into a page of the app: the shortcut starts MainActivity with the extra
 * "page_code" (10000 scan, 20000 member code), which MainActivity turns into the page's URL.
 */
public class ShortCutUtil {

    public static Intent getCutIntentByPageCode(Context context, int pageCode) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.wm.priberix.MainActivity");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("page_code", pageCode);
        return intent;
    }

    /**
     * Whether a pinned shortcut with that label exists.
     */
    public static boolean isShortCutExist(Context context, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        for (ShortcutInfo info : pinned) {
            if (info.getShortLabel() != null && name.equals(info.getShortLabel().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin a shortcut (label name, icon iconResId) that starts the intent.
     * duplicate: allow a second shortcut of the same label.
     */
    public static void addShortcut(Context context, Intent intent, String name, boolean duplicate, int iconResId) {
        if (!duplicate && isShortCutExist(context, name)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                ShortcutInfo info = new ShortcutInfo.Builder(context, name)
                        .setShortLabel(name)
                        .setIcon(Icon.createWithResource(context, iconResId))
                        .setIntent(intent)
                        .build();
                manager.requestPinShortcut(info, null);
            }
        }
    }
}
