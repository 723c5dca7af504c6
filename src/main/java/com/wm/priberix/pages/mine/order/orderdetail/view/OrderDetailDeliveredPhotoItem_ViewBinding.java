/*
 * Binds the description and button text views of OrderDetailDeliveredPhotoItem and routes taps on
 * the button to its onViewClicked. Each tap is wrapped in NBSActionInstrumentation enter and exit
 * calls. The button is kept in clickedView so that unbind can remove the listener as well as null
 * the fields.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class OrderDetailDeliveredPhotoItem_ViewBinding implements Unbinder {
  private OrderDetailDeliveredPhotoItem target;

  private View clickedView;

  public OrderDetailDeliveredPhotoItem_ViewBinding(OrderDetailDeliveredPhotoItem target,
      View source) {
    this.target = target;

    View view;
    target.tvPhotoDes = Utils.findRequiredViewAsType(source, R.id.tv_photo_des, "field 'tvPhotoDes'", TextView.class);
    // The button is found once as a plain View, so the same instance is cast into the field and
    // also receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_photo_btn, "field 'tvPhotoBtn' and method 'onViewClicked'");
    target.tvPhotoBtn = Utils.castView(view, R.id.tv_photo_btn, "field 'tvPhotoBtn'", TextView.class);
    clickedView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not run
    // onViewClicked twice.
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
    OrderDetailDeliveredPhotoItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhotoDes = null;
    target.tvPhotoBtn = null;

    // The listener captures target, so without this line a tap on the button after unbind would
    // still call onViewClicked on the unbound item.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
