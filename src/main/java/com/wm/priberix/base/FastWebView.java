/*
 * WebView that pauses itself when its window becomes GONE and resumes when VISIBLE, keeping static
 * counts of live and paused instances. Once every live instance is paused it also pauses timers,
 * which in WebView apply to all instances in the process; any instance becoming visible resumes
 * them. destroy must be called for the live count to drop.
 */
package com.wm.priberix.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * webview优化类：不可见时暂停当前WebView，所有WebView都暂停后再暂停定时器，可见时恢复。
 */
public class FastWebView extends WebView {

    /**
     * 用于统计当前有多少个活动的webview,
     */
    private static int activeViewCount = 0;

    /**
     * 用于统计当前有多少个被暂停的webview
     */
    private static int pausedViewCount = 0;

    /**
     * 当前webview是否已计入暂停数量
     */
    private boolean paused = false;

    public FastWebView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Each construction counts as live; without destroy the count never falls, so the
        // all-paused condition cannot be reached.
        activeViewCount++;
    }

    public FastWebView(Context context) {
        super(context);

        this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        activeViewCount++;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.GONE) { // 当前view不显示—— 将其进入休眠态
            this.onPause();

            pausedViewCount++;
            paused = true;

            // 当当前所有的webview都处于休眠态之后就全部进入休眠态
            if (pausedViewCount >= activeViewCount) {
                // Example: with two live views, the first going GONE gives 1 < 2 and timers keep
                // running; the second gives 2 >= 2 and timers pause.
                this.pauseTimers();
            }

        } else if (visibility == View.VISIBLE) { // 当前view显示—— 唤醒
            this.onResume();
            this.resumeTimers();
            if (paused) {
                // The paused flag makes only a view that was counted as paused decrement the
                // count, and the clamp keeps it from going below zero.
                pausedViewCount = pausedViewCount == 0 ? 0 : pausedViewCount - 1;
            }
            paused = false;
        }

    }

    /**
     *  覆写此方法用于统计WebView的活动数量
     */
    @Override
    public void destroy() {
        super.destroy();
        activeViewCount = activeViewCount == 0 ? 0 : activeViewCount - 1;
        if (paused) {
            pausedViewCount = pausedViewCount == 0 ? 0 : pausedViewCount - 1;
            paused = false;
        }
    }

}
