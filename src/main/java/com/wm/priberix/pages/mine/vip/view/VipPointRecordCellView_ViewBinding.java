/*
 * Assigns the five views that VipPointRecordCellView marks with BindView, looked up in that view's
 * inflated layout, and clears them again in unbind.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class VipPointRecordCellView_ViewBinding implements Unbinder {
  private VipPointRecordCellView target;

  public VipPointRecordCellView_ViewBinding(VipPointRecordCellView target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    // vDivider is a plain View, so only its presence is checked and not its class. A missing id
    // still throws.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
  }

  @Override
  public void unbind() {
    VipPointRecordCellView target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvPoint = null;
    target.vDivider = null;
  }
}
