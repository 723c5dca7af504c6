/*
 * Fills DMCardWMCouponView's list and empty-view fields by id lookup in a source view, which by
 * default is the target itself; a missing view or wrong type fails at once. unbind nulls both
 * fields, and a second unbind throws IllegalStateException.
 */
package com.priberix.mine.view.coupon;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.mine.R;
import com.priberix.ui.widget.GAEmptyView;

public class DMCardWMCouponView_ViewBinding implements Unbinder {
  private DMCardWMCouponView target;

  public DMCardWMCouponView_ViewBinding(DMCardWMCouponView target) {
    this(target, target);
  }

  public DMCardWMCouponView_ViewBinding(DMCardWMCouponView target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
  }

  @Override
  public void unbind() {
    DMCardWMCouponView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
  }
}
