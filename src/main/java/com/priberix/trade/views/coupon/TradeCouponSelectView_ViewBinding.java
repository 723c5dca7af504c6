/*
 * Butter Knife binding that fills the list and empty-view fields of a TradeCouponSelectView from a
 * view tree and clears them again on unbind; the target is held only until unbind runs.
 */
package com.priberix.trade.views.coupon;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.trade.R;
import com.priberix.ui.widget.GAEmptyView;

public class TradeCouponSelectView_ViewBinding implements Unbinder {
  private TradeCouponSelectView target;

  public TradeCouponSelectView_ViewBinding(TradeCouponSelectView target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType throws if the id is absent or the view has the wrong class, and the
   * error names the quoted field.
   */
  public TradeCouponSelectView_ViewBinding(TradeCouponSelectView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.available_address_lv, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
  }

  @Override
  public void unbind() {
    TradeCouponSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
  }
}
