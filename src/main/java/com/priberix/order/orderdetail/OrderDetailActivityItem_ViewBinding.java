/*
 * Connects OrderDetailActivityItem to its inflated layout. It finds the required banner image
 * view, assigns it to the item's field, and attaches a debounced click listener that calls
 * onViewClicked between instrumentation enter and exit calls. unbind clears the field and the
 * listener and can run only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.priberix.order.orderdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderDetailActivityItem_ViewBinding implements Unbinder {
  private OrderDetailActivityItem target;

  private View netImageView;

  public OrderDetailActivityItem_ViewBinding(OrderDetailActivityItem target) {
    this(target, target);
  }

  public OrderDetailActivityItem_ViewBinding(final OrderDetailActivityItem target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent from the source view; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.net_image_view, "field 'netImageView' and method 'onViewClicked'");
    target.netImageView = Utils.castView(view, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    netImageView = view;
    // The listener is also kept in the netImageView field so unbind can remove it after the item's
    // own field is cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivityItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;

    netImageView.setOnClickListener(null);
    netImageView = null;
  }
}
