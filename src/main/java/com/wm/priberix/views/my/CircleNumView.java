/*
 * Custom view that draws a stroked circle with a text string centered on it. The circle is inset
 * so the whole stroke fits within the smaller of the view's width and height. Colours, stroke
 * width, text and text size come from the CircleNumView XML attributes, falling back to built-in
 * defaults, and setText redraws with new text. When a dimension is not given exactly, it measures
 * as 100 pixels.
 */
package com.wm.priberix.views.my;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.wm.priberix.R;

/**
 * 数字圆环
 */

public class CircleNumView extends View {

    /**
     * Pixel and colour defaults, kept for any attribute the XML leaves out.
     */
    private int circleColor = 0xFFFF4081;
    private int strokeWidth = 5;
    private int textColor = 0xFFFF4081;
    private int textSize = 30;
    private String text;
    private Paint paint;

    public CircleNumView(Context context) {
        this(context, null);
    }

    public CircleNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the defaults stay
        // at 5 and 30 pixels.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, strokeWidth, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, dm);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleNumView, defStyleAttr, 0);
        int n = a.getIndexCount();
        // Walks only the attributes actually present, so every missing one keeps its default.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CircleNumView_circle_color:
                    circleColor = a.getColor(attr, circleColor);
                    break;
                case R.styleable.CircleNumView_circle_small_width:
                    strokeWidth = a.getDimensionPixelSize(attr, strokeWidth);
                    break;
                case R.styleable.CircleNumView_num_text:
                    text = a.getString(attr);
                    break;
                case R.styleable.CircleNumView_text_color:
                    textColor = a.getColor(attr, textColor);
                    break;
                case R.styleable.CircleNumView_text_size:
                    textSize = a.getDimensionPixelSize(attr, textSize);
                    break;
            }

        }
        a.recycle();

        // One Paint is reused; onDraw sets its stroke, colour and text size again before each use.
        paint = new Paint();
    }

    public void setText(String text) {
        this.text = text;
        // Only a redraw is requested, since measuring does not depend on the text.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and UNSPECIFIED both give 100 pixels, even when the parent allows less.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = 100;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = 100;
        }
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Example: a 100 by 80 view with stroke 5 gives center (50, 40) and radius 40 - 5/2 = 38,
        // since the stroke is drawn half inside and half outside the radius.
        int smallRadius = centerX < centerY ? centerX : centerY;

        smallRadius = smallRadius - strokeWidth / 2;
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(circleColor);

        canvas.drawCircle(centerX, centerY, smallRadius, paint);

        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text vertically: with height 100, font top -28 and bottom 8, baseline = (100
        // - 8 + 28) / 2 = 60.
        int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        // Null text draws only the circle.
        if (text != null) {
            canvas.drawText(text, bounds.centerX(), baseline, paint);
        }
    }
}
