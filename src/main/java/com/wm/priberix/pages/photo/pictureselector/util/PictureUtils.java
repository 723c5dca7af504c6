package com.wm.priberix.pages.photo.pictureselector.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;

/**
 * Helpers of the picture selector.
 */
public class PictureUtils {

    /**
     * A picture more than three times as high as it is wide is shown as a long image. The size is
     * read from the file when the media store gave none.
     */
    public static boolean isLongImage(LocalMedia media) {
        int width = media.width;
        int height = media.height;
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(media.path, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        return width > 0 && height > width * 3;
    }

    public static String getFileNotExistTip(Context context) {
        return "图片已不存在";
    }
}
