/*
 * Switches the launcher icon by enabling or disabling, through PackageManager, the component named
 * after each constant. enableMyself also records its own name under SP_APP_LAUNCHER_ICON, while
 * disableMyself leaves that preference alone. Enabling one constant does not disable the others,
 * so a caller switching icons must disable the previous one itself. Both methods need
 * MainActivity.mContext and return silently when it is null.
 */
package com.wm.priberix.config;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.MainActivity;
import com.wm.priberix.business.cache.PrefsHelper;

/**
 * Each constant names the component "com.wm.priberix.<NAME>", e.g. CHUNJIE gives
 * "com.wm.priberix.CHUNJIE". Renaming a constant changes that name and the stored preference.
 */
public enum AppIcon {
    DEFAULT,
    NORMAL,

    // 六一八
    LIUYIBA,

    // 双十一
    SHUANGSHIYI,

    // 双十二
    SHUANGSHIER,

    // 元旦
    YUANDAN,

    // 春节
    CHUNJIE,

    // 周年庆
    ZHOUNIAN;

    public void enableMyself() {
        if (MainActivity.mContext == null) {
            return;
        }

        DMLog.d("APP icon enableMyself : " + this.name());

        ComponentName cp = new ComponentName(MainActivity.mContext, "com.wm.priberix." + this.name());
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        MainActivity.mContext.getPackageManager().setComponentEnabledSetting(cp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        PrefsHelper.putString("SP_APP_LAUNCHER_ICON", this.name());
    }

    public void disableMyself() {
        if (MainActivity.mContext == null) {
            return;
        }

        DMLog.d("APP icon disableMyself : " + this.name());

        ComponentName cp = new ComponentName(MainActivity.mContext, "com.wm.priberix." + this.name());
        MainActivity.mContext.getPackageManager().setComponentEnabledSetting(cp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
