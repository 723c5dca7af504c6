/*
 * Binds the seven view fields of WareListCouponView by looking each one up by id under a source
 * view and casting it to the field's type, then clears them again in unbind. Each lookup is
 * required, so a missing or mistyped view fails at construction with a message naming the field.
 */
package com.priberix.live.zhibo.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.live.R;

public class WareListCouponView_ViewBinding implements Unbinder {
  private WareListCouponView target;

  /**
   * Uses the target itself as the root to search, matching the ButterKnife.bind(this, this) call
   * in the view.
   */
  public WareListCouponView_ViewBinding(WareListCouponView target) {
    this(target, target);
  }

  public WareListCouponView_ViewBinding(WareListCouponView target, View source) {
    this.target = target;

    target.rlCouponContent = Utils.findRequiredViewAsType(source, R.id.rl_coupon_content, "field 'rlCouponContent'", RelativeLayout.class);
    target.tvCouponValue = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tvCouponValue'", TextView.class);
    target.tvCouponDesc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tvCouponDesc'", TextView.class);
    target.tvCouponLimit = Utils.findRequiredViewAsType(source, R.id.tv_coupon_limit, "field 'tvCouponLimit'", TextView.class);
    target.tvCouponDate = Utils.findRequiredViewAsType(source, R.id.tv_coupon_date, "field 'tvCouponDate'", TextView.class);
    target.tvCouponGoUse = Utils.findRequiredViewAsType(source, R.id.tv_coupon_go_use, "field 'tvCouponGoUse'", TextView.class);
    target.tvCouponTag = Utils.findRequiredViewAsType(source, R.id.iv_coupon_tag, "field 'tvCouponTag'", GAImageView.class);
  }

  @Override
  public void unbind() {
    WareListCouponView target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCouponContent = null;
    target.tvCouponValue = null;
    target.tvCouponDesc = null;
    target.tvCouponLimit = null;
    target.tvCouponDate = null;
    target.tvCouponGoUse = null;
    target.tvCouponTag = null;
  }
}
