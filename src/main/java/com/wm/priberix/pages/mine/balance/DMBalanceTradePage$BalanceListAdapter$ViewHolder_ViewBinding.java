/*
 * Connects a record row's views to the list adapter's ViewHolder fields. The constructor looks up
 * each view by id in the row and stores it in the holder, throwing if a required view is absent or
 * of the wrong class. unbind clears the link and every field.
 */
package com.wm.priberix.pages.mine.balance;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class DMBalanceTradePage$BalanceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DMBalanceTradePage.BalanceListAdapter.ViewHolder holder;

  public DMBalanceTradePage$BalanceListAdapter$ViewHolder_ViewBinding(
      DMBalanceTradePage.BalanceListAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.rlRoot = Utils.findRequiredViewAsType(view, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    holder.tvSubtitle = Utils.findRequiredViewAsType(view, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    holder.tradeMoney = Utils.findRequiredViewAsType(view, R.id.trade_money, "field 'tradeMoney'", TextView.class);
    holder.tradeTime = Utils.findRequiredViewAsType(view, R.id.trade_time, "field 'tradeTime'", TextView.class);
    // The divider is taken as a plain View, so no type check applies to it.
    holder.vDivider = Utils.findRequiredView(view, R.id.v_divider, "field 'vDivider'");
  }

  @Override
  public void unbind() {
    DMBalanceTradePage.BalanceListAdapter.ViewHolder holder = this.holder;
    // unbind works only once: the holder reference is cleared first, so a second call finds null
    // and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.rlRoot = null;
    holder.tvTitle = null;
    holder.tvSubtitle = null;
    holder.tradeMoney = null;
    holder.tradeTime = null;
    holder.vDivider = null;
  }
}
