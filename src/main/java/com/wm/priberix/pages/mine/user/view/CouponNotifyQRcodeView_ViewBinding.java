/*
 * Wires CouponNotifyQRcodeView's fields to its layout and installs debouncing click listeners. The
 * mask goes to maskClick, the close icon and the success text both go to closeClick, and the fail
 * button goes to failClick, with each call wrapped in instrumentation enter and exit hooks. Four
 * views are kept in private fields only so unbind can detach their listeners. unbind also nulls
 * every bound field and throws if it is called twice.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.order.SimpleQRImageView;

public class CouponNotifyQRcodeView_ViewBinding implements Unbinder {
  private CouponNotifyQRcodeView target;

  private View viewMask;

  private View viewClose;

  private View viewSuccess;

  private View viewFail;

  public CouponNotifyQRcodeView_ViewBinding(final CouponNotifyQRcodeView target, View source) {
    this.target = target;

    View view;
    // Giving the mask a listener makes it clickable, while maskClick itself does nothing with the
    // tap.
    view = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask' and method 'maskClick'");
    target.vMask = view;
    viewMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.maskClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // rlContent is bound as a plain ViewGroup because the overlay only animates its alpha.
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", ViewGroup.class);
    target.qrImageView = Utils.findRequiredViewAsType(source, R.id.v_code, "field 'qrImageView'", SimpleQRImageView.class);
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
    // The close icon is both a bound field and a click source, so it is looked up once, cast, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closeClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.closeClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.rl_success, "field 'rlSuccess'", RelativeLayout.class);
    target.rlFail = Utils.findRequiredViewAsType(source, R.id.rl_fail, "field 'rlFail'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvWarnTitle = Utils.findRequiredViewAsType(source, R.id.tv_warn_title, "field 'tvWarnTitle'", TextView.class);
    target.tvWarnDesc = Utils.findRequiredViewAsType(source, R.id.tv_warn_desc, "field 'tvWarnDesc'", TextView.class);
    // The success text and the fail button are click sources only; no target field receives them.
    view = Utils.findRequiredView(source, R.id.tv_success, "method 'closeClick'");
    viewSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The success text shares closeClick with the close icon, so both dismiss the overlay the
        // same way.
        target.closeClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_fail, "method 'failClick'");
    viewFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.failClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CouponNotifyQRcodeView target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vMask = null;
    target.rlContent = null;
    target.qrImageView = null;
    target.rlCode = null;
    target.ivClose = null;
    target.rlSuccess = null;
    target.rlFail = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvWarnTitle = null;
    target.tvWarnDesc = null;

    // Removing the listeners drops the anonymous listeners that captured target, so the kept views
    // stop referencing it.
    viewMask.setOnClickListener(null);
    viewMask = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSuccess.setOnClickListener(null);
    viewSuccess = null;
    viewFail.setOnClickListener(null);
    viewFail = null;
  }
}
