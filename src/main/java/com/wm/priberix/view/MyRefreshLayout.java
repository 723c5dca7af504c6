/*
 * Keeps a SwipeRefreshLayout from stealing horizontal swipes from its children. dispatchTouchEvent
 * sees every event first, records the down point and flags the gesture as horizontal.
 * onInterceptTouchEvent then declines to intercept moves while the flag is set, so the child keeps
 * the gesture.
 */
package com.wm.priberix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.wm.priberix.util.DMLog;

/**
 * @业务 重写父类实现 List 右滑 与 刷新 横向滑动时SwipeRefresh 滑动冲突
 */
public class MyRefreshLayout extends SwipeRefreshLayout {
    private static final String TAG = MyRefreshLayout.class.getSimpleName();
    /** 是否是横向滑动	*/
    private boolean isHorizTouch = false;
    /** 默认滑动值   	*/
    private int mMinDis;
    /** 记录按下X坐标坐标	*/
    private float fx;
    /** 记录按下y坐标坐标	*/
    private float fy;
    
    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }
    
    public MyRefreshLayout(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context mContext) {
        ViewConfiguration vc = ViewConfiguration.get(mContext);
        // Touch slop is the system's minimum travel before movement counts as a drag; below it, no
        // gesture is marked horizontal.
        mMinDis = vc.getScaledTouchSlop();
        DMLog.i(TAG, "mMindis: " + mMinDis);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction() is compared unmasked, so secondary-pointer down and up events fall to
        // default and neither record a point nor clear the flag.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            fx = ev.getX();
            fy = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float detx = Math.abs(fx - ev.getX());
            float dety = Math.abs(fy - ev.getY());
            // The flag is set once x travel beats y travel and the slop. It stays set until
            // ACTION_UP or ACTION_CANCEL, so later vertical movement in the same gesture never
            // starts a refresh.
            if(dety < detx && detx > mMinDis) {
                isHorizTouch = true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isHorizTouch = false;
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // While the flag is set, moves are never intercepted, so the refresh pull cannot
            // start; otherwise SwipeRefreshLayout decides as usual.
            result = isHorizTouch ? false : super.onInterceptTouchEvent(ev);
            break;
        default:
            result = super.onInterceptTouchEvent(ev);
            break;
        }
        return result;
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
