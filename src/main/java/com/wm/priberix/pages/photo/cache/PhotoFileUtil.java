/*
 * Picks a storage folder, builds timestamped file names for captured photos, and tests whether a
 * path decodes as an image. getImageFile goes through getStorageDir, createFile and
 * createTimestampName to return a .jpeg File under a "snapmart" subfolder, creating the folder
 * when it is missing. Only the File object is made; nothing is written to disk.
 */
package com.wm.priberix.pages.photo.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoFileUtil {
    private static String cacheDirName = "picture_cache";

    public static File getImageFile(Context context) {
        return createFile(context, "/snapmart/", 1, "");
    }

    public static String getStorageDir(Context context) {
        File directory = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            // The public Pictures folder is used when external storage is mounted; otherwise the
            // app's own cache folder is used.
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            directory = context.getCacheDir();
        }

        return directory.getAbsolutePath();
    }

    private static File createFile(Context context, String subDirPath, int type, String suffix) {
        File dir = new File(getStorageDir(context) + subDirPath);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        File file = null;
        String timestamp = createTimestampName();
        // Type 1 gives the suffix, or ".jpeg" when the suffix is empty; type 2 gives ".mp4"; any
        // other type returns null.
        switch (type) {
            case 1: // image
                String photoSuffix = TextUtils.isEmpty(suffix) ? ".jpeg" : suffix;
                file = new File(dir, timestamp + photoSuffix);
                break;
            case 2: // video
                file = new File(dir, timestamp + ".mp4");
                break;
        }
        return file;
    }

    /**
     * 获取文件名
     */
    public static String createTimestampName() {
        // The stamp goes down to milliseconds, so two calls within the same millisecond return the
        // same name.
        return "snapmart_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }

    /**
     * 检查图片文件
     */
    public static int checkImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixels are allocated; outWidth and outHeight stay -1 when
        // the file cannot be decoded, which yields -1, and 0 otherwise.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
            return -1;
        } else {
            return 0;
        }
    }
}
