package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.framework.utils.FileUtils;
import com.priberix.image.base.ImageLoaderManager;

/**
 * The older pages' name of the app cache helpers: hands on to {@link FileUtils} and the image
 * loader's caches, as the setting module's page does.
 */
public class CacheUtil {

    public static String getCacheSize(Context context) {
        return FileUtils.getAppCacheSize(context);
    }

    public static void clearCache(Context context) {
        FileUtils.cleanAppCache(context);
        ImageLoaderManager.getInstance().clearMemory(context);
        ImageLoaderManager.getInstance().clearDiskCache(context);
    }
}
