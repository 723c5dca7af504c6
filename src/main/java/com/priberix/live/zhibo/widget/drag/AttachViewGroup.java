/*
 * A rounded layout that can be dragged around inside its parent and, on release, snapped to the
 * nearer side edge. onInterceptTouchEvent records the down point and the parent's bounds. It takes
 * the gesture away from child views once the finger has moved at least the system touch slop. From
 * then on, onTouchEvent moves the view by the raw finger delta, kept inside the parent, and on
 * ACTION_UP animates x to a padded left or right edge. Both handlers share mScrolling, the raw
 * touch points and the cached parent size, and the ACTION_DOWN pass of onInterceptTouchEvent
 * resets these for each gesture.
 */
package com.priberix.live.zhibo.widget.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.live.R;

public class AttachViewGroup extends RoundRectLayout {

    private static final String TAG = AttachViewGroup.class.getSimpleName();
    /**
     * 是否滑动
     */
    private boolean mScrolling = false;
    /**
     * Read from the customIsAttach attribute, default true; when false, a released drag stays
     * where the finger left it.
     */
    private boolean customIsAttach;
    /**
     * When false, onTouchEvent neither moves nor snaps the view. Once onInterceptTouchEvent has
     * set mScrolling, though, the gesture is still consumed there without moving anything.
     */
    private boolean customIsDrag;

    private boolean isDrug = false;
    /**
     * 上次触及的点
     */
    private float mLastRawX;
    /**
     * Raw point of the last applied move; each accepted move shifts the view by the distance from
     * here, then stores the new point.
     */
    private float mLastRawY;
    /**
     * 本次触及的点
     */
    float mRawX;
    /**
     * Raw screen coordinates of the event being handled, written by both touch handlers.
     */
    float mRawY;
    /**
     * 父布局的高度
     */
    private int mRootMeasuredHeight = 0;
    /**
     * 父布局的宽度
     */
    private int mRootMeasuredWidth = 0;
    /**
     * 父布局的起始位置
     */
    private int mRootTopY = 0;
    /**
     * 距离边缘的距离
     */
    private int PADDING;
    /**
     * 靠边缩进动画的时间
     */
    private final int ANIMATOR_TIME = 0;
    /**
     * 开始触摸的X,Y
     */
    private float touchDownX;
    /**
     * Down point in view-local coordinates, compared with later local positions by
     * onInterceptTouchEvent.
     */
    private float touchDownY;
    /**
     * Raw down point. onTouchEvent measures slop against it because raw coordinates do not shift
     * when setX/setY move the view under the finger.
     */
    private float touchDownRawX;
    private float touchDownRawY;


    public AttachViewGroup(Context context) {
        this(context, null);
    }

    public AttachViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

        // Gap in pixels (10dp) left between the view and the parent's side when snapping.
        PADDING = AndroidUtil.dp2px(getContext(), 10);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // attrs is null when the view is built from code through the shorter constructors; the
        // defaults below then apply.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttachViewGroup);

        //当手指释放的时候，是否自动靠边，默认是true
        customIsAttach = a.getBoolean(R.styleable.AttachViewGroup_customIsAttach, true);
        customIsDrag = a.getBoolean(R.styleable.AttachViewGroup_customIsDrag, true);
        a.recycle();
    }

    /*
     * 先正常分发事件，然后始终消费该事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event, but returning true keeps the whole gesture coming here
        // even when nothing below consumed ACTION_DOWN.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 全程参与事件，是否拦截事件：移动超过 TouchSlop 时拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        DMLog.e(TAG, "action: " + event.getAction());
        switch (event.getAction()) {
            // Every gesture passes through here first, so this resets the drag flags and caches
            // the parent's size and window top for clamping in onTouchEvent.
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                mScrolling = false;
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                touchDownRawX = mRawX;
                touchDownRawY = mRawY;
                isDrug = false;
                mLastRawX = mRawX;
                mLastRawY = mRawY;
                ViewGroup view = (ViewGroup) getParent();
                if (null != view) {
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    mRootMeasuredHeight = view.getMeasuredHeight();
                    mRootMeasuredWidth = view.getMeasuredWidth();
                    mRootTopY = location[1];
                }
                DMLog.e(TAG, "ACTION_DOWN: " + mScrolling);
                break;
            case MotionEvent.ACTION_MOVE:
                DMLog.e(TAG, "touchDownX: " + touchDownX + "    " + event.getX());
                DMLog.e(TAG, "touchDownY: " + touchDownY + "    " + event.getY());
                DMLog.e(TAG, "getScaledTouchSlop(): " + ViewConfiguration.get(getContext()).getScaledTouchSlop());
                // Either axis reaching the slop counts: with a slop of 8px, a 3px horizontal and
                // 9px vertical move returns true. The framework then cancels the child and sends
                // the rest of the gesture to onTouchEvent.
                if (Math.abs(touchDownX - event.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        Math.abs(touchDownY - event.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mScrolling = true;
                } else {
                    mScrolling = false;
                }
                DMLog.e(TAG, "ACTION_MOVE: " + mScrolling);
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                DMLog.e(TAG, "ACTION_UP: " + mScrolling);
                break;
        }

        DMLog.e(TAG, "mScrolling: " + mScrolling);
        // Once this returns true it is not called again for the gesture, so mScrolling stays true
        // into onTouchEvent's ACTION_UP.
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DMLog.e(TAG, "action: 222 " + event.getAction());

        if (customIsDrag) {
            mRawX = event.getRawX();
            mRawY = event.getRawY();
            switch (event.getAction()) {
                //手指按下
                case MotionEvent.ACTION_DOWN:
                    DMLog.e(TAG, "ACTION_DOWN 22222: ");
                    // Reached only when no child consumed the down; repeats the caching done in
                    // onInterceptTouchEvent.
                    isDrug = false;
                    mLastRawX = mRawX;
                    mLastRawY = mRawY;
                    ViewGroup view = (ViewGroup) getParent();
                    if (null != view) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        mRootMeasuredHeight = view.getMeasuredHeight();
                        mRootMeasuredWidth = view.getMeasuredWidth();
                        mRootTopY = location[1];
                    }
                    break;
                //手指移动
                case MotionEvent.ACTION_MOVE:
                    DMLog.e(TAG, "ACTION_MOVE 22222: ");
                    // When no child took the down, later events skip onInterceptTouchEvent, so the
                    // slop test is repeated here with raw points.
                    if (!mScrolling && (Math.abs(mRawX - touchDownRawX) >= ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                            Math.abs(mRawY - touchDownRawY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
                        mScrolling = true;
                    }
                    //判断是否超出边界
                    if (mRawX < 0 || mRawX > mRootMeasuredWidth) {
                        // A finger outside the parent's width or window span stops moving the
                        // view. mLastRawX/mLastRawY are not updated, so the next in-bounds move
                        // applies the whole offset gathered meanwhile.
                        break;
                    }
                    if (mRawY < mRootTopY || mRawY > (mRootTopY + mRootMeasuredHeight)) {
                        break;
                    }
                    //偏移量
                    float dx = mRawX - mLastRawX;
                    float dy = mRawY - mLastRawY;

                    if (!isDrug) {
                        if (Math.sqrt(dx) < 16 && Math.sqrt(dy) < 16) {
                            isDrug = false;
                        } else {
                            isDrug = true;
                        }
                    }
                    //原始值
                    float oldX = getX();
                    float oldY = getY();

                    //新的位置
                    float newX = oldX + dx;
                    float newY = oldY + dy;

                    //边缘处理
                    float maxLeft = mRootMeasuredWidth - getWidth();
                    // Clamps the parent-relative position so the view stays fully inside: with a
                    // 1080px-wide parent and a 200px-wide view, maxLeft is 880 and a newX of 900
                    // becomes 880.
                    float maxTop = mRootMeasuredHeight - getHeight();
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > maxLeft) {
                        newX = maxLeft;
                    }
                    if (newY < 0) {
                        newY = 0;
                    } else if (newY > maxTop) {
                        newY = maxTop;
                    }

                    setX(newX);
                    setY(newY);

                    // The next delta is measured from this event, even when clamping held the view
                    // at an edge.
                    mLastRawX = mRawX;
                    mLastRawY = mRawY;

                    break;
                //手指松开
                case MotionEvent.ACTION_UP:
                    DMLog.e(TAG, "ACTION_UP 22222: ");
                    // Requiring mScrolling means a plain tap never snaps. The half-width test uses
                    // integer division, so with width 1080 a last point at x 540 or less goes to x
                    // = PADDING, and anything greater goes to 1080 minus the view width minus
                    // PADDING.
                    if (customIsAttach && mScrolling) {
                        if (mLastRawX <= (mRootMeasuredWidth / 2)) {
                            // ANIMATOR_TIME is 0, so the view lands on the edge at once.
                            animate().setInterpolator(new BounceInterpolator()).setDuration(ANIMATOR_TIME).x(PADDING).start();
                        } else {
                            animate().setInterpolator(new BounceInterpolator()).setDuration(ANIMATOR_TIME).x(mRootMeasuredWidth - getWidth() - PADDING).start();
                        }
                    }
                    break;
            }
        }

        DMLog.e(TAG, "isDrug 22222: " + isDrug);
        // While dragging, the event is consumed and super never sees it, so a drag's ACTION_UP
        // does not reach the normal view handling that would treat it as a click.
        return mScrolling ? mScrolling : super.onTouchEvent(event);
    }
}
