/*
 * Draws a pill-shaped horizontal progress bar: a grey rounded track with a gradient-filled rounded
 * bar on top whose width is a 0–100 share of the view's width. The gradient runs across the full
 * width, so a partial bar shows only its starting colours. It is built lazily in onDraw and
 * dropped on layout so it is recreated at the new width. Colours come from the styleable by index.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.wm.priberix.R;

public class GradientColorHorizontalProgressView extends View {
    private Paint paint;

    private int backgroundColor;
    private int gradientStartColor;
    private int gradientEndColor;

    private int progressValue;

    private LinearGradient gradient;

    private RectF bgRect;
    private RectF progressRect;

    public GradientColorHorizontalProgressView(Context context) {
        this(context, null, 0);
    }

    public GradientColorHorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientColorHorizontalProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //attr
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorHorizontalProgressView, defStyle, 0);
        backgroundColor = typedArray.getColor(0, Color.parseColor("#EEEEEE"));
        gradientStartColor = typedArray.getColor(2, Color.parseColor("#FF4444"));
        gradientEndColor = typedArray.getColor(1, Color.parseColor("#FF8A00"));

        typedArray.recycle();

        //init
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);

        bgRect = new RectF();
        progressRect = new RectF();
        progressValue = 0;
    }

    public void setProgressValue(int progressValue) {
        // Values above 100 are capped at 100; lower values are kept as given.
        this.progressValue = progressValue > 100 ? 100 : progressValue;
        postInvalidate();
    }

    private LinearGradient createGradient(int startColor, int endColor, int width) {
        return new LinearGradient(0f, 0f, width, 0f, startColor, endColor, Shader.TileMode.REPEAT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        gradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Half the height makes both ends of the track and the bar fully round.
        int radius = height / 2;

        if (gradient == null) {
            gradient = createGradient(gradientStartColor, gradientEndColor, width);
        }

        //绘制背景
        paint.setColor(backgroundColor);
        // Clears the gradient so the track is drawn in its flat colour; the same paint is reused
        // for the bar.
        paint.setShader(null);
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = width;
        bgRect.bottom = height;
        canvas.drawRoundRect(bgRect, radius, radius, paint);

        //绘制进度
        paint.setShader(gradient);
        progressRect.left = 0;
        progressRect.top = 0;
        // The bar width is value% of the view's width; at width 300 and value 40 it ends at 120.
        progressRect.right = (float) (width * progressValue * 0.01D);
        progressRect.bottom = height;
        canvas.drawRoundRect(progressRect, radius, radius, paint);
    }
}
