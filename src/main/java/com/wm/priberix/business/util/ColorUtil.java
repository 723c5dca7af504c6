/*
 * Parses colour strings with fallbacks and applies an alpha value to an existing colour.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtil {
    public static int parseColorOrDefault(String color,String defaultColor) {
        // Only non-empty strings containing '#' with length 7 or 9 are parsed. Anything else uses
        // defaultColor, which must itself parse.
        if (!TextUtils.isEmpty(color) && color.contains("#") && (color.length() == 7 || color.length() == 9)) {
            return Color.parseColor(color);
        } else {
            return Color.parseColor(defaultColor);
        }
    }

    /**
     * Any parse failure, including a null or malformed string, falls back to the colour resource.
     */
    public static int parseColorOrResource(Context ctx,String color,int defaultColorResource) {
        int parsedColor = 0;
        try {
             parsedColor = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();

            parsedColor = ctx.getResources().getColor(defaultColorResource);
        }

        return parsedColor;
    }

    public static int withAlpha(float alpha, int baseColor) {
        // Alpha is clamped to 0..255 and moved into the top byte. For example, 0.5 gives (int)
        // 127.5 = 127, so 0x7F000000 is added to the base colour's RGB bits.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
}
