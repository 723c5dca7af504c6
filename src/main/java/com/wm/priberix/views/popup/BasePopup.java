/*
 * Wraps a PopupWindow for subclasses. The constructor creates the window, setContentView or
 * setContentLayout supplies its content, and configure, called afterwards, applies fixed settings.
 * Calling configure before any content is set throws IllegalStateException.
 */
package com.wm.priberix.views.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.wm.priberix.R;

public class BasePopup {
    protected Context context;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected WindowManager windowManager;
    protected Drawable background = null;

    public BasePopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * onInit runs before the settings below, so a subclass can choose background there; the
     * animation, wrap-content size, non-focusable and not-outside-touchable values then override
     * anything onInit set for them.
     */
    protected void configure() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onInit();
        if (background == null) {
            // With no background chosen, an empty BitmapDrawable is set instead.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setAnimationStyle(R.style.WindowRightInLeftAnim);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contentView);
    }

    public void setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(contentView);
    }

    public void setContentLayout(int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        View contentView = inflater.inflate(layoutResId, null);
        setContentView(contentView);
    }

    public void dismiss() {
        // Does nothing when the window is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected void onInit() {
    }
}
