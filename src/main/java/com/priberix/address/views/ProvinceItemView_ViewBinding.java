/*
 * Assigns ProvinceItemView's two view fields from views found by id under the source view, failing
 * if either view is missing or has the wrong type. unbind nulls those fields and can run only
 * once.
 */
package com.priberix.address.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.address.R;

public class ProvinceItemView_ViewBinding implements Unbinder {
  private ProvinceItemView target;

  public ProvinceItemView_ViewBinding(ProvinceItemView target) {
    // Uses the target itself as the root to search.
    this(target, target);
  }

  public ProvinceItemView_ViewBinding(ProvinceItemView target, View source) {
    this.target = target;

    target.provinceTV = Utils.findRequiredViewAsType(source, R.id.province_tv, "field 'provinceTV'", TextView.class);
    target.areaList = Utils.findRequiredViewAsType(source, R.id.area_list, "field 'areaList'", LabelsView.class);
  }

  @Override
  public void unbind() {
    ProvinceItemView target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.provinceTV = null;
    target.areaList = null;
  }
}
