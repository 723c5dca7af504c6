/*
 * Binds the shopping guide view's banner image, sliding tab strip and view pager to the views with
 * matching ids, failing if any of them is missing. On unbind it sets all three fields back to
 * null.
 */
package com.wm.priberix.pages.mine.user.view;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class ShoppingGuideView$$ViewBinder<T extends ShoppingGuideView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup casts the found view to the declared type of its field.
    target.ivShoppingGuideBanner = finder.castView(finder.findRequiredView(source, R.id.iv_shopping_guide_banner, "field 'ivShoppingGuideBanner'"), R.id.iv_shopping_guide_banner, "field 'ivShoppingGuideBanner'");
    target.pagerSlidingTabStrip = finder.castView(finder.findRequiredView(source, R.id.pager_sliding_tab_strip, "field 'pagerSlidingTabStrip'"), R.id.pager_sliding_tab_strip, "field 'pagerSlidingTabStrip'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.ivShoppingGuideBanner = null;
    target.pagerSlidingTabStrip = null;
    target.viewPager = null;
  }
}
