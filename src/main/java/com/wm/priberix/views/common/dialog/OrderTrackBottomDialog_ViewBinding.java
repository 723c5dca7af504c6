/*
 * Binds the order-track dialog's views. The constructor looks up the timeline view and the close
 * control in the source view and routes close clicks to onViewClicked. unbind clears both
 * references and may run only once.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderTimeLineView;

public class OrderTrackBottomDialog_ViewBinding implements Unbinder {
  private OrderTrackBottomDialog target;

  private View closeView;

  public OrderTrackBottomDialog_ViewBinding(final OrderTrackBottomDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the layout lacks this id or the view is not an OrderTimeLineView.
    target.timelineListView = Utils.findRequiredViewAsType(source, R.id.timeline_list_view, "field 'timelineListView'", OrderTimeLineView.class);
    view = Utils.findRequiredView(source, R.id.fl_close, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener filters rapid repeated clicks, and the instrumentation enter and
    // exit calls wrap the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    OrderTrackBottomDialog target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timelineListView = null;

    // Removing the listener drops the anonymous listener's hold on the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
