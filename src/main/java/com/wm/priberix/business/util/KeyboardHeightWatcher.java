/*
 * Detects the soft keyboard opening and closing in an activity from how far the visible window
 * frame falls short of the screen height, and reports each change to registered listeners. It also
 * wraps AndroidUtil calls that show or hide the keyboard for an EditText. attach must run first,
 * since it stores the decor view and builds the layout listener that addListener registers and
 * clearListeners removes. Each global layout posts a measurement to the decor view, and the result
 * goes to every listener.
 */
package com.wm.priberix.business.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.priberix.framework.utils.AndroidUtil;

import java.util.ArrayList;

public class KeyboardHeightWatcher {

    public static void hideKeyboard(Context context, EditText editText) {
        boolean isFlat = false;
        AndroidUtil.isShowKeyboard(context, editText, isFlat);
    }

    public static void showKeyboard(Context context, EditText editText) {
        boolean isFlat = true;
        AndroidUtil.isShowKeyboard(context, editText, isFlat);
    }

    private ArrayList<KeyboardListener> listeners;
    private View decorView;
    /**
     * Last height gap measured while the keyboard counted as hidden, such as space taken by system
     * bars. Shown heights are reported relative to this value.
     */
    private int keyboardHeight;
    private int screenHeight;
    /**
     * One sixth of the screen height; a gap below it means the keyboard is hidden.
     */
    private int keyboardThreshold;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }

    private KeyboardHeightWatcher() {
        // Needed by singleton
    }

    public static KeyboardHeightWatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static KeyboardHeightWatcher INSTANCE = new KeyboardHeightWatcher();
    }


    /**
     * Calling attach again replaces decorView and layoutListener, and later addListener and
     * clearListeners calls act on the newest ones.
     */
    public void attach(Activity activity) {
        // Get screen height before layout
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        keyboardThreshold = screenHeight / 6;//一般虚拟键盘最小就很高的,然后总高度小于六分之一的就认为是软键盘高度了

        decorView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dispatchLayoutChange();
            }
        };
    }

    private void dispatchLayoutChange() {
        decorView.post(new Runnable() { //会有时间差，导致onGlobalLayout接口处无法获取到keyboard的状态
            @Override
            public void run() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                // Example: a screen of 1920 gives a threshold of 320. A hidden-state frame bottom
                // of 1800 stores 120 as the baseline. A later bottom of 1000 gives a gap of 920,
                // at or above 320, so listeners get 920 - 120 = 800.
                int heightDiff = screenHeight - r.bottom;
                if (heightDiff < keyboardThreshold) { //hide
                    keyboardHeight = heightDiff;
                    if (listeners != null && listeners.size() > 0) {
                        // Listeners must not add or remove listeners from inside these callbacks.
                        // The list is walked with a for-each loop, so such a change would throw
                        // ConcurrentModificationException.
                        for (KeyboardListener listener : listeners) {
                            if (listener != null) {
                                listener.onKeyboardHidden();
                            }
                        }
                    }
                } else if (listeners != null && listeners.size() > 0) {
                    for (KeyboardListener listener : listeners) {
                        if (listener != null) {
                            listener.onKeyboardShown(heightDiff - keyboardHeight);
                        }
                    }
                }
            }
        });
    }

    public void addListener(KeyboardListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
        // Removing the layout listener before adding it keeps it registered only once, however
        // many listeners are added.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Only the list changes here; the layout listener stays registered until clearListeners.
     */
    public void removeListener(KeyboardListener listener) {
        if (listeners != null) {
            int index = listeners.indexOf(listener);
            if (index >= 0) {
                listeners.remove(index);
            }
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
