/*
 * ButterKnife binding for OrderDetailTipWithTab. The constructor looks up four child views by id,
 * assigns them to the target's fields and routes taps on the notice row to onViewClicked; unbind
 * undoes all of it.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class OrderDetailTipWithTab_ViewBinding implements Unbinder {
  private OrderDetailTipWithTab target;

  private View llMsgTipView;

  public OrderDetailTipWithTab_ViewBinding(final OrderDetailTipWithTab target, View source) {
    this.target = target;

    target.llTipTitleViews = Utils.findRequiredViewAsType(source, R.id.ll_tip_title_views, "field 'llTipTitleViews'", LinearLayout.class);
    target.nivMsgIconTip = Utils.findRequiredViewAsType(source, R.id.niv_msg_icon_tip, "field 'nivMsgIconTip'", GAImageView.class);
    target.tvMsgTipContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_tip_content, "field 'tvMsgTipContent'", TextView.class);
    View view;
    // Looked up once as a plain View, so the same reference can be cast for the field and also
    // kept in llMsgTipView for removing the listener in unbind.
    view = Utils.findRequiredView(source, R.id.ll_msg_tip, "field 'llMsgTip' and method 'onViewClicked'");
    target.llMsgTip = Utils.castView(view, R.id.ll_msg_tip, "field 'llMsgTip'", LinearLayout.class);
    llMsgTipView = view;
    // Debounced listener; the instrumentation enter and exit calls wrap the call to the target's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked();
      NBSActionInstrumentation.onClickEventExit();}
    });
  }

  @Override
  public void unbind() {
    OrderDetailTipWithTab target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTipTitleViews = null;
    target.nivMsgIconTip = null;
    target.tvMsgTipContent = null;
    target.llMsgTip = null;

    llMsgTipView.setOnClickListener(null);
    llMsgTipView = null;
  }
}
