/*
 * Subclass of PaperButton that passes each of its three constructors to the superclass unchanged
 * and adds no behaviour of its own.
 */
package com.wm.priberix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.material.widget.PaperButton;

public class PriberixButton extends PaperButton {

    public PriberixButton(Context context) {
        super(context);
    }

    public PriberixButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriberixButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
