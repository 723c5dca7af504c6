/*
 * Builds a rectangle drawable filled with one color, whose intrinsic width and height are w and h,
 * for places that need a solid block of a set size.
 */
package com.wm.priberix.pages.mine.highlight;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Description: 生成 Drawable
 **/
public class ShapeDrawableFactory {

    public static Drawable createSolidDrawable(int color, int w, int h) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setSize(w, h);
        return d;
    }

}
