/*
 * Looks up the carousel's root view, auto-scrolling pager and circle indicator by id in the
 * inflated layout, and stores them on the carousel view. unbind sets the same three fields back to
 * null. No click listeners are attached here, because the carousel view sets the pager's
 * page-click listener itself.
 */
package com.wm.priberix.views.homepage.carousel;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class HomePageCarouselView$$ViewBinder<T extends HomePageCarouselView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.viewRoot = finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        target.mViewPager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager_carousel, "field 'mViewPager'"), R.id.viewpager_carousel, "field 'mViewPager'");
        target.mIndicator = (CirclePageIndicator) finder.castView((View) finder.findRequiredView(source, R.id.circleIndicator, "field 'mIndicator'"), R.id.circleIndicator, "field 'mIndicator'");
    }

    @Override
    public void unbind(T target) {
        target.viewRoot = null;
        target.mViewPager = null;
        target.mIndicator = null;
    }
}
