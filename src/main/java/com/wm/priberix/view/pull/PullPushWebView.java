/*
 * Adds nothing of its own: each constructor passes its arguments straight to the superclass, so
 * layouts can name the view under this package.
 */
package com.wm.priberix.view.pull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The activity screens' name of {@link com.wm.priberix.views.common.PullPushWebView}.
 */
public class PullPushWebView extends com.wm.priberix.views.common.PullPushWebView {

    public PullPushWebView(Context context) {
        super(context);
    }

    public PullPushWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullPushWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
