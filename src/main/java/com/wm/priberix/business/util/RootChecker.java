/*
 * Guesses whether the device is rooted from two kinds of evidence that callers can ask for
 * separately. isRooted looks at the build tags and then at known root-manager APK paths. hasSuRoot
 * looks at the usual su binary locations. Both share one file-exists loop.
 */
package com.wm.priberix.business.util;

import android.os.Build;

import java.io.File;

/**
 * 检测设备是否已 root
 */
public class RootChecker {

    private static final String[] ROOT_APPS = {
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/system/app/Magisk.apk"
    };

    private static final String[] SU_PATHS = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sbin/su",
            "/vendor/bin/su",
            "/su/bin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su"
    };

    /**
     * 系统用测试签名编译，或装有 root 管理应用
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Build.TAGS may be null, hence the check; "test-keys" in the tags means the system image
        // was signed with test keys, which is taken as rooted without looking at files.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        return anyExists(ROOT_APPS);
    }

    /**
     * 系统目录中有 su 程序
     */
    public static boolean hasSuRoot() {
        return anyExists(SU_PATHS);
    }

    /**
     * Returns on the first path that exists, so the order only changes how many files are probed;
     * an empty array gives false.
     */
    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
