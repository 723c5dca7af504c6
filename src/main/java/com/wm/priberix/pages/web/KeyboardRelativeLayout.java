/*
 * Notifies at most one registered listener after every layout pass, which callers can use to react
 * when the visible area changes, such as when the soft keyboard opens.
 */
package com.wm.priberix.pages.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardRelativeLayout extends RelativeLayout {

    private OnLayoutChangedListener keyboardListener;

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called after super.onLayout, so children already have their new positions; it fires on
        // every pass, whether or not changed is true.
        if (keyboardListener != null) {
            keyboardListener.onLayoutChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A new listener replaces the old one, and null stops the callbacks.
     */
    public void setSoftKeyboardListener(OnLayoutChangedListener listener) {
        this.keyboardListener = listener;
    }

    // 自己定义键盘监听器
    public interface OnLayoutChangedListener {
        public void onLayoutChanged();
    }

}
