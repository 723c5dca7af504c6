/*
 * Connects an OrderDetailActivityItem to its niv_bg view. It assigns the view to netImageView and
 * routes clicks on it to onViewClicked. The source view is kept so that unbind can remove the
 * click listener as well as clear the field.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class OrderDetailActivityItem_ViewBinding implements Unbinder {
  private OrderDetailActivityItem target;

  /**
   * The view that owns the click listener, kept only so unbind can detach it.
   */
  private View netImageViewSource;

  public OrderDetailActivityItem_ViewBinding(final OrderDetailActivityItem target, View source) {
    this.target = target;

    View view;
    // The lookup is done once, then the result is cast for the field and reused for the listener,
    // so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.niv_bg, "field 'netImageView' and method 'onViewClicked'");
    target.netImageView = Utils.castView(view, R.id.niv_bg, "field 'netImageView'", GAImageView.class);
    netImageViewSource = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The enter and exit calls bracket onViewClicked so the instrumentation library records
        // the click. Exit runs only if onViewClicked returns normally.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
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

    // Removing the listener stops a later click from calling onViewClicked on a target whose
    // fields are already cleared.
    netImageViewSource.setOnClickListener(null);
    netImageViewSource = null;
  }
}
