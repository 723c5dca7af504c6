/*
 * Gives the appframework pull-to-refresh view a router name; both constructors forward unchanged.
 */
package com.priberix.garouter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The router's name of {@link com.priberix.appframework.view.PullToRefreshView}.
 */
public class PullToRefreshView extends com.priberix.appframework.view.PullToRefreshView {

    public PullToRefreshView(Context context) {
        super(context);
    }

    /**
     * Inflating this class from an XML layout goes through this constructor.
     */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
