/*
 * Assigns VipBonusPointHeader's four view fields from children of a source view, using required,
 * type-checked lookups by id, and unbind sets them back to null. Unbinding works once; a second
 * call throws IllegalStateException.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class VipBonusPointHeader_ViewBinding implements Unbinder {

  private VipBonusPointHeader target;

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
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields are nulled, so any repeat call fails the null check
    // above.
    this.target = null;

    target.rlRoot = null;
    target.tvPoint = null;
    target.tvPointDesc = null;
    target.llBottom = null;
  }
}
