/*
 * Finds the strip's RecyclerView and mask image by id and assigns them to the view's fields.
 * unbind clears both fields once and throws if called again.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.order.R;

public class OrderWaresView_ViewBinding implements Unbinder {
  private OrderWaresView target;

  public OrderWaresView_ViewBinding(OrderWaresView target) {
    // With no separate source, the view itself is searched for its children.
    this(target, target);
  }

  public OrderWaresView_ViewBinding(OrderWaresView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderWaresView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeat unbind fails at the null check above because the target is cleared here.
    this.target = null;

    target.recyclerView = null;
    target.ivMask = null;
  }
}
