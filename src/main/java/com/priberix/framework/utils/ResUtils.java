package com.priberix.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources by id, null-safe.
 */
public class ResUtils {

    public static Drawable getDrawableResById(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getDrawableResId(Context context, int resId) {
        return getDrawableResById(context, resId);
    }
}
