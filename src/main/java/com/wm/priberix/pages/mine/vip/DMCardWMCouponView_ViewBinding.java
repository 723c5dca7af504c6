/*
 * Fills DMCardWMCouponView's bound list and empty-view fields from a source view, and clears them
 * again on unbind.
 */
package com.wm.priberix.pages.mine.vip;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;

public class DMCardWMCouponView_ViewBinding implements Unbinder {
  private DMCardWMCouponView target;

  public DMCardWMCouponView_ViewBinding(DMCardWMCouponView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view found is not of
    // the given type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", GAEmptyView.class);
  }

  @Override
  public void unbind() {
    DMCardWMCouponView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;
  }
}
