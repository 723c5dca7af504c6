/*
 * Looks up the root, pager and indicator views of a banner carousel by id and stores them in the
 * target's fields, failing when one is absent; unbind clears the same three fields.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class BannerCarouselView$$ViewBinder<T extends com.wm.priberix.views.homepage.venderservice.BannerCarouselView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    target.viewRoot = view;
    view = finder.findRequiredView(source, R.id.viewpager_carousel, "field 'mViewPager'");
    // castView converts the found view to the field's declared type, and uses the id and
    // description only to report a mismatch.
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
