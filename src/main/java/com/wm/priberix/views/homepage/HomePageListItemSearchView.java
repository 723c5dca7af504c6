/*
 * Wraps a HomePageSearchView as a home page list item: initView creates it and adds it as content,
 * setData passes the config and the item's businessInfo on to it, and clearBackground removes its
 * drawable background.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;

/**
 * 首页搜索框
 */

public class HomePageListItemSearchView extends HomePageListItemView implements ScanResultHandler {
    private HomePageSearchView searchView;

    public HomePageListItemSearchView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        searchView = new HomePageSearchView(context);
        addContent(searchView);
    }

    public void setData(IndexConfigPo item) {
        searchView.setConfigPo(item, businessInfo);
    }

    @Override
    public void clearBackground() {
        searchView.setDrawableBackground(null);
    }
}
