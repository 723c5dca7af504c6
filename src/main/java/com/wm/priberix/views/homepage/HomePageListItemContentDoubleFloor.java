/*
 * Shows a content floor with a title row and at most two content items. Each setData call passes
 * the config to the title view, clears the container and builds fresh DoubleContentItemView
 * instances from the first one or two sub-configs.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.views.DoubleContentItemView;

public class HomePageListItemContentDoubleFloor extends HomePageListItemView {
    @BindView(R.id.content_title_view) HomePageListItemViewContentTitle mContentTitle;
    @BindView(R.id.common_content_container) LinearLayout mRootView;

    public HomePageListItemContentDoubleFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_content_double_floor, contentLayout);
        ButterKnife.bind(this, this);
    }

    public void setData(IndexConfigPo configPo) {
        mContentTitle.setData(configPo);

        // The container is cleared first because the floor can receive data more than once;
        // without this, items from earlier calls would stay alongside the new ones.
        mRootView.removeAllViews();
        int size = configPo.subConfigList.size();
        // A single entry gives one item. Two or more show indices 0 and 1 only, and later
        // entries are not shown. An empty list shows no item.
        if(size == 1) {
            DoubleContentItemView itemView = new DoubleContentItemView(getContext());
            // Each item receives its slot index before its data.
            itemView.setCurrentPosition(0);
            itemView.setData(configPo.subConfigList.get(0));
            mRootView.addView(itemView);
        } else if(size > 1) {
            for(int i = 0; i < 2; i++) {
                DoubleContentItemView itemView = new DoubleContentItemView(getContext());
                itemView.setCurrentPosition(i);
                itemView.setData(configPo.subConfigList.get(i));
                mRootView.addView(itemView);
            }
        }
    }
}
