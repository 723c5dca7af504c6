/*
 * Draws a pill-shaped progress bar: a white rounded background, a rounded fill whose width follows
 * progress/total, a rounded border and centred text. setValue stores the numbers, derives the fill
 * ratio and schedules a redraw, and setText replaces the default text. onDraw rebuilds all three
 * rectangles from the measured size on every pass. Colours, text size and stroke width are read
 * from the FlickerProgressBar styleable by index, with built-in defaults.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wm.priberix.R;

/**
 * 一个显示圆角的进度条
 */
public class FlickerProgressBar extends View {
    private long progress;
    private long total;
    private float ratio;
    private String text;

    private int textSize;
    private int textColor;
    private int progressColor;
    private float strokeWidth;
    private int strokeColor;

    private Paint paint;
    private Paint textPaint;

    private RectF bgRect;
    private RectF progressRect;
    private RectF borderRect;

    public FlickerProgressBar(Context context) {
        this(context, null, 0);
    }

    public FlickerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlickerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlickerProgressBar, defStyle, 0);
        // getDimension defaults are in pixels, so without attributes the text is 9px and the
        // stroke 1px; the int casts drop fractional pixels.
        textSize = (int) typedArray.getDimension(4, 9f);
        textColor = typedArray.getColor(3, Color.argb(255, 255, 104, 10));
        progressColor = typedArray.getColor(0, Color.argb(255, 255, 236, 132));
        strokeWidth = (int) typedArray.getDimension(2, 1f);
        strokeColor = typedArray.getColor(1, Color.argb(255, 255, 104, 10));

        typedArray.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        bgRect = new RectF();
        progressRect = new RectF();
        borderRect = new RectF();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(long progress, long total) {
        this.progress = progress;
        this.total = total;

        // A zero total, or progress beyond it, shows a full bar and clears total so the text shows
        // the progress alone. For example, 5 of 3 draws a full bar labelled "5".
        if (total == 0 || total < progress) {
            this.total = 0;
            ratio = 1.0f;
        } else {
            // The 0.01 factors cancel, so this is progress/total; 30 of 120 gives 0.25.
            ratio = (float) (progress * 0.01D / (total * 0.01D));
        }

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Corner radius is half the height, which makes the ends fully round.
        int radius = height / 2;

        //绘制一个背景
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = width;
        bgRect.bottom = height;
        canvas.drawRoundRect(bgRect, radius, radius, paint);

        //绘制当前进度条
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        progressRect.left = strokeWidth;
        progressRect.top = strokeWidth;
        progressRect.right = (width * ratio - strokeWidth);
        progressRect.bottom = (height - strokeWidth);
        // A fill narrower than its corner radius is collapsed to zero width and not drawn.
        // Example: height 20 and stroke 1 give a threshold of 9; at width 200 and ratio 0.04,
        // right is 7 and the width is 6, so the fill is dropped.
        if (Math.abs(progressRect.right - progressRect.left) < radius - strokeWidth) {
            progressRect.right = progressRect.left;
        }
        canvas.drawRoundRect(progressRect, radius - strokeWidth, radius - strokeWidth, paint);

        //绘制一个边框
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The border is inset by half the stroke so the whole line stays inside the view.
        borderRect.left = strokeWidth / 2f;
        borderRect.top = strokeWidth / 2f;
        borderRect.right = width - strokeWidth / 2f;
        borderRect.bottom = height - strokeWidth / 2f;
        canvas.drawRoundRect(borderRect, radius, radius, paint);

        //绘制当前进度文字
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String textToDraw;
        // With no custom text, the label is "progress/total", or just the progress when total was
        // cleared by setValue.
        if (text == null) {
            if (total == 0) {
                textToDraw = String.valueOf(progress);
            } else {
                textToDraw = String.format("%1$s/%2$s", progress, total);
            }
        } else {
            textToDraw = text;
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Shifts the baseline so the text's vertical centre sits on the view's centre line.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseLine = bgRect.centerY() + distance;
        canvas.drawText(textToDraw, bgRect.centerX(), baseLine, textPaint);
    }
}
