/*
 * A single shared instance keeps one global-layout listener per activity, attached to that
 * activity's decor view. Each layout pass compares the visible window frame with the root view's
 * height to decide whether the keyboard is open, and the listener hears only when that answer
 * changes. The map keeps each activity until unregister removes it.
 */
package com.priberix.framework.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The soft keyboard: shows or hides it for a view, and tells a registered listener of an activity
 * when it opens or closes (with the height it covers, in pixels).
 */
public class InputMethodHelper {

    public interface OnInputMethodListener {
        void onInputMethodStatusChanged(boolean isShow, int translateDistance);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class loading makes
     * that thread-safe.
     */
    private static class InputMethodHelperHolder {
        private static final InputMethodHelper instance = new InputMethodHelper();
    }

    public static InputMethodHelper getInstance() {
        return InputMethodHelperHolder.instance;
    }

    private final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> layoutListeners = new HashMap<>();

    private InputMethodHelper() {
    }

    public void switchInputMethod(View view, boolean show) {
        if (view == null) {
            return;
        }
        AndroidUtil.isShowKeyboard(view.getContext(), view, show);
    }

    /**
     * The keyboard counts as open when it covers more than a quarter of the window.
     */
    public void register(Activity activity, final OnInputMethodListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        // Removes the activity's earlier listener, so a second register replaces the callbacks
        // instead of doubling them.
        unregister(activity);
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so layouts with the keyboard closed stay silent until it first opens.
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                int covered = height - visible.bottom;
                // Example: a root height of 2000 and a visible bottom of 1200 give covered 800,
                // which is above 500, so the keyboard counts as open with distance 800. A covered
                // 100 counts as closed.
                boolean isShow = covered > height / 4;
                if (isShow != shown) {
                    shown = isShow;
                    listener.onInputMethodStatusChanged(isShow, isShow ? covered : 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutListeners.put(activity, layoutListener);
    }

    public void unregister(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = layoutListeners.remove(activity);
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
