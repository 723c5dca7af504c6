/*
 * Assigns the six SearchWareListHeaderBrandView fields by id through ButterKnife's Utils lookups.
 * An inflated layout that lacks any of these ids makes the constructor fail. unbind nulls every
 * field and the target, so the view cannot be used through these fields afterwards.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.categorypage.waredetail.BrandFollowButtonView;

public class SearchWareListHeaderBrandView_ViewBinding implements Unbinder {
  private SearchWareListHeaderBrandView target;

  public SearchWareListHeaderBrandView_ViewBinding(SearchWareListHeaderBrandView target,
      View source) {
    this.target = target;

    // This field is looked up as a plain View with no type check; the other five are checked
    // against their declared classes.
    target.mBrandAdLayout = Utils.findRequiredView(source, R.id.mBrandAdLayout, "field 'mBrandAdLayout'");
    target.mBrandAdLogo = Utils.findRequiredViewAsType(source, R.id.brand_logo, "field 'mBrandAdLogo'", GAImageView.class);
    target.mBrandAdImg = Utils.findRequiredViewAsType(source, R.id.brand_ad_img, "field 'mBrandAdImg'", GAImageView.class);
    target.mBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mBrandName'", TextView.class);
    target.tvBrandFans = Utils.findRequiredViewAsType(source, R.id.tv_brand_fans, "field 'tvBrandFans'", TextView.class);
    target.btFollow = Utils.findRequiredViewAsType(source, R.id.bt_follow, "field 'btFollow'", BrandFollowButtonView.class);
  }

  @Override
  public void unbind() {
    SearchWareListHeaderBrandView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBrandAdLayout = null;
    target.mBrandAdLogo = null;
    target.mBrandAdImg = null;
    target.mBrandName = null;
    target.tvBrandFans = null;
    target.btFollow = null;
  }
}
