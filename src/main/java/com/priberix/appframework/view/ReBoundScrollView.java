/*
 * Scroll view that stretches past its ends: when the content is at its top or bottom, a drag
 * shifts its single child by 30% of the finger travel by laying it out directly, and on release
 * animates it back to the place recorded in onLayout with a springy interpolator.
 * dispatchTouchEvent tracks the drag and then always passes the event on to NestedScrollView's
 * normal scrolling. A listener receives overscroll positions, the release with the last drag
 * distance, and a request to enable outer nested scrolling on upward drags. Flings run at half
 * speed.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * 带回弹效果的ScrollView。
 *
 * 注意：使用本自定义控件时 ScrollView下面必须是且只有一个子View。
 */
public class ReBoundScrollView extends NestedScrollView {

    public interface MyScrollListener {
        void onMyScrollEvent(int action, float y);

        void setOutterNestedScrollingEnable(boolean enable);
    }

    class JumpInterpolator implements Interpolator {
        // 惯性因子
        private static final float FACTOR = 0.4F;

        @Override
        public float getInterpolation(float input) {
            // Decaying sine: input 0 gives sin(-pi/2) + 1 = 0, and the output then swings above
            // and below 1 with shrinking amplitude, settling toward 1.
            return (float) (Math.pow(2, -10.0 * input)
                    * Math.sin((input - FACTOR / 4.0f) * (2.0f * Math.PI)
                    / FACTOR) + 1);
        }

        private float bounce(float t) {
            return t * t * 8.0f;
        }

    }

    /**
     * Share of finger travel applied to the child: a drag of 100 px moves it 30 px.
     */
    private static final float MOVE_DELAY = 0.3f;
    private static final int ANIM_TIME = 800;
    private static final String TAG = "ReboundScrollView";

    /**
     * Drags of this size or more are ignored. It starts at 0, so until setMaxDeltaY gets a
     * positive value no drag moves the child.
     */
    private float maxDeltaY;  // 自定义最大滑动值
    /**
     * Drags smaller than this are ignored; set to 5 dp only in onFinishInflate.
     */
    private float minDeltaY;  // 自定义最小滑动值

    public void setMaxDeltaY(float maxDeltaY) {
        this.maxDeltaY = maxDeltaY;
    }

    public float getMaxDeltaY() {
        return maxDeltaY;
    }

    private View childView;    // 子View
    private MyScrollListener listener;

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
        minDeltaY = DMViewUtil.dip2px(5);
        setFocusable(false);
    }

    @Override
    public void fling(int velocityY) {
        // Halves the velocity, so flings cover less distance.
        super.fling(velocityY / 2);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        if (listener != null) {
            // Action -1 marks an overscroll report rather than a touch action.
            listener.onMyScrollEvent(-1, scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d("ReboundScrollView", "onlayout");
//        如果存在内容界面则解析
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
        if (childView != null) {
            // moveTo and resetViewLayout place the child relative to these bounds, so each layout
            // pass renews their baseline.
            originalRect.set(childView.getLeft(), childView.getTop(),
                    childView.getRight(), childView.getBottom());
        }
    }

    public boolean isShouldMove() {
        return shouldMove;
    }

    private Rect originalRect = new Rect();  // 子View的原始位置
    private boolean canPullDown;
    private boolean canPullUp;

    private boolean havaMoved;

    private float startY;

    private boolean shouldMove;

    private int changeY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        if (childView == null) {
            result = super.dispatchTouchEvent(ev);
            return result;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时判定可拉伸状态
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The animation starts from the child's current shifted top before resetViewLayout
                // puts it back, so it continues visibly from where the finger left off and returns
                // to 0. The listener gets the last accepted drag distance, not the final finger
                // position.
                if (havaMoved) {
                    // 手指抬起之后进行回弹操作
                    startReboundAnimation();
                    canPullDown = false;
                    canPullUp = false;
                    havaMoved = false;
                    resetViewLayout();
                    if (listener != null) {
                        listener.onMyScrollEvent(ev.getAction(), changeY);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canPullDown && !canPullUp) {
                    // Neither edge reached: the start point keeps moving so the distance counts
                    // from where an edge is first reached.
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }
                // 手指移动的距离
                int nowY = (int) (ev.getY() - startY);
                // Only displacements whose size is from minDeltaY up to, but not including, maxDeltaY continue.
                if (Math.abs(nowY) < minDeltaY || Math.abs(nowY) >= maxDeltaY) {
                    break;
                }
                // An upward drag hands scrolling to the outer container; the listener must be set
                // by then, as this call is not null-checked.
                if (nowY < 0) {
                    this.setNestedScrollingEnabled(false);
                    listener.setOutterNestedScrollingEnable(true);
                }

//                手指触摸拉出之后的距离。
                changeY = nowY;
                // Up drags need the bottom, down drags the top; content at both ends accepts
                // either. At the top only, a drag of -40 does not move the child.
                shouldMove = ((canPullUp && nowY < 0) || (canPullUp && canPullDown) || (canPullDown && nowY > 0));
                if (shouldMove) {
                    moveTo(nowY);
                    havaMoved = true;
                }
            default:
                break;
        }
        result = super.dispatchTouchEvent(ev);
        return result;

    }

    private void startReboundAnimation() {
        // From the current offset to 0 relative to the child: a child laid out 30 px below its
        // place animates from 30 to 0.
        TranslateAnimation anim = new TranslateAnimation(0, 0, childView.getTop() - originalRect.top, 0);
        anim.setDuration(ANIM_TIME);
        anim.setInterpolator(new JumpInterpolator());
        childView.startAnimation(anim);
    }

    /**
     * Same release as in dispatchTouchEvent, for callers outside the touch flow.
     */
    public void rebound() {
        startReboundAnimation();
        resetViewLayout();
    }

    public void animTo(int nowY) {
        // Animates from a y equal to the child's current top to 30% of nowY and holds the end
        // position; the child's layout is not changed.
        TranslateAnimation anim = new TranslateAnimation(0,0,childView.getTop(),(int) (nowY*MOVE_DELAY));
        anim.setDuration(500);
        anim.setFillAfter(true);
        childView.startAnimation(anim);
    }

    public void moveTo(int nowY) {
        int height = (int) (nowY * MOVE_DELAY);
        // Moves the laid-out child itself, not just its drawing.
        childView.layout(originalRect.left, originalRect.top + height, originalRect.right, originalRect.bottom + height);
    }

    private void resetViewLayout() {
        childView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
    }

    public void setListener(MyScrollListener listener) {
        this.listener = listener;
    }

    private boolean isCanPullDown() {
        // True at the top, or when the visible bottom, height + scrollY, is past the child's
        // height.
        return getScrollY() == 0 || childView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isCanPullUp() {
        // Bottom reached when the visible height without padding, plus the scroll, covers the
        // whole child.
        return getScrollY() + getHeight() - getPaddingTop()
                - getPaddingBottom() >= childView.getHeight();
    }
}
