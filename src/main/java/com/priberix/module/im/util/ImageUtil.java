/*
 * Helpers for photo files: decode at a reduced power-of-two sample size, read the EXIF rotation,
 * rotate a bitmap and write it as JPEG.
 */
package com.priberix.module.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的压缩和旋转
 */
public class ImageUtil {

    /** 按不超过 maxWidth x maxHeight 的采样率解码图片 */
    public static Bitmap sampleCompress(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved size still reaches a limit. For example, 4000x3000
        // with 1000x1000 limits stops at 4, giving about 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 读取图片 EXIF 中记录的旋转角度 */
    public static int readPictureDegree(String path) {
        try {
            // Only the three plain rotation tags map to degrees; any other tag, or a read error,
            // gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotates the whole bitmap with filtering, so a 90 or 270 degree turn swaps width and
        // height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 以 JPEG 质量 quality 写入 file */
    public static void qualityCompress(Bitmap bitmap, File file, int quality) throws IOException {
        // The stream is opened before the try, so a file that can't be opened throws to the
        // caller, while errors on close are swallowed.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            IOUtils.close(out);
        }
    }
}
