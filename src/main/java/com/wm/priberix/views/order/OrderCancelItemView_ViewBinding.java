/*
 * Looks up each OrderCancelItemView view by id and stores it in the target's fields, and routes
 * clicks on the detail-more row to pullOrPushClick. The click goes through a debouncing listener,
 * between NBSActionInstrumentation enter and exit calls. unbind clears the fields and removes that
 * listener, and throws if called a second time.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.homepage.views.NestedListView;

public class OrderCancelItemView_ViewBinding implements Unbinder {
  private OrderCancelItemView target;

  /**
   * Kept so unbind can detach the click listener from the row.
   */
  private View viewDetailMore;

  public OrderCancelItemView_ViewBinding(final OrderCancelItemView target, View source) {
    this.target = target;

    View view;
    target.mOrderIdTV = Utils.findRequiredViewAsType(source, R.id.order_id_tv, "field 'mOrderIdTV'", TextView.class);
    target.mOrderTimeTV = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'mOrderTimeTV'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.order_cancel_goods_list, "field 'mListView'", NestedListView.class);
    // One lookup serves both the detailMoreLayout field and the click binding, and throws if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.detail_more_rela, "field 'detailMoreLayout' and method 'pullOrPushClick'");
    target.detailMoreLayout = Utils.castView(view, R.id.detail_more_rela, "field 'detailMoreLayout'", RelativeLayout.class);
    viewDetailMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // target is final so the anonymous listener can reach it.
        target.pullOrPushClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.orderMoreDetailsTV = Utils.findRequiredViewAsType(source, R.id.detail_more_pull_push, "field 'orderMoreDetailsTV'", TextView.class);
    target.orderMoreIV = Utils.findRequiredViewAsType(source, R.id.detail_more_img, "field 'orderMoreIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderCancelItemView target = this.target;
    // target is null after the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderIdTV = null;
    target.mOrderTimeTV = null;
    target.mListView = null;
    target.detailMoreLayout = null;
    target.orderMoreDetailsTV = null;
    target.orderMoreIV = null;

    // Detaching the listener stops the row from holding the target.
    viewDetailMore.setOnClickListener(null);
    viewDetailMore = null;
  }
}
