/*
 * NestedScrollView with a pull-down rebound on its first child. While the content sits at its top
 * edge, a drag moves the child by 30% of the finger travel, as long as that travel is at least
 * touchSlop and below maxDeltaY. On release or cancel, the child is laid back at its recorded
 * bounds, a springy 800 ms animation plays, and the listener is told. Flings run at half velocity.
 */
package com.wm.priberix.views.my;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

import com.priberix.garouter.view.DMViewUtil;

/**
 * 带回弹效果的ScrollView
 *
 */
public class ReBoundScrollView extends NestedScrollView {

    //定义一个全局的矩形
    private Rect originalRect = new Rect();

    /**
     * First child, taken in onLayout; until then, touch events go straight to the base class.
     */
    private View contentView;
    private float touchDownY;
    private float touchSlop;
    private boolean shouldRebound;
    private boolean startedAtTop;
    private boolean startedAtBottom;
    private boolean reboundActive;
    private int lastDeltaY;

    /**
     * Defaults to 0, which makes every move fail the range check below, so no rebound happens
     * until a positive limit is set.
     */
    private float maxDeltaY;

    private ReboundListener listener;


    public ReBoundScrollView(Context context) {
        super(context);
    }

    public ReBoundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReBoundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 5 dp in pixels; onFinishInflate runs only for inflated views, so a view built in code
        // keeps 0.
        touchSlop = DMViewUtil.dip2px(5f);
        setFocusable(false);
    }

    @Override
    public void fling(int dy) {
        super.fling(dy / 2);
    }

    public void setMaxDeltaY(float maxDeltaY) {
        this.maxDeltaY = maxDeltaY;
    }

    public float getMaxDeltaY() {
        return maxDeltaY;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // -1 marks a scroll position report, distinct from the ACTION_UP and ACTION_CANCEL codes
        // passed on release.
        if (listener != null) listener.onPositionChanged(-1, scrollY);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d("ReboundScrollView", "onlayout");

        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }

        if (contentView == null) {
            return;
        }

        // Resting bounds that moveContent offsets from and restoreContent returns to, refreshed on
        // every layout.
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView
                .getBottom());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) return super.dispatchTouchEvent(ev);

        int action = ev.getAction();
        switch (action) {
            //按下的时候
            case MotionEvent.ACTION_DOWN:
                //调用isAtTop和isAtBottom判断自己的位置
                startedAtTop = isAtTop();
                startedAtBottom = isAtBottom();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startedAtBottom || startedAtTop) {
                    int deltaY = (int) (ev.getY() - touchDownY);

                    float deltaY_f = deltaY;
                    float touchSlop_f = touchSlop;
                    // Example with touchSlop 10 and maxDeltaY 300: a travel of 5 or 300 passes
                    // straight through, while 150 goes on to move the content.
                    if (deltaY_f < touchSlop_f || deltaY_f >= maxDeltaY) {
                        return super.dispatchTouchEvent(ev);
                    }

                    if (deltaY < 0) {
                        setNestedScrollingEnabled(false);
                        listener.onScrollBlockedChanged(false);
                        return super.dispatchTouchEvent(ev);
                    }

                    lastDeltaY = deltaY;

                    shouldRebound = (startedAtBottom && deltaY < 0) ||
                            (startedAtBottom && startedAtTop) ||
                            (startedAtTop && deltaY > 0);

                    if (shouldRebound) {
                        // Example: 100 pixels of travel moves the child down 30 pixels.
                        moveContent(deltaY);
                        reboundActive = true;
                    }
                } else {
                    // A drag that did not start at an edge re-samples its anchor and edge state on
                    // each move, so a drag that reaches the edge mid-gesture can rebound from
                    // there.
                    touchDownY = ev.getY();
                    startedAtTop = isAtTop();
                    startedAtBottom = isAtBottom();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (reboundActive) {
                    // The animation reads the dragged top before restoreContent lays the child
                    // back, so it shows the slide back to rest after the layout has already been
                    // restored.
                    animateBack();
                    startedAtBottom = startedAtTop = reboundActive = false;
                    restoreContent();
                    // Reports UP or CANCEL with the raw finger travel, not the 30% offset.
                    if (listener != null) listener.onPositionChanged(action, lastDeltaY);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    //回弹动画
    private void animateBack() {
        TranslateAnimation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anim.setDuration(800);
        anim.setInterpolator(new ReboundInterpolator());
        contentView.startAnimation(anim);
    }

    //位移变换动画，偏移量 = 偏移距离*0.3
    public void moveContent(int deltaY) {
        contentView.layout(originalRect.left, originalRect.top + (int) (deltaY * 0.3f),
                originalRect.right, originalRect.bottom + (int) (deltaY * 0.3f));
    }

    private void restoreContent() {
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
    }

    public void setListener(ReboundListener listener) {
        this.listener = listener;
    }

    /*
     *位置状态回调
     */
    public interface ReboundListener {
        void onPositionChanged(int position, float abs);

        void onScrollBlockedChanged(boolean isAllow);
    }

    /*
     判断ScrollView是否处TOP
     */
    private boolean isAtTop() {
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /*
     判断ScrollView是否处BOTTOM
     */
    private boolean isAtBottom() {
        // Example: height 800, no padding, scroll 1200 and content 2000 give 1200 + 800 >= 2000,
        // so it counts as at the bottom.
        return getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= contentView.getHeight();
    }

    /**
     * 回弹插值器
     */
    class ReboundInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Damped oscillation 2^(-10t) · sin((t - 0.1) · 5π) + 1: it gives 0 at t = 0, since
            // sin(-π/2) = -1, overshoots to 1.25 at t = 0.2, and settles near 1.001 at t = 1.
            return (float) (Math.pow(2, -10.0 * input) * Math.sin((input - 0.1f) * (2 * Math.PI) / 0.4f) + 1);
        }
    }
}
