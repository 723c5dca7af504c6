package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * Pager of the order detail page: its views (trace, then details) titled by
 * R.array.order_detail_tab_titles for the tab strip.
 */
public class OrderPagerAdapter extends ViewPagerAdapter {

    public OrderPagerAdapter(Context context, List<View> views) {
        super(views, context.getResources().getStringArray(R.array.order_detail_tab_titles));
    }
}
