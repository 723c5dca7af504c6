/*
 * Butter Knife binding for WareDetailBaseInfoView: the constructor copies each child found by id
 * in source into the matching field of target, and unbind clears those fields again. The ids and
 * field names here must stay in step with the @BindView annotations on the view class.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.WareCountSmallView;

public class WareDetailBaseInfoView_ViewBinding implements Unbinder {
  private WareDetailBaseInfoView target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is missing from source or its
   * view has another type, so a layout that drops one of these ids fails at bind time.
   */
  public WareDetailBaseInfoView_ViewBinding(WareDetailBaseInfoView target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_waredetail_name, "field 'tvName'", PromiseTextView.class);
    target.tvAdvertise = Utils.findRequiredViewAsType(source, R.id.tv_waredetail_advertise, "field 'tvAdvertise'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_waredetail_price, "field 'tvPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_waredetail_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_promotion_label, "field 'tvLabel'", TextView.class);
    target.tvLabelExtra = Utils.findRequiredViewAsType(source, R.id.tv_promotion_label_extra, "field 'tvLabelExtra'", TextView.class);
    target.tvSold = Utils.findRequiredViewAsType(source, R.id.tv_waredetail_sold, "field 'tvSold'", TextView.class);
    target.rlCartLayout = Utils.findRequiredViewAsType(source, R.id.rl_cart_layout, "field 'rlCartLayout'", RelativeLayout.class);
    target.countSmallView = Utils.findRequiredViewAsType(source, R.id.v_count_small_view, "field 'countSmallView'", WareCountSmallView.class);
    target.countGroupSmallView = Utils.findRequiredViewAsType(source, R.id.v_group_count_small_view, "field 'countGroupSmallView'", WareCountSmallView.class);
    target.vAddShopCart = Utils.findRequiredViewAsType(source, R.id.v_add_shop_cart, "field 'vAddShopCart'", GradientButton.class);
  }

  @Override
  public void unbind() {
    WareDetailBaseInfoView target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAdvertise = null;
    target.tvPrice = null;
    target.tvOriginPrice = null;
    target.tvLabel = null;
    target.tvLabelExtra = null;
    target.tvSold = null;
    target.rlCartLayout = null;
    target.countSmallView = null;
    target.countGroupSmallView = null;
    target.vAddShopCart = null;
  }
}
