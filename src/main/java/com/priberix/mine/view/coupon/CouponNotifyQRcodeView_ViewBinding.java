/*
 * Connects a CouponNotifyQRcodeView to the views inside a source view. The constructor looks up
 * each required view by id and stores it in the target's field. It also gives the close icon, the
 * mask and the button debounced click listeners that call the target's closeClick, maskClick and
 * failClick. Those three clicked views are kept in this binding's own fields so that unbind can
 * detach their listeners later. unbind clears the target's fields, removes the listeners and drops
 * its references, and a second call throws IllegalStateException.
 */
package com.priberix.mine.view.coupon;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.priberix.mine.R;

/**
 * ButterKnife's binding of CouponNotifyQRcodeView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class CouponNotifyQRcodeView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private CouponNotifyQRcodeView target;
  private View view_iv_close;
  private View view_btn;
  private View view_v_mask;

  public CouponNotifyQRcodeView_ViewBinding(final CouponNotifyQRcodeView target, View source) {
    this.target = target;

    View view;
    target.rlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rlCode'", RelativeLayout.class);
    target.rlSuccess = Utils.findRequiredViewAsType(source, R.id.rl_success, "field 'rlSuccess'", RelativeLayout.class);
    target.rlFail = Utils.findRequiredViewAsType(source, R.id.rl_fail, "field 'rlFail'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvWarnTitle = Utils.findRequiredViewAsType(source, R.id.tv_warn_title, "field 'tvWarnTitle'", TextView.class);
    target.tvWarnDesc = Utils.findRequiredViewAsType(source, R.id.tv_warn_desc, "field 'tvWarnDesc'", TextView.class);
    // Looked up once as a plain View because it serves both a field and a click method; the cast
    // to ImageView follows separately, so one lookup covers both.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closeClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view_iv_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask' and method 'maskClick'");
    target.vMask = view;
    view_v_mask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.maskClick();
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", ViewGroup.class);
    // The button has no field on the target, only a click handler, so it is found but never cast
    // or stored there.
    view = Utils.findRequiredView(source, R.id.btn, "method 'failClick'");
    view_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.failClick();
      }
    });
  }

  @Override
  public void unbind() {
    CouponNotifyQRcodeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCode = null;
    target.rlSuccess = null;
    target.rlFail = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvWarnTitle = null;
    target.tvWarnDesc = null;
    target.ivClose = null;
    target.vMask = null;
    target.rlContent = null;

    // Removing the listeners matters because each anonymous listener captured the target, so
    // without this the views would keep the unbound target reachable.
    view_iv_close.setOnClickListener(null);
    view_iv_close = null;

    view_btn.setOnClickListener(null);
    view_btn = null;

    view_v_mask.setOnClickListener(null);
    view_v_mask = null;
  }
}
