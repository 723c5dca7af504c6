/*
 * SmartRefreshLayout that applies one set of defaults from both constructors: a drag rate of 1.0,
 * with over-scroll bounce and over-scroll drag switched off, so XML and code instances behave
 * alike.
 */
package com.wm.priberix.views.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonSmartRefreshLayout extends SmartRefreshLayout {
    public CommonSmartRefreshLayout(Context context) {
        super(context);
        initLayout();
    }

    public CommonSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    // 统一的刷新布局默认配置
    private void initLayout() {
        setDragRate(1.0f);
        setEnableOverScrollBounce(false);
        setEnableOverScrollDrag(false);
    }
}
