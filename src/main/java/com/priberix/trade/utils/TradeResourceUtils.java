/*
 * Applies server-sent style strings to views. Each setter returns quietly on a null view, and
 * color strings go through parseColor, which yields null instead of throwing, so a bad value
 * leaves the text color unchanged or falls back to white for backgrounds.
 */
package com.priberix.trade.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.trade.constants.TradeTextWeightEnum;
import com.priberix.trade.constants.TradeViewCornerEnum;

/**
 * 结算页样式工具：服务端下发的颜色、字重、字号、圆角、对齐落到 View 上
 */
public class TradeResourceUtils {

    public static int getDimen(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * 颜色解析失败时保持原色
     */
    public static void setTextColor(Context context, TextView textView, String color) {
        Integer parsed = parseColor(color);
        if (textView != null && parsed != null) {
            textView.setTextColor(parsed);
        }
    }

    public static void setTextWeight(TextView textView, String weight) {
        if (textView == null) return;
        // Only a case-insensitive match with the BOLD enum's weight gives bold; null or any other
        // value resets the text to normal.
        boolean bold = TradeTextWeightEnum.BOLD.weight.equalsIgnoreCase(weight);
        textView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /**
     * @param size 单位 dp
     */
    public static void setTextSize(TextView textView, int size) {
        if (textView == null) return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * align 为 left / center / right，空时靠左
     */
    public static void setAlign(TextView textView, String align) {
        if (textView == null) return;
        int gravity = Gravity.START;
        if ("center".equalsIgnoreCase(align)) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else if ("right".equalsIgnoreCase(align)) {
            gravity = Gravity.END;
        }
        // Vertical centering is always added to the horizontal choice, e.g. "Right" gives END |
        // CENTER_VERTICAL.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * 背景色加圆角；corner 单位 dp，cornerType 见 {@link TradeViewCornerEnum}
     */
    public static void setViewCorners(Context context, View view, String cornerType, String corner, String bgColor) {
        if (view == null) return;
        float radius = 0;
        try {
            // An empty corner means 0, and an unparsable number is caught and also means 0;
            // otherwise the dp value is converted to px.
            radius = AndroidUtil.dp2px(context, TextUtils.isEmpty(corner) ? 0 : Float.parseFloat(corner));
        } catch (NumberFormatException e) {
            radius = 0;
        }
        GradientDrawable drawable = new GradientDrawable();
        Integer color = parseColor(bgColor);
        // Without a parseable bgColor the background is white, not transparent.
        drawable.setColor(color == null ? Color.WHITE : color);
        // An unknown or null cornerType leaves square corners, but the color still applies.
        if (TradeViewCornerEnum.ALL.type.equals(cornerType)) {
            drawable.setCornerRadius(radius);
        } else if (TradeViewCornerEnum.TOP.type.equals(cornerType)) {
            // Radii go as x,y pairs for top-left, top-right, bottom-right and bottom-left, so this
            // rounds only the two top corners and the next branch only the two bottom ones.
            drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else if (TradeViewCornerEnum.BOTTOM.type.equals(cornerType)) {
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        }
        view.setBackground(drawable);
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) return null;
        try {
            // Trimmed first because Color.parseColor rejects surrounding spaces; it accepts forms
            // such as #RRGGBB, #AARRGGBB or known color names and throws IllegalArgumentException
            // otherwise.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
