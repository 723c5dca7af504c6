package com.priberix.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.priberix.framework.views.GradientButton;

/**
 * The ui module's name of the framework's {@link GradientButton}: the main action button
 * (text on the orange gradient, rounded ends).
 */
public class GAButton extends GradientButton {

    public GAButton(Context context) {
        super(context);
    }

    public GAButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GAButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
