/*
 * A ButterKnife view binder that assigns LotteryGetDialog's view fields from its layout and routes
 * taps on the action button to onClickGet and taps on the close icon to onClickClose. The
 * one-argument constructor looks views up under the dialog's decor view, so it needs the content
 * view already set. unbind can run once; it clears the fields and detaches both listeners.
 */
package com.priberix.live.zhibo.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.live.R;
import com.priberix.live.zhibo.widget.CouponDrawItemView;
import com.priberix.live.zhibo.widget.LivePhysicalItemView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class LotteryGetDialog_ViewBinding implements Unbinder {
  private LotteryGetDialog target;

  private View getClickView;
  private View closeClickView;

  public LotteryGetDialog_ViewBinding(LotteryGetDialog target) {
    // Views are searched under the window's decor view, which holds the layout set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public LotteryGetDialog_ViewBinding(final LotteryGetDialog target, View source) {
    this.target = target;

    View view;
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.viewCoupon = Utils.findRequiredViewAsType(source, R.id.view_coupon, "field 'viewCoupon'", CouponDrawItemView.class);
    // bt_get is looked up once and used both for the btGet field and for the click handler; a
    // missing id throws with this description.
    view = Utils.findRequiredView(source, R.id.bt_get, "field 'btGet' and method 'onClickGet'");
    target.btGet = Utils.castView(view, R.id.bt_get, "field 'btGet'", TextView.class);
    getClickView = view;
    // The debouncing listener drops repeat taps until the main thread re-enables clicks, so
    // onClickGet and the caller's callback fire only once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClickGet();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.physicalView = Utils.findRequiredViewAsType(source, R.id.physicalView, "field 'physicalView'", LivePhysicalItemView.class);
    // The close icon gets only a listener, no field.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClickClose();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    LotteryGetDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.viewCoupon = null;
    target.btGet = null;
    target.physicalView = null;

    // Removing the listeners drops the views' references back to the dialog.
    getClickView.setOnClickListener(null);
    getClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
