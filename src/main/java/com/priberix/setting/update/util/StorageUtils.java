package com.priberix.setting.update.util;

import android.content.Context;

import com.priberix.framework.ContextHelper;

import java.io.File;

/**
 * The app's own folder on external storage (the app's files folder when there is none).
 */
public class StorageUtils {

    public static File getExternalFiles() {
        Context context = ContextHelper.getInstance().getApplicationContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
