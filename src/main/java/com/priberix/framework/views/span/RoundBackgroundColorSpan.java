package com.priberix.framework.views.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A small tag drawn in place of its characters: the text in a rounded box filled with bgColor,
 * text (and, when stroke is on, a 1px border) in color. The radius is in dp; the text size in
 * pixels (setTextSize; by default the line's size). The box is centred on the line.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int color;
    private final float radius;
    private final String text;
    private final boolean stroke;
    private final float density;
    private float textSize;

    public RoundBackgroundColorSpan(Context context, int bgColor, int color, int radiusDp, String text, boolean stroke) {
        this.bgColor = bgColor;
        this.color = color;
        this.density = context.getResources().getDisplayMetrics().density;
        this.radius = radiusDp * density;
        this.text = text == null ? "" : text;
        this.stroke = stroke;
    }

    public void setTextSize(float textSizePx) {
        this.textSize = textSizePx;
    }

    private float padding() {
        return 4 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = tagPaint(paint);
        // the tag's width plus a gap after it
        return (int) (p.measureText(text) + padding() * 2 + padding());
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        Paint.FontMetrics metrics = p.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float boxHeight = textHeight + density * 2;
        float centerY = (top + bottom) / 2f;
        RectF rect = new RectF(x, centerY - boxHeight / 2, x + p.measureText(text) + padding() * 2, centerY + boxHeight / 2);

        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (stroke) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);

        p.setColor(color);
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, x + padding(), baseline, p);
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        p.setStyle(Paint.Style.FILL);
        return p;
    }
}
