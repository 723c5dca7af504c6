/*
 * A TextView adding no behavior; each constructor forwards its arguments unchanged to the matching
 * superclass constructor.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 组件库的文本控件
 */
public class CcbTextView extends TextView {

    /**
     * Without attrs, only theme and default styles apply.
     */
    public CcbTextView(Context context) {
        super(context);
    }

    public CcbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
