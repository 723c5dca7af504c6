package com.wm.priberix.views;

import android.content.Context;
import android.util.AttributeSet;

/** The gradient button under the name the mine password page imports: the framework's {@link com.priberix.framework.views.GradientButton}. */
public class GradientButton extends com.priberix.framework.views.GradientButton {

    public GradientButton(Context context) {
        super(context);
    }

    public GradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
