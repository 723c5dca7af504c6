/*
 * Binds the row views of a balance trade list holder: the constructor finds six views in the
 * inflated row by id and stores them in the holder's fields, and unbind sets those fields back to
 * null so the holder stops referring to the row.
 */
package com.priberix.mine.pages;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.mine.R;

public class DMBalanceTradePage$BalanceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DMBalanceTradePage.BalanceListAdapter.ViewHolder target;

  public DMBalanceTradePage$BalanceListAdapter$ViewHolder_ViewBinding(
      DMBalanceTradePage.BalanceListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when the id is absent from the
    // row.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tradeMoney = Utils.findRequiredViewAsType(source, R.id.trade_money, "field 'tradeMoney'", TextView.class);
    target.tradeTime = Utils.findRequiredViewAsType(source, R.id.trade_time, "field 'tradeTime'", TextView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
  }

  @Override
  public void unbind() {
    DMBalanceTradePage.BalanceListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tradeMoney = null;
    target.tradeTime = null;
    target.vDivider = null;
  }
}
