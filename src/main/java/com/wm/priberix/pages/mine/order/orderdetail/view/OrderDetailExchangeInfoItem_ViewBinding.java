/*
 * Connects an OrderDetailExchangeInfoItem to its inflated views. The constructor looks up the four
 * annotated fields by id and routes clicks on the copy view to onViewClicked, and unbind reverses
 * both. The copy view is kept in a field only so that unbind can detach its listener.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class OrderDetailExchangeInfoItem_ViewBinding implements Unbinder {
  private OrderDetailExchangeInfoItem target;

  private View viewTvCopy;

  public OrderDetailExchangeInfoItem_ViewBinding(final OrderDetailExchangeInfoItem target, View source) {
    this.target = target;

    View view;
    target.tvExchangeCode = Utils.findRequiredViewAsType(source, R.id.v_exchange_code, "field 'tvExchangeCode'", TextView.class);
    target.ivExchangeQrCode = Utils.findRequiredViewAsType(source, R.id.iv_exchange_qr_code, "field 'ivExchangeQrCode'", ImageView.class);
    target.tvCodeId = Utils.findRequiredViewAsType(source, R.id.tv_code_id, "field 'tvCodeId'", TextView.class);
    target.llItemBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_bottom_container, "field 'llItemBottomContainer'", LinearLayout.class);
    // The copy view gets only a click listener and has no field on the item. The lookup throws if
    // the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    viewTvCopy = view;
    // The debouncing listener drops rapid repeat clicks, and the instrumentation enter and exit
    // calls bracket the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailExchangeInfoItem target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExchangeCode = null;
    target.ivExchangeQrCode = null;
    target.tvCodeId = null;
    target.llItemBottomContainer = null;

    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
  }
}
