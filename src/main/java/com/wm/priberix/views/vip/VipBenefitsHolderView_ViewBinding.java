package com.wm.priberix.views.vip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of VipBenefitsHolderView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class VipBenefitsHolderView_ViewBinding implements Unbinder {
  private VipBenefitsHolderView target;
  private View view_vip_benefit_item_root_layout;

  public VipBenefitsHolderView_ViewBinding(final VipBenefitsHolderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vip_benefit_item_root_layout, "method 'navigatorToDetails'");
    view_vip_benefit_item_root_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.navigatorToDetails();
      }
    });
  }

  @Override
  public void unbind() {
    VipBenefitsHolderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_vip_benefit_item_root_layout.setOnClickListener(null);
    view_vip_benefit_item_root_layout = null;
  }
}
