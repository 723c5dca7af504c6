/*
 * A ScrollView adding no behavior; each constructor forwards its arguments unchanged to the
 * matching superclass constructor.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 组件库的滚动容器
 */
public class CcbScrollView extends ScrollView {

    public CcbScrollView(Context context) {
        super(context);
    }

    /**
     * XML inflation calls this form with the tag's attributes.
     */
    public CcbScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcbScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
