/*
 * Wires CheckoutTabView's ten annotated fields to views in its inflated layout and nulls them on
 * unbind. Fields typed ViewGroup, TextView or LinearLayout go through the typed lookup, which
 * fails at bind time if the id is missing or the view has another class. root only needs to exist.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutTabView_ViewBinding implements Unbinder {
  private CheckoutTabView target;

  public CheckoutTabView_ViewBinding(CheckoutTabView target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.order_confirm_tab_root, "field 'root'");
    // The view later casts these two layouts' params to LinearLayout.LayoutParams, which relies on
    // their parent in the layout being a LinearLayout. The type check here covers only the views
    // themselves.
    target.leftLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_tab_left_layout, "field 'leftLayout'", ViewGroup.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_tab_right_layout, "field 'rightLayout'", ViewGroup.class);
    target.tvTabLeft = Utils.findRequiredViewAsType(source, R.id.order_confirm_tab_left, "field 'tvTabLeft'", TextView.class);
    target.tvTabRight = Utils.findRequiredViewAsType(source, R.id.order_confirm_tab_right, "field 'tvTabRight'", TextView.class);
    target.tvTabLeftTips = Utils.findRequiredViewAsType(source, R.id.order_confirm_tab_left_tips, "field 'tvTabLeftTips'", TextView.class);
    target.tvTabRightTips = Utils.findRequiredViewAsType(source, R.id.order_confirm_tab_right_tips, "field 'tvTabRightTips'", TextView.class);
    target.tvTabRightTag = Utils.findRequiredViewAsType(source, R.id.order_confirm_tab_right_tag, "field 'tvTabRightTag'", TextView.class);
    // The view casts these two blocks' params to RelativeLayout.LayoutParams, so in the layout
    // they must sit directly inside a RelativeLayout. Their parent is not checked here.
    target.llLeftContent = Utils.findRequiredViewAsType(source, R.id.ll_left_content, "field 'llLeftContent'", LinearLayout.class);
    target.llRightContent = Utils.findRequiredViewAsType(source, R.id.ll_right_content, "field 'llRightContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckoutTabView target = this.target;
    // target is cleared first, so a second unbind throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.leftLayout = null;
    target.rightLayout = null;
    target.tvTabLeft = null;
    target.tvTabRight = null;
    target.tvTabLeftTips = null;
    target.tvTabRightTips = null;
    target.tvTabRightTag = null;
    target.llLeftContent = null;
    target.llRightContent = null;
  }
}
