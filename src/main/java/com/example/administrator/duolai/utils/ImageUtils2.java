/*
 * Turns picked image URIs into local paths, decodes them to bitmaps, and writes bitmaps as JPEG
 * files into the java.io.tmpdir directory. getPath tries the URI's own path, then the media store,
 * then a byte copy. Every file goes through tempDir, and every stream is closed by the quiet close
 * helper.
 */
package com.example.administrator.duolai.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选取图片的路径解析、读取与压缩保存。保存的文件放在临时目录（应用的缓存目录）中。
 */
public class ImageUtils2 {

    /** uri 对应的本地文件路径：file 直接取路径，content 查 MediaStore 的 DATA 列，查不到时复制到临时文件 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A scheme-less URI is treated like file:, so a bare path parsed as a Uri comes back
        // unchanged.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // The query can throw if the provider has no DATA column or refuses access; a throw, a
            // missing row or a null value all fall through to copying the content.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) return path;
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return copyToTemp(context, uri);
    }

    public static String getPathFromUri(Activity activity, Uri uri) {
        return getPath(activity, uri);
    }

    public static Bitmap loadBitmap(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Returns null when the URI can't be opened and also when the bytes are not a
            // decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** 以递减的 JPEG 质量保存，直到不超过 maxKb；返回文件路径，写入失败时返回 null */
    public static String saveBitmap(Bitmap bitmap, String fileName, int maxKb) {
        int quality = 100;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality drops by 10 until the size in whole kilobytes is within maxKb or quality reaches
        // 10, so there are at most ten encodes; e.g. 900 KB at 100, 500 at 90 and 280 at 80 stops
        // at 80. Because of truncation, 300.9 KB passes a maxKb of 300.
        while (bytes.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // An existing file of the same name in the temp directory is overwritten.
        File file = new File(tempDir(), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bytes.writeTo(out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    /** 以 JPEG 质量 quality 保存；返回文件路径，写入失败时返回 null */
    public static String saveCompressed(Bitmap bitmap, String fileName, int quality) {
        File file = new File(tempDir(), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    private static File tempDir() {
        // The result of mkdirs is ignored; if the directory is missing, the next FileOutputStream
        // fails and the caller gets null.
        File dir = new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        return dir;
    }

    private static String copyToTemp(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            File file = new File(tempDir(), System.currentTimeMillis() + ".tmp");
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Accepts null and swallows errors, so finally blocks can close streams that were never
     * opened.
     */
    private static void close(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
