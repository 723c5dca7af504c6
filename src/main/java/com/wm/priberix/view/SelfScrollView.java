/*
 * A ScrollView that reports its vertical position to one registered OnScrollBottomListener each
 * time onScrollChanged runs. One change can fire more than one callback: onScrolling for offsets
 * above 0 and below the scroll range, onScollBottom once the viewport reaches the end of the
 * content, and onScollTop at offset 0.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.wm.priberix.util.DMLog;

/**
 * 自定义的ScrollView
 */
public class SelfScrollView extends ScrollView {

    private static final String TAG = SelfScrollView.class.getSimpleName();

    public SelfScrollView(Context context) {
        super(context);
    }

    public SelfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * onScollChanged监听器
     */
    public interface OnScrollBottomListener {

        public void onScrolling(int y, boolean isDown);
        public void onScollBottom();
        public void onScollTop();
    }

    private OnScrollBottomListener mBottomListener;

    public void setScrollBottomListener(OnScrollBottomListener scrollBottomListener) {
        this.mBottomListener = scrollBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        DMLog.d(TAG, "t: " + t + " oldt: " + oldt);
        // Only a growing offset counts as down, so a zero delta reports false.
        boolean isDown = (t - oldt > 0);
        if (getScrollY() != 0 && getScrollY() < computeVerticalScrollRange() && mBottomListener != null) {
            mBottomListener.onScrolling(getScrollY(), isDown);
        }

        // The viewport height plus the top offset is compared with the content range: with height
        // 800 and range 2000 this fires for t at or above 1200, and onScrolling has fired for the
        // same offset just before.
        if (getHeight() + t >= computeVerticalScrollRange() && mBottomListener != null) {
            mBottomListener.onScollBottom();
        }

        if (getScrollY() == 0 && mBottomListener != null) {
            mBottomListener.onScollTop();
        }

    }
}
