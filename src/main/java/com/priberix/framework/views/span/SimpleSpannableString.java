package com.priberix.framework.views.span;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A SpannableString with one call per style over a range [start, end) of its text; ranges outside
 * the text are ignored.
 */
public class SimpleSpannableString extends SpannableString {

    public SimpleSpannableString(CharSequence source) {
        super(source == null ? "" : source);
    }

    private boolean inRange(int start, int end) {
        return start >= 0 && end <= length() && start < end;
    }

    private void span(Object what, int start, int end) {
        if (inRange(start, end)) {
            setSpan(what, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setForegroundColorSpan(int color, int start, int end) {
        span(new ForegroundColorSpan(color), start, end);
    }

    /**
     * Size in dp.
     */
    public void setAbsoluteSizeSpan(int sizeDp, int start, int end) {
        span(new AbsoluteSizeSpan(sizeDp, true), start, end);
    }

    /**
     * style: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC.
     */
    public void setTextStyleSpan(int style, int start, int end) {
        span(new StyleSpan(style), start, end);
    }

    public void setTextStyleBoldSpan(int start, int end) {
        setTextStyleSpan(Typeface.BOLD, start, end);
    }

    /**
     * The range drawn in color (underlined or not) and tappable; the TextView needs a
     * LinkMovementMethod for taps to arrive.
     */
    public void setClickSpan(final int color, final boolean underline, int start, int end, final View.OnClickListener listener) {
        span(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end);
    }

    /**
     * The drawable in place of the last character (callers end the text with a space for it).
     */
    public void setRightImgSpan(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null || length() == 0) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        span(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length() - 1, length());
    }

    /**
     * The first occurrence of tag drawn as a rounded tag: filled with the color resource bgColorRes,
     * text and border (when stroke) in colorRes, corner radius and text size in pixels.
     */
    public void setBackgroundSpan(Context context, String tag, int bgColorRes, int colorRes, int radiusPx,
                                  boolean stroke, int textSizePx) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        int start = toString().indexOf(tag);
        if (start < 0) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        RoundBackgroundColorSpan roundSpan = new RoundBackgroundColorSpan(context, ContextCompat.getColor(context, bgColorRes),
                ContextCompat.getColor(context, colorRes), Math.round(radiusPx / density), tag, stroke);
        roundSpan.setTextSize(textSizePx);
        span(roundSpan, start, start + tag.length());
    }
}
