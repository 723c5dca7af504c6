/*
 * Assigns OrderWaresView's recyclerView and ivMask from its inflated layout by id, and clears them
 * in unbind. The view's constructor relies on recyclerView being set here before it attaches the
 * layout manager and adapter.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class OrderWaresView_ViewBinding implements Unbinder {
  private OrderWaresView target;

  public OrderWaresView_ViewBinding(OrderWaresView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderWaresView target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivMask = null;
  }
}
