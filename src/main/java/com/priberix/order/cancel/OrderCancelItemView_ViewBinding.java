/*
 * Connects OrderCancelItemView's annotated fields to views found by id under a root view, and
 * makes the detail_more_rela row call pullOrPushClick when tapped. The click is wrapped by
 * NBSActionInstrumentation enter and exit calls around the handler. unbind nulls every field and
 * removes the listener, and it can succeed only once for each binding.
 */
package com.priberix.order.cancel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.order.R;
import com.wm.priberix.views.homepage.views.NestedListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderCancelItemView_ViewBinding implements Unbinder {
  private OrderCancelItemView target;

  private View detailMoreView;

  public OrderCancelItemView_ViewBinding(OrderCancelItemView target) {
    // The one-argument form searches the target itself as the root, which matches
    // ButterKnife.bind(this, this) in the view.
    this(target, target);
  }

  public OrderCancelItemView_ViewBinding(final OrderCancelItemView target, View view) {
    this.target = target;

    target.mOrderIdTV = Utils.findRequiredViewAsType(view, R.id.order_id_tv, "field 'mOrderIdTV'", TextView.class);
    target.mOrderTimeTV = Utils.findRequiredViewAsType(view, R.id.order_time_tv, "field 'mOrderTimeTV'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(view, R.id.order_cancel_goods_list, "field 'mListView'", NestedListView.class);
    // One lookup serves both the layout field and the click handler, and its error message names
    // both uses.
    View detailMore = Utils.findRequiredView(view, R.id.detail_more_rela, "field 'detailMoreLayout' and method 'pullOrPushClick'");
    target.detailMoreLayout = Utils.castView(detailMore, R.id.detail_more_rela, "field 'detailMoreLayout'", RelativeLayout.class);
    // Kept so unbind can detach the listener after the target's own field has been cleared.
    detailMoreView = detailMore;
    // ButterKnife's debouncing listener drops a click that arrives while another click is still
    // being handled.
    detailMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Enter and exit bracket the handler so the instrumentation records the click around
        // pullOrPushClick.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.pullOrPushClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.orderMoreDetailsTV = Utils.findRequiredViewAsType(view, R.id.detail_more_pull_push, "field 'orderMoreDetailsTV'", TextView.class);
    target.orderMoreIV = Utils.findRequiredViewAsType(view, R.id.detail_more_img, "field 'orderMoreIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderCancelItemView target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderIdTV = null;
    target.mOrderTimeTV = null;
    target.mListView = null;
    target.detailMoreLayout = null;
    target.orderMoreDetailsTV = null;
    target.orderMoreIV = null;

    detailMoreView.setOnClickListener(null);
    detailMoreView = null;
  }
}
