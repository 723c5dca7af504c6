/*
 * A seven-column grid measured with a huge AT_MOST height, so it reports its full content height
 * and can sit inside a list row without scrolling itself.
 */
package com.symetor.framework.ui.component.calendar;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * 放在列表行中的日期网格，按内容撑开高度，不自己滚动
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
        setNumColumns(7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
