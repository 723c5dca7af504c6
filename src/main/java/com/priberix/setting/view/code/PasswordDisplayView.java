/*
 * Holds up to six typed digits in a fixed array plus a count, and draws one dot per digit inside
 * six boxes. addPassword, deletePassword and resetPassword move mCount and then redraw.
 * hasFullPassword, isEmptyPwd, getPassword and getPasswordResult read only the first mCount
 * entries. onDraw looks at mCount alone, so the digits themselves never reach the screen.
 */
package com.priberix.setting.view.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The six boxes of a pay password: each typed digit shows as a dot.
 */
public class PasswordDisplayView extends View {
    private static final int LENGTH = 6;

    /**
     * Entries 0 to mCount-1 hold the digits in typing order; deletePassword and resetPassword set
     * the entries they clear to null.
     */
    private final String[] mPassword = new String[LENGTH];
    private int mCount;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp; it is the border's stroke width and, halved, the inset that keeps that stroke
     * inside the view.
     */
    private final float mDensity;

    public PasswordDisplayView(Context context) {
        this(context, null);
    }

    public PasswordDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mDensity);
        mBorderPaint.setColor(Color.parseColor("#DDDDDD"));
        mDotPaint.setColor(Color.parseColor("#222222"));
    }

    /**
     * Adds a digit (ignored once all six are typed).
     */
    public void addPassword(String digit) {
        if (mCount < LENGTH) {
            mPassword[mCount++] = digit;
            invalidate();
        }
    }

    public void deletePassword() {
        if (mCount > 0) {
            // Pre-decrement: with three digits, mCount becomes 2 and entry 2, the last digit
            // typed, is the one cleared.
            mPassword[--mCount] = null;
            invalidate();
        }
    }

    public void resetPassword() {
        // Reads stop at mCount, so nulling the entries only drops the old digits; setting mCount
        // to 0 is what empties the view.
        for (int i = 0; i < LENGTH; i++) {
            mPassword[i] = null;
        }
        mCount = 0;
        invalidate();
    }

    public boolean hasFullPassword() {
        return mCount == LENGTH;
    }

    public boolean isEmptyPwd() {
        return mCount == 0;
    }

    /**
     * The digits typed so far, one per entry.
     */
    public String[] getPassword() {
        String[] digits = new String[mCount];
        // A new array of exactly mCount entries, so changing it leaves the view's digits as they
        // are.
        System.arraycopy(mPassword, 0, digits, 0, mCount);
        return digits;
    }

    /**
     * The digits typed so far as one string.
     */
    public String getPasswordResult() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mCount; i++) {
            sb.append(mPassword[i]);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width left after one stroke width, split into six; with width 601 and density 1,
        // each box is 100 and the dividers fall at x = 100.5, 200.5 and so on.
        float box = (getWidth() - mDensity) / (float) LENGTH;
        float half = mDensity / 2;
        RectF frame = new RectF(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(frame, 4 * mDensity, 4 * mDensity, mBorderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(half + box * i, half, half + box * i, getHeight() - half, mBorderPaint);
        }
        // Dot radius is an eighth of the box's smaller side; with box 100 and height 50 it is
        // 6.25.
        float radius = Math.min(box, getHeight()) / 8;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(half + box * i + box / 2, getHeight() / 2f, radius, mDotPaint);
        }
    }
}
