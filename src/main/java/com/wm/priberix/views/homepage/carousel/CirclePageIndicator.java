/*
 * Draws one mark per page of an attached pager and follows its scroll. The pager's page-change
 * callbacks update currentPage and pageOffset and each invalidates; onDraw then reads the page
 * count from the pager's adapter and lays the marks out in a row. Either an androidx pager or a
 * support-library pager can be attached, and a set support pager decides the count. The support
 * pager's callbacks are forwarded to the same three methods through one wrapper listener. A
 * listener set with setOnPageChangeListener receives each callback after the indicator has updated
 * itself.
 */
package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The dots under a pager: one per page, the current page filled. With snap the fill jumps to the
 * selected page instead of following the scroll; with a rect the current page is drawn as a
 * rounded bar. Centered, or at the right when set so.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Unselected marks use pagePaint and the selected one fillPaint. strokePaint outlines circles
     * only when its width is above 0.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private ViewPager viewPager;
    private android.support.v4.view.ViewPager supportPager;
    private android.support.v4.view.ViewPager.OnPageChangeListener supportListener;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Pager position and the fraction scrolled toward the next page; onDraw picks the selected
     * mark from them.
     */
    private int currentPage;
    private float pageOffset;
    private boolean snap;
    private boolean right;

    /**
     * Dot radius in pixels: 3dp by default, and half the bar height after the five-argument
     * setSnap.
     */
    private float radius;
    private boolean rectSelected;
    private int rectWidth;
    private int rectHeight;
    private int gap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default sizes are given in dp and converted; at density 2 the radius is 6px and the gap
        // 12px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = (int) (6 * density);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x44FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0);
        strokePaint.setColor(0x00000000);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /**
     * Snap, and the current page drawn as a rounded bar {@code width} x {@code height} with
     * {@code gap} between the marks (dots of {@code height} across).
     */
    public void setSnap(boolean snap, boolean rectSelected, int width, int height, int gap) {
        this.snap = snap;
        this.rectSelected = rectSelected;
        this.rectWidth = width;
        this.rectHeight = height;
        // Dots take the bar's height as their diameter, so both kinds of mark share one center
        // line.
        this.radius = height / 2f;
        this.gap = gap;
        // The measured height depends on radius and rectHeight, so a new measure is requested.
        requestLayout();
        invalidate();
    }

    /** The marks stand at the right (inside the padding) instead of the middle. */
    public void setRight(boolean right) {
        this.right = right;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Attaching the same pager again does nothing, so the listener is never added twice.
        if (viewPager == pager) {
            return;
        }
        // Detaches from the old pager first, so it no longer drives this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Starts from the pager's current page, so the right mark is filled before the first
            // callback.
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    /** The same for a pager of the support library (the home function and second-kill floors use one). */
    public void setViewPager(android.support.v4.view.ViewPager pager) {
        if (supportPager == pager) {
            return;
        }
        if (supportPager != null) {
            supportPager.removeOnPageChangeListener(supportListener);
        }
        supportPager = pager;
        if (pager != null) {
            // One wrapper is created and reused across pagers, so removeOnPageChangeListener on
            // the old pager finds the same instance that was added.
            if (supportListener == null) {
                supportListener = new android.support.v4.view.ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        CirclePageIndicator.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        CirclePageIndicator.this.onPageSelected(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        CirclePageIndicator.this.onPageScrollStateChanged(state);
                    }
                };
            }
            pager.addOnPageChangeListener(supportListener);
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        // A set support pager is counted even if an androidx pager is also attached.
        if (supportPager != null) {
            return supportPager.getAdapter() == null ? 0 : supportPager.getAdapter().getCount();
        }
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private float markWidth(boolean selected) {
        // Only the selected mark can be a bar; every other mark is a dot 2 * radius wide.
        return selected && rectSelected ? rectWidth : radius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the larger of a dot and a bar, plus padding, stroke and 1px. With radius
        // 6, no bar, no padding and no stroke this gives 13px. The width comes only from the
        // suggested minimum.
        int height = (int) (Math.max(radius * 2, rectHeight) + getPaddingTop() + getPaddingBottom() + strokePaint.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count <= 0) {
            return;
        }
        // Without snap the fill moves to the next page once the scroll passes halfway: at page 2
        // with offset 0.6 the fill is on mark 3.
        int selected = snap || pageOffset < 0.5f ? currentPage : currentPage + 1;
        float total = 0;
        // The first pass sums widths and gaps so the row can be centered or right-aligned; 4 dots
        // of 12px with 12px gaps make 4*12 + 3*12 = 84px.
        for (int i = 0; i < count; i++) {
            total += markWidth(i == selected) + (i > 0 ? gap : 0);
        }
        // Right alignment puts the row's end at the right padding; otherwise the free space inside
        // the padding is split evenly on both sides.
        float left = right ? getWidth() - getPaddingRight() - total
                : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        // Vertical center of the area inside the top and bottom padding.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float w = markWidth(i == selected);
            Paint paint = i == selected ? fillPaint : pagePaint;
            // The bar's corner radius is half its height, so its ends are round.
            if (i == selected && rectSelected) {
                rect.set(left, centerY - rectHeight / 2f, left + w, centerY + rectHeight / 2f);
                canvas.drawRoundRect(rect, rectHeight / 2f, rectHeight / 2f, paint);
            } else {
                canvas.drawCircle(left + radius, centerY, radius, paint);
                if (strokePaint.getStrokeWidth() > 0) {
                    canvas.drawCircle(left + radius, centerY, radius, strokePaint);
                }
            }
            // Moves on by this mark's width plus the gap, matching the sum from the first pass.
            left += w + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, position is the page at the left edge and positionOffset the fraction
        // toward the next one, which feeds the halfway rule in onDraw.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The offset is reset so the fill lands exactly on the selected page.
        pageOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
