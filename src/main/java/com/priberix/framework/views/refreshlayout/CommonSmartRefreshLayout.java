/*
 * Sets up a SmartRefreshLayout with a 1:1 drag rate and with both overscroll bounce and overscroll
 * drag turned off, from either constructor.
 */
package com.priberix.framework.views.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommonSmartRefreshLayout extends SmartRefreshLayout {

    public CommonSmartRefreshLayout(Context context) {
        super(context);
        init();
    }

    public CommonSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the super constructor, so these three values replace whatever the super
     * constructor set.
     */
    private void init() {
        setDragRate(1);//显示下拉高度/手指真实下拉高度=阻尼效果
        setEnableOverScrollBounce(false); //禁止越界拖动
        setEnableOverScrollDrag(false);
    }
}
