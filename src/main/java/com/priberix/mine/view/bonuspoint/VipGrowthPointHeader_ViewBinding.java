/*
 * Fills VipGrowthPointHeader's four view fields from their ids in a source view, and nulls them on
 * unbind. The one-argument constructor searches the header itself for the views.
 */
package com.priberix.mine.view.bonuspoint;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.mine.R;

public class VipGrowthPointHeader_ViewBinding implements Unbinder {
  private VipGrowthPointHeader target;

  public VipGrowthPointHeader_ViewBinding(VipGrowthPointHeader target) {
    this(target, target);
  }

  /**
   * Each lookup fails if the id is absent from source or the view has another class, so the
   * header's layout must contain rl_root, tv_point, tv_point_desc and tv_bottom_label.
   */
  public VipGrowthPointHeader_ViewBinding(VipGrowthPointHeader target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvPointDesc = Utils.findRequiredViewAsType(source, R.id.tv_point_desc, "field 'tvPointDesc'", TextView.class);
    target.tvBottomLabel = Utils.findRequiredViewAsType(source, R.id.tv_bottom_label, "field 'tvBottomLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    VipGrowthPointHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvPoint = null;
    target.tvPointDesc = null;
    target.tvBottomLabel = null;
  }
}
