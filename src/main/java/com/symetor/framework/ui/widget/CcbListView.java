/*
 * A ListView adding no behavior; each constructor forwards its arguments unchanged to the matching
 * superclass constructor.
 */
package com.symetor.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 组件库的列表控件
 */
public class CcbListView extends ListView {

    public CcbListView(Context context) {
        super(context);
    }

    public CcbListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr is a theme attribute giving default styles.
     */
    public CcbListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
