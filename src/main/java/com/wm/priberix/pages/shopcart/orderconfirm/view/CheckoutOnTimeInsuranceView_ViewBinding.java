/*
 * Connects a CheckoutOnTimeInsuranceView to the children of its inflated layout. The constructor
 * looks up each of the nine ids in source and stores each view in the matching package-visible
 * field, and unbind clears those fields again. ButterKnife.bind in the view's initView creates
 * this object, passing the view itself as both target and source.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutOnTimeInsuranceView_ViewBinding implements Unbinder {
  private CheckoutOnTimeInsuranceView target;

  public CheckoutOnTimeInsuranceView_ViewBinding(CheckoutOnTimeInsuranceView target, View source) {
    this.target = target;

    // A required lookup raises an error naming the quoted field when its id is absent. The AsType
    // variant also fails when the view found has another class. root stays a plain View, so it
    // needs no cast.
    target.root = Utils.findRequiredView(source, R.id.order_confirm_on_time_root, "field 'root'");
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_title_layout, "field 'titleLayout'", ViewGroup.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_label, "field 'tvLabel'", TextView.class);
    target.nivTitle = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_icon, "field 'nivTitle'", GAImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_desc, "field 'tvDesc'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_agreement, "field 'tvAgreement'", TextView.class);
    target.ivAgreement = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_agreement_icon, "field 'ivAgreement'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.order_confirm_on_time_toggle, "field 'button'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    CheckoutOnTimeInsuranceView target = this.target;
    // A second unbind fails instead of clearing twice. The target reference is dropped before the
    // fields are nulled, so the binding holds nothing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.titleLayout = null;
    target.tvLabel = null;
    target.nivTitle = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvAgreement = null;
    target.ivAgreement = null;
    target.button = null;
  }
}
