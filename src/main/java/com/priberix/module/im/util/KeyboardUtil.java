/*
 * Watches global layout on the activity's decor view and tells one listener when the keyboard
 * shows or hides, calling it only when that state flips.
 */
package com.priberix.module.im.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：比较窗口可见区域与根视图高度的差
 */
public class KeyboardUtil {

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    private final View rootView;
    private KeyboardChangeListener listener;
    private boolean shown;

    public KeyboardUtil(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = rootView.getHeight();
                // The part of the view below the visible frame is taken as the keyboard. With a
                // height of 2000 and a frame bottom of 1200 that is 800, which is above a quarter
                // of the height (500), so the keyboard counts as shown.
                int keyboardHeight = height - r.bottom;
                boolean nowShown = keyboardHeight > height / 4;
                // State is tracked even with no listener, so setting a listener later does not
                // replay the current state.
                if (nowShown == shown || listener == null) {
                    shown = nowShown;
                    return;
                }
                shown = nowShown;
                if (nowShown) {
                    listener.onKeyboardShow(keyboardHeight);
                } else {
                    listener.onKeyboardHide();
                }
            }
        });
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }
}
