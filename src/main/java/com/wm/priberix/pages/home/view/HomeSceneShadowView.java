/*
 * Draws a filled shape with a drop shadow: a bar whose right end is a half-oval of the given
 * radius. setColorRadius sets the fill and the radius and then redraws. onDraw rebuilds the path
 * from the current size each time, leaving room on the right and top for the shadow blur and
 * offset.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.util.ColorUtil;

/**
 *
 * 首页场景花样切换 阴影view
 */
public class HomeSceneShadowView extends View {

    private Paint shadowPaint;

    /**
     * Stays 0 until setColorRadius is called.
     */
    private int colorRadius;
    private RectF rect;
    private RectF arcRect;

    private int shadowBlur;
    private int shadowDx;
    private int shadowDy;

    private Path shadowPath;

    public HomeSceneShadowView(Context context) {
        this(context, null);
    }

    public HomeSceneShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSceneShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#ECECEC"));

        rect = new RectF();
        arcRect = new RectF();
        shadowPath = new Path();

        shadowBlur = AndroidUtil.dp2px(getContext(), 3);
        shadowDx = AndroidUtil.dp2px(getContext(), 1);
        shadowDy = AndroidUtil.dp2px(getContext(), 1);
    }

    //填充颜色和右侧圆角大小
    public void setColorRadius(String colorStr, int radius) {
        shadowPaint.setColor(ColorUtil.parseColorOrDefault(colorStr, "#ECECEC"));
        this.colorRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shadow layers on shapes need a software layer when hardware acceleration is on. Both
        // calls repeat on every draw.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        shadowPaint.setShadowLayer(shadowBlur, shadowDx, shadowDy, Color.parseColor("#66222222"));

        rect.left = 0;
        // Starting the top at blur minus dy leaves room for the shadow that spreads upward; the dy
        // offset pushes the shadow down.
        rect.top = shadowBlur - shadowDy;
        rect.bottom = getHeight();
        rect.right = getWidth() - colorRadius - shadowBlur - shadowDx;

        // The arc box is 2×colorRadius wide and centered on rect.right. For example, with a width
        // of 100, radius 24, blur 3 and dx 1, rect.right is 72 and the arc box runs from 48 to 96.
        arcRect.left = rect.right - colorRadius;
        arcRect.top = rect.top;
        arcRect.bottom = getHeight();
        arcRect.right = getWidth() - shadowBlur - shadowDx;

        shadowPath.reset();
        shadowPath.moveTo(rect.left, rect.top);
        shadowPath.lineTo(rect.right, rect.top);
        // Sweeping 180 degrees clockwise from -90 (the top) traces the right half of the oval down
        // to the bottom, which rounds the right end.
        shadowPath.arcTo(arcRect, -90, 180);
        shadowPath.lineTo(rect.left, rect.bottom);
        shadowPath.close();

        canvas.drawPath(shadowPath, shadowPaint);
    }
}
