package com.priberix.address.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import java.util.ArrayList;

/**
 * Address texts: the labels (家, 公司, 学校) and the area text shown for a place.
 */
public class AddrUtil {

    private static final String[] LABELS = {"家", "公司", "学校"};

    public static ArrayList<String> getDefaultLabelData() {
        ArrayList<String> labels = new ArrayList<>();
        for (String label : LABELS) {
            labels.add(label);
        }
        return labels;
    }

    /**
     * The alias as a label: trimmed, and "" for none.
     */
    public static String getValidAddrLabel(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return "";
        }
        return alias.trim();
    }

    /**
     * Province, city and district joined; the province is left out when it equals the city
     * (北京市北京市朝阳区 becomes 北京市朝阳区). A missing part counts as "".
     */
    public static String getDisplayAddress(String provinceName, String cityName, String districtName) {
        String p = provinceName == null ? "" : provinceName;
        String c = cityName == null ? "" : cityName;
        String d = districtName == null ? "" : districtName;
        if (TextUtils.equals(p, c)) {
            return c + d;
        }
        return p + c + d;
    }

    /**
     * The label's colour: 公司 blue, 家 orange, 学校 green, others grey.
     */
    static int labelColor(String label) {
        if ("公司".equals(label)) {
            return Color.parseColor("#33A9FA");
        } else if ("家".equals(label)) {
            return Color.parseColor("#FF680A");
        } else if ("学校".equals(label)) {
            return Color.parseColor("#3EC530");
        }
        return Color.parseColor("#999999");
    }

    /**
     * A span that draws the label text in a rounded frame of the label's colour, followed by a
     * small gap.
     */
    public static ReplacementSpan getAddrLabelBackgroundSpan(Context context, String label) {
        final float density = context.getResources().getDisplayMetrics().density;
        final int color = labelColor(label);
        return new ReplacementSpan() {
            private final float padding = 3 * density;
            private final float gap = 4 * density;

            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                return Math.round(paint.measureText(text, start, end) + 2 * padding + gap);
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                             int bottom, Paint paint) {
                float width = paint.measureText(text, start, end) + 2 * padding;
                Paint.FontMetrics metrics = paint.getFontMetrics();
                RectF rect = new RectF(x, y + metrics.ascent, x + width, y + metrics.descent);
                int oldColor = paint.getColor();
                Paint.Style oldStyle = paint.getStyle();
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density / 2);
                canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(text, start, end, x + padding, y, paint);
                paint.setColor(oldColor);
                paint.setStyle(oldStyle);
            }
        };
    }
}
