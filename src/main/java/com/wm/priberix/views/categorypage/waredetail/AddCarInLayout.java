/*
 * Passes each size change of this RelativeLayout to a single optional listener, with the new and
 * old width and height. Measuring and layout are left to RelativeLayout unchanged.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AddCarInLayout extends RelativeLayout {

    /**
     * Null until set, and while null no size change is reported. Only one listener is held, so
     * setting a new one replaces the old one.
     */
    private OnKeyboardChangeListener keyboardListener = null;

    public AddCarInLayout(Context context) {
        super(context);
    }

    public AddCarInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCarInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener runs after the superclass has handled the change. It fires on any size
        // change, including the first, when the old width and height are 0.
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardListener != null) {
            keyboardListener.onKeyboardChange(w, h, oldw, oldh);
        }
    }

    /**
     * 设置键盘状态变化回调
     */
    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * 键盘状态变化回调接口
     */
    public interface OnKeyboardChangeListener {
        void onKeyboardChange(int w, int h, int oldw, int oldh);
    }
}
