package com.wm.priberix.pages.common;

import android.content.Context;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;

/**
 * Base for pages in a page host. Subclasses record the scroll offset, and shown gates scroll
 * reporting.
 */
public abstract class CommonBusinessBaseView extends FrameLayout {
    public static final String BASE_TAG = CommonBusinessBaseView.class.getSimpleName();

    protected int screenHeight;
    protected int scrollDy;
    protected boolean shown;

    public CommonBusinessBaseView(Context context) {
        super(context);
        // The screen height is read once at construction and is not updated later.
        screenHeight = AndroidUtil.getScreenHeight(getContext());
    }

    public abstract void setData(String dataUrl);

    public abstract void scrollToTop();

    public void onWillBeShown() {
        DMLog.d(BASE_TAG, "onWillBeShown");
    }

    public void onDidShown() {
        DMLog.d(BASE_TAG, "onDidShown");
        // shown must be set before subclass work that depends on it. Subclasses therefore call
        // super first.
        shown = true;
    }

    public void onDidHidden() {
        DMLog.d(BASE_TAG, "onDidHidden");
        shown = false;
    }

    /**
     * The view becomes its pager's current page: it is told it will be shown and then that it is.
     */
    public void activate() {
        onWillBeShown();
        onDidShown();
    }

    /**
     * The view stops being its pager's current page.
     */
    public void deactivate() {
        onDidHidden();
    }

    public int getScrollDy() {
        return scrollDy;
    }
}
