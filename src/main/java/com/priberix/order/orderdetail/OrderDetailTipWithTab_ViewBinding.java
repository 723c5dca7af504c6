/*
 * Binds OrderDetailTipWithTab's four view fields and sends taps on the notice row to
 * onViewClicked; unbind undoes both. The notice row is looked up once as a plain View for the
 * listener and then cast to LinearLayout for its field. A second unbind throws.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class OrderDetailTipWithTab_ViewBinding implements Unbinder {
  private OrderDetailTipWithTab target;

  private View view2131427642;

  /**
   * Uses the tip view itself as the lookup root, matching how it inflates its layout into itself.
   */
  public OrderDetailTipWithTab_ViewBinding(OrderDetailTipWithTab target) {
    this(target, target);
  }

  public OrderDetailTipWithTab_ViewBinding(final OrderDetailTipWithTab target, View source) {
    this.target = target;

    View view;
    target.llTipTitleViews = Utils.findRequiredViewAsType(source, R.id.ll_tip_title_views, "field 'llTipTitleViews'", LinearLayout.class);
    target.nivMsgIconTip = Utils.findRequiredViewAsType(source, R.id.niv_msg_icon_tip, "field 'nivMsgIconTip'", GAImageView.class);
    target.tvMsgTipContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_tip_content, "field 'tvMsgTipContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_msg_tip, "field 'llMsgTip' and method 'onViewClicked'");
    // castView fails with a message naming the field if the view under that id is not a
    // LinearLayout.
    target.llMsgTip = Utils.castView(view, R.id.ll_msg_tip, "field 'llMsgTip'", LinearLayout.class);
    view2131427642 = view;
    // The debouncing listener suppresses rapid repeat taps before calling onViewClicked.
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
    OrderDetailTipWithTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used up, so a repeat call hits the throw above.
    this.target = null;

    target.llTipTitleViews = null;
    target.nivMsgIconTip = null;
    target.tvMsgTipContent = null;
    target.llMsgTip = null;

    // Removing the listener drops its reference to the target.
    view2131427642.setOnClickListener(null);
    view2131427642 = null;
  }
}
