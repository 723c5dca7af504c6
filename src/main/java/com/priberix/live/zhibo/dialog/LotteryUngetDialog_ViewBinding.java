/*
 * Binds LotteryUngetDialog's annotated view fields by looking up each id under a root view, and
 * wires the close view to the dialog's onClickClose. Each lookup is required, so a missing view or
 * one of another type fails at bind time with the quoted field or method description. unbind
 * reverses everything: it nulls the fields, detaches the close listener and refuses to run twice.
 */
package com.priberix.live.zhibo.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.live.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LotteryUngetDialog_ViewBinding implements Unbinder {
  private LotteryUngetDialog target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View ivCloseView;

  /**
   * With only the dialog given, views are looked up under its window's decor view, which holds the
   * content set in onCreate.
   */
  public LotteryUngetDialog_ViewBinding(LotteryUngetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LotteryUngetDialog_ViewBinding(final LotteryUngetDialog target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'rlResult'", RelativeLayout.class);
    target.rlResultEmpty = Utils.findRequiredViewAsType(source, R.id.rl_result_empty, "field 'rlResultEmpty'", RelativeLayout.class);
    target.tvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
    target.btEmpty = Utils.findRequiredViewAsType(source, R.id.bt_empty, "field 'btEmpty'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    ivCloseView = view;
    // The debouncing listener ignores a click that arrives too soon after another, so a quick
    // double tap calls onClickClose only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClickClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    LotteryUngetDialog target = this.target;
    // Clearing target first makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.recyclerView = null;
    target.rlContent = null;
    target.rlResult = null;
    target.rlResultEmpty = null;
    target.tvBottomTip = null;
    target.btEmpty = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
