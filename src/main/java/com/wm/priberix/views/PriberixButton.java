/*
 * Adds no behaviour to PaperButton; each of its three constructors passes its arguments to the
 * matching superclass constructor, so it works from XML or from code.
 */
package com.wm.priberix.views;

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

    public PriberixButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
