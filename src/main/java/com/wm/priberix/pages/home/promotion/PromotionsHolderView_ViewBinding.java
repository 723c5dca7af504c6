/*
 * Binds PromotionsHolderView's four fields to required views in its layout and nulls them in
 * unbind. No click handlers are attached.
 */
package com.wm.priberix.pages.home.promotion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class PromotionsHolderView_ViewBinding implements Unbinder {
  private PromotionsHolderView target;

  public PromotionsHolderView_ViewBinding(PromotionsHolderView target, View source) {
    this.target = target;

    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.promotion_remain_daycount, "field 'tvRemain'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activty_name, "field 'tvName'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.activty_dazhe, "field 'tvDiscount'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.promotion_img, "field 'ivImg'", GAImageView.class);
  }

  @Override
  public void unbind() {
    PromotionsHolderView target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemain = null;
    target.tvName = null;
    target.tvDiscount = null;
    target.ivImg = null;
  }
}
