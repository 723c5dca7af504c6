/*
 * Assigns VipCarouselView's three view fields by id. viewRoot uses findRequiredView without a type
 * because the field is a plain View. unbind nulls the fields and can run only once.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.waredetailapi.guess.LineIndicator;

public class VipCarouselView_ViewBinding implements Unbinder {

  private VipCarouselView target;

  public VipCarouselView_ViewBinding(VipCarouselView target, View source) {
    this.target = target;

    target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_carousel, "field 'mViewPager'", AutoScrollViewPager.class);
    target.lineIndicator = Utils.findRequiredViewAsType(source, R.id.lineIndicator, "field 'lineIndicator'", LineIndicator.class);
  }

  @Override
  public void unbind() {
    VipCarouselView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any repeat unbind throw at the check above.
    this.target = null;

    target.viewRoot = null;
    target.mViewPager = null;
    target.lineIndicator = null;
  }
}
