/*
 * A WebView that acts as a nested-scrolling child and ties its scroll position to an optional
 * pull-to-refresh container. Refresh is enabled only while the page is at the top; at any other
 * position it is disabled so a downward drag scrolls the page. Each touch move is first offered to
 * the nested-scrolling parent, and downward drags past the top are reported to it as unconsumed
 * scroll. Page script can switch on horizontal mode through a JavaScript bridge; that bypasses the
 * nested-scroll handling and reports the page as horizontally scrollable.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.tencent.smtt.sdk.WebView;
import com.wm.priberix.views.PullToRefreshLottieView;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;

public class HomeBusinessWebView extends WebView implements NestedScrollingChild {
    /**
     * Holds one of two refresh container types. onScrollChanged picks the matching call with
     * instanceof, and nothing happens when it is null.
     */
    private View pullToRefreshView;
    /**
     * Passed as the offset-in-window array in both dispatch calls, so it holds how far the view
     * moved on screen.
     */
    private final int[] consumedOffset = new int[2];
    /**
     * Passed as the consumed array to dispatchNestedPreScroll, so index 1 holds the vertical
     * distance the parent took.
     */
    private final int[] nestedOffset = new int[2];
    private int lastTouchY;
    /**
     * volatile because the JavaScript bridge writes it off the UI thread while touch handling
     * reads it on the UI thread.
     */
    private volatile boolean horizontalScrollingEnabled = false;
    private NestedScrollingChildHelper nestedScrollHelper;
    private OnScrollChangedCallback scrollChangedCallback;

    public HomeBusinessWebView(Context context) {
        this(context, null);
    }

    public HomeBusinessWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBusinessWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before setNestedScrollingEnabled, because that override delegates to the helper.
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // Makes JsBridge callable from page script under the name in JsBridge.NAME.
        addJavascriptInterface(new HomeBusinessWebView.JsBridge(), JsBridge.NAME);
    }

    public void setPullToRefreshView(PullToRefreshLottieView pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    public void setPullToRefreshView(CommonSmartRefreshLayout pullToRefreshView) {
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    protected void onScrollChanged(int l, final int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching scrollY 0 gives the gesture back to the refresh container; any other offset
        // takes it away.
        if (t == 0) {
            if (pullToRefreshView instanceof PullToRefreshLottieView) {
                ((PullToRefreshLottieView) pullToRefreshView).setPullEnable(true);
            } else if (pullToRefreshView instanceof CommonSmartRefreshLayout) {
                ((CommonSmartRefreshLayout) pullToRefreshView).setEnableRefresh(true);
            }
        } else {
            if (pullToRefreshView instanceof PullToRefreshLottieView) {
                ((PullToRefreshLottieView) pullToRefreshView).setPullEnable(false);
            } else if (pullToRefreshView instanceof CommonSmartRefreshLayout) {
                ((CommonSmartRefreshLayout) pullToRefreshView).setEnableRefresh(false);
            }
        }
        // The callback receives the new position and the change since the last position.
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScrolled(l, t, l - oldl, t - oldt);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In horizontal mode no nested-scroll calls are made, and the WebView handles the event
        // alone.
        if (horizontalScrollingEnabled) {
            return super.onTouchEvent(event);
        }
        int eventAction = MotionEventCompat.getActionMasked(event);
        int y = (int) event.getY();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up, which scrolls the content down.
                int deltaY = lastTouchY - y;
                int range = getScrollY();
                // The parent may consume part of the drag first, and only the remainder is treated
                // as the page's own.
                if (dispatchNestedPreScroll(0, deltaY, nestedOffset, consumedOffset)) {
                    deltaY -= nestedOffset[1];
                }
                // Shifting by the window offset keeps the next delta measured relative to the view
                // after the parent moved it.
                lastTouchY = y - consumedOffset[1];
                // Only downward drags are reported. Example: scrollY 30 and deltaY -50 give oldY
                // 0, dyConsumed -30 and dyUnconsumed -20, and that leftover 20px goes to the
                // parent.
                if (deltaY < 0) {
                    int oldY = Math.max(0, range + deltaY);
                    int dyConsumed = oldY - range;
                    int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, consumedOffset)) {
                        lastTouchY -= consumedOffset[1];
                    }
                }
                break;
        }
        // The event always reaches the WebView afterwards, so its own scrolling and clicks still
        // work.
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }


    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * 这个方法是js动态设置水平是否能滑动
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports true for both directions while page script has enabled horizontal scrolling, so
        // containers that query this leave horizontal drags to the page.
        if (horizontalScrollingEnabled) {
            return true;
        }
        return super.canScrollHorizontally(direction);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        scrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScrolled(int l, int t, int dl, int dt);
    }

    class JsBridge {

        public static final String NAME = "WebViewController";

        public JsBridge() {}

        @JavascriptInterface
        public void setHorizontalScrolling(boolean enable) {
            horizontalScrollingEnabled = enable;
        }
    }
}
