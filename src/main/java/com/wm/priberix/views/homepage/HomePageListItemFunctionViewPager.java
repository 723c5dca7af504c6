/*
 * Hosts a HomePageFunctionViewPager as a home-page list item's content: the constructor creates
 * and adds the pager, and setData forwards data to it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.List;

public class HomePageListItemFunctionViewPager extends HomePageListItemView {
    private HomePageFunctionViewPager functionViewPager;

    public HomePageListItemFunctionViewPager(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        super.initView(context);

        functionViewPager = new HomePageFunctionViewPager(context);
        addContent(functionViewPager);
    }

    /**
     * Sets the data shown by the function view pager.
     */
    public void setData(IndexConfigPo indexConfigPo, List<IndexConfigPo> configPoList) {
        // Passes along the businessInfo inherited from HomePageListItemView, as it is held when
        // setData runs.
        functionViewPager.setData(indexConfigPo,configPoList,businessInfo);
    }
}
