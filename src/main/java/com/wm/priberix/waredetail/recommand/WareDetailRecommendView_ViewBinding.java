/*
 * ButterKnife binding for the recommendation carousel: the constructor assigns the pager,
 * container and indicator fields by id lookup, and unbind clears them.
 */
package com.wm.priberix.waredetail.recommand;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.waredetailapi.guess.LineIndicator;

public class WareDetailRecommendView_ViewBinding implements Unbinder {
  private WareDetailRecommendView target;

  public WareDetailRecommendView_ViewBinding(WareDetailRecommendView target, View source) {
    this.target = target;

    // A lookup throws at bind time if the id is absent from the inflated layout or the view has a
    // different type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'pager'", AutoScrollViewPager.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.lIndicator = Utils.findRequiredViewAsType(source, R.id.l_indicator, "field 'lIndicator'", LineIndicator.class);
  }

  @Override
  public void unbind() {
    WareDetailRecommendView target = this.target;
    // Unbinding twice throws, because the target reference is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.rlContainer = null;
    target.lIndicator = null;
  }
}
