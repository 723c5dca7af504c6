/*
 * Adds nothing to the appframework scroll view; both constructors only forward to it.
 */
package com.priberix.garouter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The router's name of {@link com.priberix.appframework.view.DMMagicScrollView}.
 */
public class DMMagicScrollView extends com.priberix.appframework.view.DMMagicScrollView {

    public DMMagicScrollView(Context context) {
        super(context);
    }

    /**
     * XML inflation uses this constructor and passes it the layout's attributes.
     */
    public DMMagicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
