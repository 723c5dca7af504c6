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

    /** The drawable's id, for setters that take one (CustomActionBar.setImageAsTitle). */
    public static int getDrawableResId(Context context, int resId) {
        return resId;
    }
}
