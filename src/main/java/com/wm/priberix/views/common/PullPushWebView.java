package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the ware detail screens that tells its listener how far the page has moved from its
 * top, within the range set with setRange (the screens fade their title bar in over that range).
 */
public class PullPushWebView extends WebView {

    /** Told of every move of the page: offset is the page's distance from its top, 0..range. */
    public interface OnTouchEventMoveListener {
        void onTouchEventMove(int offset, int range);
    }

    private int range;
    private OnTouchEventMoveListener onTouchEventMoveListener;

    public PullPushWebView(Context context) {
        super(context);
    }

    public PullPushWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullPushWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setOnTouchEventMoveListener(OnTouchEventMoveListener listener) {
        this.onTouchEventMoveListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onTouchEventMoveListener != null) {
            onTouchEventMoveListener.onTouchEventMove(Math.min(Math.max(t, 0), range), range);
        }
    }
}
