/*
 * Draws an inline image so its vertical middle sits on the middle of the font's ascent-to-descent
 * range. getSize stretches the line's font metrics to hold the image around that middle, and draw
 * moves the canvas to the same point before drawing the drawable.
 */
package com.wm.priberix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan drawn centred on the line's text instead of on its baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Example: ascent -30 and descent 10 give fontHeight 40 and centerY -10; a 60-pixel
            // drawable then sets ascent and top to -40 and descent and bottom to 20, so the line
            // grows to fit the image.
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The span's advance width is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        // The translate is undone by restore, so text drawn after the span is not shifted.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The middle of the text is at y + (descent + ascent) / 2 (baseline 100, ascent -30,
        // descent 10 gives 90); subtracting half the drawable's height puts its top there.
        int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
