/*
 * Draws a circular progress indicator: a grey full ring, a gradient arc from 12 o'clock whose
 * sweep follows a 0–100 value, and the value as centred "N%" text. The gradient spans the circle's
 * circumference, is built lazily in onDraw and is dropped on every layout so it is rebuilt for the
 * new size. Colours, stroke width and text style are read from the styleable by index when the
 * view is built.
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

/**
 * <pre>
 *     desc   : 环形进度条
 * </pre>
 */
public class GradientColorCircleProgressView extends View {
    private Paint arcPaint;
    private Paint textPaint;

    private int backgroundColor;
    private int gradientStartColor;
    private int gradientEndColor;

    private int strokeWidth;

    private int progressValue;

    private LinearGradient gradient;

    private RectF arcRect;
    private RectF textRect;

    public GradientColorCircleProgressView(Context context) {
        this(context, null, 0);
    }

    public GradientColorCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientColorCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //attr
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientColorCircleProgressView, defStyleAttr, 0);
        backgroundColor = typedArray.getColor(0, Color.parseColor("#EEEEEE"));
        gradientStartColor = typedArray.getColor(2, Color.parseColor("#FF4444"));
        gradientEndColor = typedArray.getColor(1, Color.parseColor("#FF8A00"));
        // The stroke width is truncated to whole pixels; it both sets the ring thickness and
        // insets the ring so it stays inside the view.
        strokeWidth = (int) typedArray.getDimension(3, 10f);

        int textColor = typedArray.getColor(4, Color.parseColor("#FF8A00"));
        int textSize = (int) typedArray.getDimension(5, 10f);
        typedArray.recycle();

        //init
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textRect = new RectF();
        arcRect = new RectF();
        progressValue = 0;
    }

    public void setProgressValue(int progressValue) {
        // Only the upper bound is enforced: values above 100 become 100, and lower values are kept
        // as given.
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

        // The radius is half the smaller side, so the ring fits a non-square view.
        int radius = (getWidth() < getHeight() ? getWidth() : getHeight()) / 2;
        // The gradient length is the circumference, 2πr; for r = 50 that is 314px.
        int circleWidth = (int) (radius * Math.PI * 2);
        if (gradient == null) {
            gradient = createGradient(gradientStartColor, gradientEndColor, circleWidth);
        }
        int halfStrokeWidth = strokeWidth / 2;


        //绘制第一个圆弧
        arcPaint.setColor(backgroundColor);
        arcPaint.setShader(null);
        // Drawn at radius minus half the stroke so the outer edge of the stroke meets the view's
        // edge.
        canvas.drawCircle((float) getWidth() / 2f, (float) getHeight() / 2f, radius - halfStrokeWidth, arcPaint);

        //绘制第二个圆弧
        arcPaint.setShader(gradient);
        // Round caps give the arc rounded ends; the cap stays set on the shared paint for later
        // passes.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        arcRect.top = arcRect.left = halfStrokeWidth;
        arcRect.right = getWidth() - halfStrokeWidth;
        arcRect.bottom = getHeight() - halfStrokeWidth;
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise.
        canvas.drawArc(arcRect, -90, getProgressAngle(), false, arcPaint);

        //绘制进度文字
        textRect.left = 0;
        textRect.top = 0;
        textRect.right = getWidth();
        textRect.bottom = getHeight();
        String text = String.format("%1$s", progressValue) + "%";
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseLine = textRect.centerY() + distance;
        canvas.drawText(text, textRect.centerX(), baseLine, textPaint);
    }

    private float getProgressAngle() {
        // Maps 0–100 to degrees; 25 gives 90.
        return progressValue / 100f * 360;
    }
}
