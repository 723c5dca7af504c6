/*
 * Passes the path and size bounds straight to ImageUtil.sampleCompress and returns its bitmap
 * unchanged.
 */
package com.example.administrator.duolai.utils.bitmap;

import android.graphics.Bitmap;

import com.priberix.module.im.util.ImageUtil;

/**
 * 按目标尺寸采样解码图片
 */
public class BitmapLoader {

    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        return ImageUtil.sampleCompress(path, maxWidth, maxHeight);
    }
}
