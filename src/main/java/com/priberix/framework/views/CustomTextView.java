package com.priberix.framework.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's name of the app's text view that tells when it is pressed
 * (com.wm.priberix.views.common.CustomTextView, which does the work).
 */
public class CustomTextView extends com.wm.priberix.views.common.CustomTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
