/*
 * Connects ProvinceItemView's provinceTV and areaList fields to child views found by id in source.
 * unbind sets both fields back to null and forgets the target, so a second call throws.
 */
package com.wm.priberix.pages.home.storeaddr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.common.LabelsView;

public class ProvinceItemView_ViewBinding implements Unbinder {
  private ProvinceItemView target;

  public ProvinceItemView_ViewBinding(ProvinceItemView target, View source) {
    this.target = target;

    // The description string is used in ButterKnife's error when the view is missing or has a
    // different type.
    target.provinceTV = Utils.findRequiredViewAsType(source, R.id.province_tv, "field 'provinceTV'", TextView.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.area_list, "field 'areaList'", LabelsView.class);
  }

  @Override
  public void unbind() {
    ProvinceItemView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.provinceTV = null;
    target.areaList = null;
  }
}
