/*
 * Binds CouponGiftSelectView's list and empty view: the constructor finds each by id in the source
 * view and assigns it to the target's package-private field, and unbind clears both.
 */
package com.wm.priberix.views.cart.coupon;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;

public class CouponGiftSelectView_ViewBinding implements Unbinder {
  private CouponGiftSelectView target;

  public CouponGiftSelectView_ViewBinding(CouponGiftSelectView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.available_address_lv, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
  }

  @Override
  public void unbind() {
    CouponGiftSelectView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
  }
}
