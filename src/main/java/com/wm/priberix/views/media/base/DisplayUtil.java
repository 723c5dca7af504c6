package com.wm.priberix.views.media.base;

import android.content.Context;

/**
 * Size conversions for the video player views.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
