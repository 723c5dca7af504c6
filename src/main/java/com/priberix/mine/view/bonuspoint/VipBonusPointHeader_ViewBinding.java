/*
 * Fills VipBonusPointHeader's four view fields by looking up their ids in a source view, and
 * clears them on unbind. The one-argument constructor searches the header itself.
 */
package com.priberix.mine.view.bonuspoint;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.mine.R;

public class VipBonusPointHeader_ViewBinding implements Unbinder {
  private VipBonusPointHeader target;

  public VipBonusPointHeader_ViewBinding(VipBonusPointHeader target) {
    this(target, target);
  }

  /**
   * Each lookup fails if the id is missing from source or the view has another class, so the
   * header's layout must provide all four.
   */
  public VipBonusPointHeader_ViewBinding(VipBonusPointHeader target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvPointDesc = Utils.findRequiredViewAsType(source, R.id.tv_point_desc, "field 'tvPointDesc'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VipBonusPointHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvPoint = null;
    target.tvPointDesc = null;
    target.llBottom = null;
  }
}
