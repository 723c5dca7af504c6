package com.priberix.framework.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's name of the app's text with a leading promise tag
 * (com.wm.priberix.views.PromiseTextView, which does the work).
 */
public class PromiseTextView extends com.wm.priberix.views.PromiseTextView {

    public PromiseTextView(Context context) {
        super(context);
    }

    public PromiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromiseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
