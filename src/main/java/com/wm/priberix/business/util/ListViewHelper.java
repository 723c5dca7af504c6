package com.wm.priberix.business.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View and list helpers shared by the pages.
 */
public class ListViewHelper {

    /**
     * Sets the view's background drawable (null clears it).
     */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
