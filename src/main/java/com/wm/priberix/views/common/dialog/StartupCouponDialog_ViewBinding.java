/*
 * Connects StartupCouponDialog's four bound fields to views found in the given source view, and
 * gives three clickable views listeners. The close icon and the bottom area both call
 * onClickClose, and the open text calls onViewClicked. Each handler call is bracketed by
 * instrumentation enter and exit calls. unbind clears the fields and detaches every listener.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class StartupCouponDialog_ViewBinding implements Unbinder {
  private StartupCouponDialog target;

  /**
   * Clickable views are held only here, not on the dialog, so unbind can detach their listeners.
   */
  private View viewIvClose;

  private View viewRlBottom;

  private View viewTvOpen;

  public StartupCouponDialog_ViewBinding(final StartupCouponDialog target, View source) {
    this.target = target;

    View view;
    target.nivHeader = Utils.findRequiredViewAsType(source, R.id.niv_header, "field 'nivHeader'", GAImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.ivBottom = Utils.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom'");
    target.rlNotifation = Utils.findRequiredViewAsType(source, R.id.rl_notifation, "field 'rlNotifation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    viewIvClose = view;
    // The debouncing listener ignores a click that follows another too closely, so one tap closes
    // the dialog and reports it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClickClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The bottom area shares onClickClose with the close icon, so both report the same close
    // point.
    view = Utils.findRequiredView(source, R.id.rl_bottom, "method 'onClickClose'");
    viewRlBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClickClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "method 'onViewClicked'");
    viewTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    StartupCouponDialog target = this.target;
    // target is cleared first, so a repeated unbind throws here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nivHeader = null;
    target.listview = null;
    target.ivBottom = null;
    target.rlNotifation = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewRlBottom.setOnClickListener(null);
    viewRlBottom = null;
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
  }
}
