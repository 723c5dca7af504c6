/*
 * Binds the four TextViews of a trade-record row holder from the row view by id, and clears them
 * again on unbind. findRequiredViewAsType fails if a view with that id is missing or has another
 * type.
 */
package com.wm.priberix.pages.mine.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class MTCardTradeDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MTCardTradeDetailListAdapter.ViewHolder target;

  public MTCardTradeDetailListAdapter$ViewHolder_ViewBinding(MTCardTradeDetailListAdapter.ViewHolder target, View source
      ) {
    this.target = target;

    target.tradeDescribe = Utils.findRequiredViewAsType(source, R.id.trade_describe, "field 'tradeDescribe'", TextView.class);
    target.tradeId = Utils.findRequiredViewAsType(source, R.id.trade_id, "field 'tradeId'", TextView.class);
    target.tradeMoney = Utils.findRequiredViewAsType(source, R.id.trade_money, "field 'tradeMoney'", TextView.class);
    target.tradeTime = Utils.findRequiredViewAsType(source, R.id.trade_time, "field 'tradeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MTCardTradeDetailListAdapter.ViewHolder target = this.target;
    // unbind works once per binding. A second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradeDescribe = null;
    target.tradeId = null;
    target.tradeMoney = null;
    target.tradeTime = null;
  }
}
