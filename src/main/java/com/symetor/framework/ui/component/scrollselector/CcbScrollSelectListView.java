/*
 * A ListView that installs a ScrollSelectItemClickListener on itself in both constructors, so that
 * listener handles taps. Setting another item click listener later replaces it.
 */
package com.symetor.framework.ui.component.scrollselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 滚动选择列表：点击的项滚动到选中位置（ScrollSelectItemClickListener）
 */
public class CcbScrollSelectListView extends ListView {

    public CcbScrollSelectListView(Context context) {
        super(context);
        setOnItemClickListener(new ScrollSelectItemClickListener(this));
    }

    public CcbScrollSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new ScrollSelectItemClickListener(this));
    }
}
