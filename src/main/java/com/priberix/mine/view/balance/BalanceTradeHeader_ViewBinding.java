/*
 * Fills BalanceTradeHeader's four view fields by looking up their ids in a source view, and clears
 * them again on unbind. The one-argument constructor uses the header itself as the source view.
 */
package com.priberix.mine.view.balance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.mine.R;

public class BalanceTradeHeader_ViewBinding implements Unbinder {
  private BalanceTradeHeader target;

  public BalanceTradeHeader_ViewBinding(BalanceTradeHeader target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType fails if no view with the id exists in source or if it is not of the
   * given class, so the header's layout must contain all four ids.
   */
  public BalanceTradeHeader_ViewBinding(BalanceTradeHeader target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_point_desc, "field 'tvDesc'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BalanceTradeHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvPoint = null;
    target.tvDesc = null;
    target.llBottom = null;
  }
}
