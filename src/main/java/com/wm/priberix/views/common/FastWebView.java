/*
 * Subclass of the com.tencent.smtt.sdk WebView that pauses itself when its window becomes GONE and
 * resumes when it is VISIBLE again. Two static counters, shared by every instance, count the
 * instances and the hidden ones, so timers are paused only once all instances are hidden. Any
 * instance becoming visible resumes them.
 */
package com.wm.priberix.views.common;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class FastWebView extends WebView {

    private static int instanceCount;
    private static int hiddenCount;
    private boolean hidden;

    public FastWebView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
        instanceCount++;
    }

    public FastWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        instanceCount++;
    }

    public FastWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        instanceCount++;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility == GONE) {
            onPause();
            hiddenCount++;
            hidden = true;
            // Example: with 3 instances, the first two GONE events bring the count to 1 and 2 and
            // leave timers running; the third brings it to 3 and pauses them.
            if(hiddenCount >= instanceCount) {
                pauseTimers();
            }
        } else if(visibility == VISIBLE) {
            onResume();
            resumeTimers();
            // Only a view counted as hidden leaves the count, so a first VISIBLE cannot cancel
            // another view's GONE. The count is clamped at 0.
            if (hidden) {
                hiddenCount = hiddenCount == 0 ? 0 : hiddenCount - 1;
            }
            hidden = false;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removing a destroyed instance from both counts lets the remaining hidden instances still
        // reach the pause threshold.
        instanceCount = instanceCount == 0 ? 0 : instanceCount - 1;
        if (hidden) {
            hiddenCount = hiddenCount == 0 ? 0 : hiddenCount - 1;
            hidden = false;
        }
    }
}
