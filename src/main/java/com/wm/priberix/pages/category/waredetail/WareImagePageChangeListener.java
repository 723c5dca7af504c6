/*
 * Only page selection matters here: the selected index goes straight to the page's circle
 * indicator, while scroll progress and scroll state are ignored.
 */
package com.wm.priberix.pages.category.waredetail;

import android.support.v4.view.ViewPager;

/**
 * The mini detail's picture pager: the indicator follows the page shown.
 */
final class WareImagePageChangeListener implements ViewPager.OnPageChangeListener {

    private final WareDetailMiniPage page;

    WareImagePageChangeListener(WareDetailMiniPage page) {
        this.page = page;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is passed as is, so the indicator's positions must follow the pager's page
        // order.
        page.circleIndicator.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
