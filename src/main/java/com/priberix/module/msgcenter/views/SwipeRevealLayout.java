/*
 * A FrameLayout row with a hidden action panel: the first child is pinned to the right edge, and
 * the last child is shifted left through translationX to uncover it. Touch handling decides
 * between a child tap and a horizontal drag and clamps the drag to the panel width. On release it
 * animates the row open or closed and reports the new state to a listener. open and close can also
 * be called directly.
 */
package com.priberix.module.msgcenter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左滑露出操作区的行：第一个子视图是操作区（如删除按钮），靠右放在下层；最后一个子视图是主内容，
 * 左滑时随手指移动，松手后超过操作区一半宽度则打开，否则关闭。
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /**
     * A no-op listener, so callers override only the callbacks they need.
     */
    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }
    }

    private final int touchSlop;
    private SwipeListener swipeListener;
    private float downX;
    private float downY;
    /**
     * The main view's translation when the finger went down, so a drag on an open row continues
     * from the open position.
     */
    private float startTranslation;
    private boolean dragging;
    private boolean opened;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Zero when there are fewer than two children, which leaves the main view unable to move.
     */
    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View secondary = getChildAt(0);
            int w = secondary.getMeasuredWidth();
            // Positions are relative to this layout, so the panel spans from the layout width
            // minus its own width to the right edge, keeping its laid-out top and bottom.
            secondary.layout(right - left - w, secondary.getTop(), right - left, secondary.getBottom());
        }
    }

    /**
     * The listener fires only when the state changes; calling open on a row that is already open
     * just re-applies the position.
     */
    public void open(boolean animation) {
        moveTo(-revealWidth(), animation);
        if (!opened) {
            opened = true;
            if (swipeListener != null) swipeListener.onOpened(this);
        }
    }

    public void close(boolean animation) {
        moveTo(0, animation);
        if (opened) {
            opened = false;
            if (swipeListener != null) swipeListener.onClosed(this);
        }
    }

    private void moveTo(float x, boolean animation) {
        View main = mainView();
        if (main == null) return;
        if (animation) {
            main.animate().translationX(x).setDuration(150).start();
        } else {
            main.setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                View main = mainView();
                startTranslation = main == null ? 0 : main.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A move counts as a drag only past the touch slop and only when it is more
                // horizontal than vertical; the parent is then told not to intercept.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Until a drag starts, events go on to the children, so taps still reach them.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = mainView();
        if (main == null) return super.onTouchEvent(ev);
        int width = revealWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps MOVE and UP coming to this view when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to the range -width..0. With a width of 200 and an open row (start
                // -200), moving the finger 50 right gives -150 and a slide offset of 0.75.
                float x = Math.max(-width, Math.min(0, startTranslation + ev.getX() - downX));
                main.setTranslationX(x);
                // A width of 0 is skipped to avoid dividing by zero.
                if (swipeListener != null && width > 0) swipeListener.onSlide(this, -x / width);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // More than half the panel width decides the result: with a width of 200, a
                // translation of -120 opens the row and -80 closes it.
                if (-main.getTranslationX() > width / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
