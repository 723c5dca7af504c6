/*
 * Connects OrderDetailStatusItem's annotated fields to the views in its inflated layout and routes
 * taps on the right-arrow container to onViewClicked. The constructor looks up each required view
 * by id under source and assigns it straight into the target's package-visible fields. It also
 * keeps the arrow view so that unbind can detach that view's listener. unbind clears every field
 * and the listener, and it throws if called a second time.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.FoldTextView;
import com.wm.priberix.views.order.MTCardTipView;
import com.priberix.order.view.WeOnTimeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderDetailStatusItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private OrderDetailStatusItem target;

  /**
   * Arrow container held only so unbind can remove its click listener.
   */
  private View view2131427536;

  public OrderDetailStatusItem_ViewBinding(OrderDetailStatusItem target) {
    // Uses the item itself as the lookup root, since the item inflates its layout into itself.
    this(target, target);
  }

  public OrderDetailStatusItem_ViewBinding(final OrderDetailStatusItem target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the id is absent from the
    // layout, so layout and field list must stay in step.
    target.tvOrderStateTip = Utils.findRequiredViewAsType(source, R.id.tv_order_state_tip, "field 'tvOrderStateTip'", TextView.class);
    target.llOrderStateTip = Utils.findRequiredView(source, R.id.ll_order_state_tip, "field 'llOrderStateTip'");
    target.tvOrderStateDes = Utils.findRequiredViewAsType(source, R.id.tv_order_state_des_count_time, "field 'tvOrderStateDes'", TextView.class);
    target.foldTextView = Utils.findRequiredViewAsType(source, R.id.fold_text_view, "field 'foldTextView'", FoldTextView.class);
    target.tipNetImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'tipNetImageView'", GAImageView.class);
    target.mtCardTipView = Utils.findRequiredViewAsType(source, R.id.mtcard_tip_view, "field 'mtCardTipView'", MTCardTipView.class);
    target.weOnTimeView = Utils.findRequiredViewAsType(source, R.id.we_on_time_view, "field 'weOnTimeView'", WeOnTimeView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
    // The arrow needs the plain View twice, for the field and for the listener, so it is found
    // once and reused.
    view = Utils.findRequiredView(source, R.id.fl_right_arrow, "field 'flRightArrow' and method 'onViewClicked'");
    target.flRightArrow = view;
    view2131427536 = view;
    // The debouncing listener suppresses rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    OrderDetailStatusItem target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderStateTip = null;
    target.llOrderStateTip = null;
    target.tvOrderStateDes = null;
    target.foldTextView = null;
    target.tipNetImageView = null;
    target.mtCardTipView = null;
    target.weOnTimeView = null;
    target.ivRightArrow = null;
    target.flRightArrow = null;
    target.divider = null;

    // Detaching the listener drops the listener's reference to the target.
    view2131427536.setOnClickListener(null);
    view2131427536 = null;
  }
}
