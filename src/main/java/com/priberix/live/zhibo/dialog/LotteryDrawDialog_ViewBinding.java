/*
 * A ButterKnife view binder that assigns LotteryDrawDialog's view fields from its layout and
 * routes taps on the draw button and the close icon to onClickDraw and onClickClose. The
 * one-argument constructor searches the dialog window's decor view, so it only works after the
 * content view is set. unbind clears every bound field and both listeners and can run once; a
 * second call throws IllegalStateException.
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

public class LotteryDrawDialog_ViewBinding implements Unbinder {
  private LotteryDrawDialog target;

  /**
   * Both clickable views are kept only so that unbind can detach their listeners.
   */
  private View drawClickView;
  private View closeClickView;

  public LotteryDrawDialog_ViewBinding(LotteryDrawDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public LotteryDrawDialog_ViewBinding(final LotteryDrawDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the
    // description string names the field in that error.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count1, "field 'tvCount1'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tvCount2'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tv_count3, "field 'tvCount3'", TextView.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tv_count4, "field 'tvCount4'", TextView.class);
    target.viewCoupon = Utils.findRequiredViewAsType(source, R.id.view_coupon, "field 'viewCoupon'", CouponDrawItemView.class);
    // bt_draw is looked up once and serves both as the btDraw field and as the click target.
    view = Utils.findRequiredView(source, R.id.bt_draw, "field 'btDraw' and method 'onClickDraw'");
    target.btDraw = Utils.castView(view, R.id.bt_draw, "field 'btDraw'", TextView.class);
    drawClickView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its re-enable
    // runnable posted to the main thread runs, so a fast double tap calls onClickDraw only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click instrumentation enter and exit calls bracket the handler so the tap is
        // recorded around it.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClickDraw();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvBottom1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom1, "field 'tvBottom1'", TextView.class);
    target.tvBottom2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom2, "field 'tvBottom2'", TextView.class);
    target.physicalView = Utils.findRequiredViewAsType(source, R.id.physicalView, "field 'physicalView'", LivePhysicalItemView.class);
    // The close icon has no field and is bound only for its click handler.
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
    LotteryDrawDialog target = this.target;
    // target doubles as the bound flag, so it is read and nulled before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvCount3 = null;
    target.tvCount4 = null;
    target.viewCoupon = null;
    target.btDraw = null;
    target.tvBottom1 = null;
    target.tvBottom2 = null;
    target.physicalView = null;

    // Listeners are removed so the views no longer hold references to the dialog.
    drawClickView.setOnClickListener(null);
    drawClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
