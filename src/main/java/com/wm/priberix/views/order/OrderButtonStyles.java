/*
 * Maps a button style code to its look: styleType 1 selects the black background selector with the
 * important-title color, and any other value selects the red selector with color_ff680a.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.app.ActivityCompat;

import com.wm.priberix.R;

public class OrderButtonStyles {

    public static Drawable getButtonBackground(Context context, int styleType) {
        return ActivityCompat.getDrawable(context, 1 == styleType ? R.drawable.order_btn_black_bg_selector : R.drawable.red_order_btn_bg_selector);
    }

    public static int getButtonTextColor(Context context, int styleType) {
        return ActivityCompat.getColor(context, 1 == styleType ? R.color.color_title_important : R.color.color_ff680a);
    }

}
