/*
 * A row of page dots with radius 3dp and gaps of 8dp. initData sets the count and the current page
 * and asks for both layout and redraw, because the width depends on the count. setCurrentPage only
 * redraws. The current dot is filled white and the others are gray outlines.
 */
package com.symetor.framework.ui.component.xcircleindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：一页一个圆点，当前页的圆点实心
 */
public class XCircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageTotal;
    private int currentPage;
    private final float radius;
    private final float spacing;

    public XCircleIndicator(Context context) {
        this(context, null);
    }

    public XCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void initData(int total, int current) {
        pageTotal = total;
        currentPage = current;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: radius 6 and spacing 16, so five pages give 5*12 + 4*16 = 124 px
        // plus horizontal padding. Zero pages give just the padding.
        int width = (int) (pageTotal * radius * 2 + Math.max(0, pageTotal - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < pageTotal; i++) {
            // Each center sits one diameter plus one gap after the previous one, starting one
            // radius in from the left padding.
            float cx = getPaddingLeft() + radius + i * (radius * 2 + spacing);
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPage ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
