/*
 * Draws a string vertically, one character per line, centred across the width, with an optional
 * bitmap above it separated by a 4dp gap. The whole block is centred vertically inside the
 * padding. setVerticalText stores the values and asks for a new measure and draw. onMeasure and
 * onDraw both compute the block height the same way: line height times the character count, plus
 * the bitmap height and the gap when there is a bitmap.
 */
package com.wm.priberix.views.horizontal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The hint at the end of a horizontal list: its text written top to bottom, one character a
 * line, under an arrow image ("滑动查看全部" while dragging, "松手查看全部" past the limit).
 */
public class VerticalTextView extends View {

    /**
     * Grey 11sp text with CENTER alignment, so the x passed to drawText is the middle of each
     * character rather than its left edge.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setVerticalText turns null into an empty string, so measuring and drawing can
     * call isEmpty and length without a check.
     */
    private String text = "";
    private Bitmap arrow;
    private final int gap;

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#999999"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    /** Sets the text and the arrow drawn above it; redraws (and measures again) on a change. */
    public void setVerticalText(String text, Bitmap arrow) {
        String newText = text == null ? "" : text;
        // The bitmap is compared by reference, so a different Bitmap object with the same pixels
        // still causes a redraw.
        if (newText.equals(this.text) && arrow == this.arrow) {
            return;
        }
        this.text = newText;
        this.arrow = arrow;
        // Needs a layout pass, not only invalidate, because the measured size depends on the text
        // length and the bitmap.
        requestLayout();
        invalidate();
    }

    public String getVerticalText() {
        return text;
    }

    /**
     * Uses descent minus ascent with no extra leading, so each stacked character takes exactly one
     * glyph box.
     */
    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the first character only. For example, with "滑动查看全部" only "滑" is
        // measured, and the widest of that and the bitmap sets the content width. With a 15px
        // line, six characters and a 20px bitmap plus an 8px gap, the height is 90 + 28 = 118.
        float charWidth = text.isEmpty() ? 0 : paint.measureText(text.substring(0, 1));
        int contentWidth = (int) Math.ceil(Math.max(charWidth, arrow == null ? 0 : arrow.getWidth()));
        int contentHeight = (int) Math.ceil(lineHeight() * text.length())
                + (arrow == null ? 0 : arrow.getHeight() + gap);
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = lineHeight();
        float contentHeight = lineHeight * text.length() + (arrow == null ? 0 : arrow.getHeight() + gap);
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + innerWidth / 2f;
        // The max with 0 keeps content that is taller than the view starting at the top padding
        // instead of being pushed above it.
        float y = getPaddingTop() + Math.max(0, (innerHeight - contentHeight) / 2f);
        if (arrow != null) {
            canvas.drawBitmap(arrow, centerX - arrow.getWidth() / 2f, y, null);
            y += arrow.getHeight() + gap;
        }
        // drawText positions the baseline, so adding minus ascent moves from the top of each line
        // down to its baseline.
        float ascent = -paint.getFontMetrics().ascent;
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(text, i, i + 1, centerX, y + ascent, paint);
            y += lineHeight;
        }
    }
}
