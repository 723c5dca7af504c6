/*
 * Binds an OrderDetailStatusItem to its layout. Ten views are assigned to fields by id through
 * required-view lookups that throw if an id is missing or has the wrong type, and the right-arrow
 * frame also forwards clicks to onViewClicked. unbind nulls every field, detaches the arrow's
 * listener and throws if called twice.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.order.MTCardTipView;
import com.wm.priberix.views.order.WeOnTimeView;

public class OrderDetailStatusItem_ViewBinding implements Unbinder {
  private OrderDetailStatusItem target;

  private View viewFlRightArrow;

  public OrderDetailStatusItem_ViewBinding(final OrderDetailStatusItem target, View source) {
    this.target = target;

    View view;
    target.tvOrderStateTip = Utils.findRequiredViewAsType(source, R.id.tv_order_state_tip, "field 'tvOrderStateTip'", TextView.class);
    // llOrderStateTip and divider are plain View fields, so they are looked up without a type
    // check.
    target.llOrderStateTip = Utils.findRequiredView(source, R.id.ll_order_state_tip, "field 'llOrderStateTip'");
    // The field name differs from its id, and it is the id tv_order_state_des_count_time that must
    // exist in the layout.
    target.tvOrderStateDes = Utils.findRequiredViewAsType(source, R.id.tv_order_state_des_count_time, "field 'tvOrderStateDes'", TextView.class);
    target.foldTextView = Utils.findRequiredViewAsType(source, R.id.fold_text_view, "field 'foldTextView'", FoldTextView.class);
    target.tipNetImageView = Utils.findRequiredViewAsType(source, R.id.tip_net_image_view, "field 'tipNetImageView'", GAImageView.class);
    target.mtCardTipView = Utils.findRequiredViewAsType(source, R.id.mtCardTipView, "field 'mtCardTipView'", MTCardTipView.class);
    target.weOnTimeView = Utils.findRequiredViewAsType(source, R.id.weOnTimeView, "field 'weOnTimeView'", WeOnTimeView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'ivRightArrow'", ImageView.class);
    // The arrow frame is both a field and a click target, so one lookup serves both. The view is
    // also kept in viewFlRightArrow for unbind.
    view = Utils.findRequiredView(source, R.id.fl_right_arrow, "field 'flRightArrow' and method 'onViewClicked'");
    target.flRightArrow = view;
    viewFlRightArrow = view;
    // The debouncing listener drops rapid repeat clicks, and the instrumentation enter and exit
    // calls bracket the no-argument handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    OrderDetailStatusItem target = this.target;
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

    // Detaching the listener releases the item captured by the anonymous listener class.
    viewFlRightArrow.setOnClickListener(null);
    viewFlRightArrow = null;
  }
}
