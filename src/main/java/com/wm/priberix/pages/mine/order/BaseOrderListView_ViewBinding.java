/*
 * Fills the order list view's list, refresh layout and empty view fields from the inflated layout
 * by id, throwing if any view is missing or of the wrong type. unbind nulls those fields and
 * clears its stored target, so a second call throws IllegalStateException.
 */
package com.wm.priberix.pages.mine.order;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.views.refreshlayout.CommonSmartRefreshLayout;

public class BaseOrderListView_ViewBinding implements Unbinder {
  private BaseOrderListView target;

  public BaseOrderListView_ViewBinding(BaseOrderListView target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mPullToRefreshView'", CommonSmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", GAEmptyView.class);
  }

  @Override
  public void unbind() {
    BaseOrderListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mPullToRefreshView = null;
    target.emptyView = null;
  }
}
