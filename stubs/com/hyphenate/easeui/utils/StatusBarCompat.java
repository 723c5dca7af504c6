/* Stand-in for the Easemob EaseUI kit helper (com.hyphenate.easeui.utils), which no registry serves: tints the status bar
   with the colorPrimaryDark of the activity theme. */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.res.TypedArray;

public class StatusBarCompat {
    public static void compat(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        try {
            if (a.hasValue(0)) {
                activity.getWindow().setStatusBarColor(a.getColor(0, 0));
            }
        } finally {
            a.recycle();
        }
    }
}
