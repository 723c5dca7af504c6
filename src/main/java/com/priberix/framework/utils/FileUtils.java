/*
 * Helpers over the app's storage folders. Cache size and clearing walk the internal cache folder,
 * and the external one only while external storage is mounted, using the recursive folderSize and
 * deleteContents. Sizes are summed in bytes and turned into text by formatSize. Text files go to
 * the external files folder, with the internal one as fallback, and photos go wherever the
 * caller's File points.
 */
package com.priberix.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * The app's files: its cache (size and clearing), its files folder, a text written to a file, a
 * photo saved as JPEG.
 */
public class FileUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * The size of the app's caches (internal and external), e.g. "1.25M".
     */
    public static String getAppCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (isExternalStorageAvailable()) {
            // getExternalCacheDir can answer null, and folderSize counts a null or absent folder
            // as 0.
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void cleanAppCache(Context context) {
        // Only the folders' contents are removed; the cache folders themselves stay.
        deleteContents(context.getCacheDir());
        if (isExternalStorageAvailable()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Writes the text to fileName in the app's external files folder (the internal one without
     * external storage); answers the file's path, or null when it could not be written.
     */
    public static String writeString2File(Context context, String content, String fileName) {
        // getExternalFilesDir can give null even with storage mounted, hence the second check.
        File dir = isExternalStorageAvailable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A null content makes an empty file rather than a failure, and an existing file of
            // that name is overwritten.
            out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
            return file.getAbsolutePath();
        } catch (IOException e) {
            DMLog.e("FileUtils", "writeString2File: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG (quality 80) into file.
     */
    public static void compressPhoto(Bitmap bitmap, File file) throws IOException {
        // Failing to open the file throws to the caller; once opened, the stream is closed even if
        // compress or flush throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Sums file lengths in bytes through all subfolders. listFiles answers null for an unreadable
     * folder, which then adds 0.
     */
    private static long folderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A folder is emptied first because File.delete removes only empty folders; the result
            // of each delete is not checked.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    /**
     * Two decimals in the unit below the next step: 512 bytes gives "0.50K", 1536 gives "1.50K",
     * 1310720 gives "1.25M" and 0 gives "0.00K". Sizes below 1024 bytes are still shown in K.
     */
    static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size == 0 ? "0.00K" : format.format(size / 1024d) + "K";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024d) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "M";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "G";
    }
}
