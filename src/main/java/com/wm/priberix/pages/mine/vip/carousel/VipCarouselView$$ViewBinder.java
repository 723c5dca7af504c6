/*
 * Finds the root, the carousel pager and its page indicator by id in source and stores them in the
 * matching fields, casting the two typed ones. unbind sets the three fields back to null.
 */
package com.wm.priberix.pages.mine.vip.carousel;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class VipCarouselView$$ViewBinder<T extends VipCarouselView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    // viewRoot is declared as a plain View, so it is stored without a cast.
    target.viewRoot = view;
    view = finder.findRequiredView(source, R.id.viewpager_carousel, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_carousel, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circleIndicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.circleIndicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.viewRoot = null;
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
