/*
 * Wraps a HomePageNearStoreView as this list item's content. refreshData pushes the current values
 * of the inherited businessInfo and indexConfig fields into it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;

public class HomePageListItemNearStoreView extends HomePageListItemView {

    public HomePageListItemNearStoreView(Context context) {
        super(context);
        initView(context);
    }

    private HomePageNearStoreView nearStoreView;

    @Override
    protected void initView(Context context) {
        super.initView(context);
        nearStoreView = new HomePageNearStoreView(context);
        addContent(nearStoreView);
    }

    public void refreshData() {
        nearStoreView.setData(businessInfo, indexConfig);
    }
}
