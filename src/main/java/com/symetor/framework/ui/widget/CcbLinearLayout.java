/*
 * A LinearLayout adding no behavior; each constructor forwards its arguments unchanged to the
 * matching superclass constructor.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 组件库的线性布局
 */
public class CcbLinearLayout extends LinearLayout {

    public CcbLinearLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this form.
     */
    public CcbLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
