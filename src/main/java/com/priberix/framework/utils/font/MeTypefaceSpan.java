package com.priberix.framework.utils.font;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in the given typeface at the given size (dp, as the price texts give it; 0 or
 * less keeps the size).
 */
public class MeTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final int textSize;

    public MeTypefaceSpan(Typeface typeface, int textSize) {
        this.typeface = typeface;
        this.textSize = textSize;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (textSize > 0) {
            paint.setTextSize(textSize * Resources.getSystem().getDisplayMetrics().density);
        }
    }
}
