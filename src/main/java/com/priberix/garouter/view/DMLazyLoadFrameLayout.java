/*
 * Exposes the appframework lazy-load layout under the router's package, adding no behaviour of its
 * own.
 */
package com.priberix.garouter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The router's name of {@link com.priberix.appframework.view.DMLazyLoadFrameLayout}.
 */
public class DMLazyLoadFrameLayout extends com.priberix.appframework.view.DMLazyLoadFrameLayout {

    public DMLazyLoadFrameLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so XML layouts can name the router's class.
     */
    public DMLazyLoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
