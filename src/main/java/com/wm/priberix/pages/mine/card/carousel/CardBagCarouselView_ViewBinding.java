/*
 * Looks up the root view, pager and page indicator by id in the inflated layout and assigns them
 * to the carousel view's fields, failing if any is absent or of the wrong type. unbind clears
 * those fields and may run only once; a second call throws IllegalStateException because the
 * stored target is nulled first.
 */
package com.wm.priberix.pages.mine.card.carousel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;

public class CardBagCarouselView_ViewBinding implements Unbinder {
  private CardBagCarouselView target;

  public CardBagCarouselView_ViewBinding(CardBagCarouselView target, View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_carousel, "field 'mViewPager'", AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'mIndicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    CardBagCarouselView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
