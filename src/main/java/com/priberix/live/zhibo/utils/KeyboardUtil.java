package com.priberix.live.zhibo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells the live page when the soft keyboard shows (with its height in px) and hides, from the
 * visible frame of the activity's window: the part of the screen below the visible frame is the
 * keyboard. One listener at a time; init binds the activity whose window is watched.
 */
public class KeyboardUtil {

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    private static final KeyboardUtil instance = new KeyboardUtil();

    private View rootView;
    private KeyboardChangeListener listener;
    private boolean showing;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (rootView == null || listener == null) {
                return;
            }
            Rect frame = new Rect();
            rootView.getWindowVisibleDisplayFrame(frame);
            int screenHeight = rootView.getRootView().getHeight();
            int keyboardHeight = screenHeight - frame.bottom;
            // A small difference is the navigation bar, not a keyboard.
            boolean nowShowing = keyboardHeight > screenHeight / 5;
            if (nowShowing) {
                showing = true;
                listener.onKeyboardShow(keyboardHeight);
            } else if (showing) {
                showing = false;
                listener.onKeyboardHide();
            }
        }
    };

    private KeyboardUtil() {
    }

    public static KeyboardUtil getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootView = activity == null ? null : activity.getWindow().getDecorView();
        showing = false;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void addOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    /** Stops watching: the listener and the window are let go. */
    public void removeOnKeyboardChangeListener() {
        listener = null;
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            rootView = null;
        }
    }
}
