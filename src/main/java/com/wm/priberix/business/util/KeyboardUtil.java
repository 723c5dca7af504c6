/*
 * One shared KeyboardUtil tracks a single decor view at a time. init binds it to an activity's
 * window, and addOnKeyboardChangeListener installs a global-layout listener on that view. Each
 * layout pass compares the visible frame with the view height to decide whether a keyboard is up.
 * State is reset by removeOnKeyboardChangeListener, by a new init, or when the decor view
 * detaches, and the static show and hide helpers do not touch it.
 */
package com.wm.priberix.business.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and tells one listener when the keyboard of the activity
 * given to init() opens or closes (its height is read from the visible window frame).
 */
public class KeyboardUtil {
    private static KeyboardUtil instance;

    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private KeyboardChangeListener listener;
    /**
     * The last height reported, 0 while hidden; only a change from it triggers a callback.
     */
    private int keyboardHeight;

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    public static synchronized KeyboardUtil getInstance() {
        if (instance == null) {
            instance = new KeyboardUtil();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Calls must go init first, then addOnKeyboardChangeListener, because init drops any
        // earlier listener along with the old layout hook.
        removeOnKeyboardChangeListener();
        rootView = activity.getWindow().getDecorView();
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing itself makes this run once; the rootView check skips cleanup when a
                // later init has already moved to another window.
                v.removeOnAttachStateChangeListener(this);
                if (rootView == v) {
                    removeOnKeyboardChangeListener();
                    rootView = null;
                }
            }
        });
    }

    public void addOnKeyboardChangeListener(KeyboardChangeListener changeListener) {
        this.listener = changeListener;
        // With no root the listener is only stored; with a layout hook already installed, the new
        // listener just replaces the old one.
        if (rootView == null || layoutListener != null) {
            return;
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                rootView.getWindowVisibleDisplayFrame(frame);
                // The keyboard height is what the visible frame leaves below it: a root 2400 high
                // with a frame bottom of 1500 gives 900, above 400, so shown; a frame bottom of
                // 2280 gives 120, taken as hidden.
                int height = rootView.getHeight() - frame.bottom;
                // Less than a sixth of the window is taken by system bars, not a keyboard.
                boolean shown = height > rootView.getHeight() / 6;
                int newHeight = shown ? height : 0;
                if (newHeight != keyboardHeight && listener != null) {
                    if (shown) {
                        listener.onKeyboardShow(newHeight);
                    } else {
                        listener.onKeyboardHide();
                    }
                }
                // Kept up to date even with no listener, so a listener added later is told only of
                // the next change.
                keyboardHeight = newHeight;
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeOnKeyboardChangeListener() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
        listener = null;
        keyboardHeight = 0;
    }

    private static InputMethodManager imm(Context context) {
        // A null context gives a null manager, which the callers treat as nothing to do.
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Focus comes first, as the input method only shows for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hands on to the app's util.KeyboardUtil, which hides the keyboard of the view's window. */
    public static void hideKeyboard(Context context, View view) {
        if (context != null && view != null) {
            com.wm.priberix.util.KeyboardUtil.hideKeyboard(context, view);
        }
    }

    /** Also takes the focus from the view when clearFocus is set. */
    public static void hideKeyboard(Context context, View view, boolean clearFocus) {
        hideKeyboard(context, view);
        if (clearFocus && view != null) {
            view.clearFocus();
        }
    }

    /** Hides the keyboard of the activity's focused view, if any. */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideKeyboard(context, focus);
            }
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }
}
