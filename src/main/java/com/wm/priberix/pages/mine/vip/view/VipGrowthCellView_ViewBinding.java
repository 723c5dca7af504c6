/*
 * Assigns VipGrowthCellView's five view fields from the source view by id and required type;
 * unbind sets them to null and throws IllegalStateException if it is called a second time.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class VipGrowthCellView_ViewBinding implements Unbinder {

  private VipGrowthCellView target;

  public VipGrowthCellView_ViewBinding(VipGrowthCellView target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
  }

  @Override
  public void unbind() {
    VipGrowthCellView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields is what makes a second unbind fail the null check.
    this.target = null;

    target.rlRoot = null;
    target.ivBg = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvButton = null;
  }
}
