/*
 * Draws a horizontal scroll indicator: a rounded track centred in the view, with a shorter rounded
 * thumb inside it, in the divider and main orange colors. setHorizontalSlidePercentage stores a
 * fraction and requests a redraw. onDraw maps that fraction onto the track's free length, so 0
 * puts the thumb at the left end and 1 at the right end.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;

/**
 * 快捷入口区域滑动指示View
 */
public class QuickEntryIndicatorView extends View {

    /**
     * Pixels per dp, static so it is computed once from the first instance's context and shared by
     * all later ones.
     */
    private static int dpUnit;

    private Paint paint;
    private RectF trackRect;
    private RectF thumbRect;

    private int trackColor;
    private int thumbColor;

    private int trackWidth;
    private int trackHeight;
    private int thumbWidth;
    private int thumbHeight;

    private int cornerRadius;
    private float slidePercentage;

    @SuppressWarnings("unused") private Context context;

    public QuickEntryIndicatorView(Context context) {
        super(context);
        this.context = context;
        if (dpUnit == 0) {
            dpUnit = AndroidUtil.dp2px(context, 1);
        }
        initDrawing();
    }

    private void initDrawing() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        trackRect = new RectF();
        thumbRect = new RectF();

        trackColor = getResources().getColor(R.color.color_divider);
        thumbColor = getResources().getColor(R.color.color_main_orange);

        // All sizes are dp counts times dpUnit: a 40 dp track, a 12 dp thumb, both 3 dp tall, with
        // 2 dp corners.
        trackWidth = 40 * dpUnit;
        trackHeight = 3 * dpUnit;
        thumbWidth = 12 * dpUnit;
        thumbHeight = 3 * dpUnit;
        cornerRadius = 2 * dpUnit;
    }

    /**
     * 设置水平方向上，滑块滑动距离相对可滑动距离的百分比
     */
    public void setHorizontalSlidePercentage(float percentage) {
        slidePercentage = percentage;
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制灰色的轨道
        trackRect.left = (float) ((getWidth() - trackWidth) * 0.5);
        // Positions are recomputed on every draw from the current size, so the track stays centred
        // after any resize.
        trackRect.top = (float) ((getHeight() - trackHeight) * 0.5);
        trackRect.right = trackRect.left + trackWidth;
        trackRect.bottom = trackRect.top + trackHeight;
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);

        // 绘制橙色的滑块
        thumbRect.left = trackRect.left + slidePercentage * (trackWidth - thumbWidth);
        thumbRect.top = (float) ((getHeight() - thumbHeight) * 0.5);
        thumbRect.right = thumbRect.left + thumbWidth;
        thumbRect.bottom = thumbRect.top + thumbHeight;
        paint.setColor(thumbColor);
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, paint);
    }
}
