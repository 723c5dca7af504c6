/*
 * Binds MTCardTipView's fields to the views in its layout. Taps on the tip text and on the
 * checkbox frame go to its onViewClicked with the tapped view, so the switch there can tell them
 * apart. Each click passes through a debouncing listener and is wrapped in
 * NBSActionInstrumentation enter and exit calls. unbind reverses all of this and may be called
 * only once.
 */
package com.wm.priberix.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class MTCardTipView_ViewBinding implements Unbinder {
  private MTCardTipView target;

  private View tvMtcardTipView;

  private View checkBoxFlView;

  public MTCardTipView_ViewBinding(MTCardTipView target, View source) {
    this.target = target;

    // findRequired* throws if the id is absent from the layout, using the description string in
    // its message.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    View view;
    tvMtcardTipView = view = Utils.findRequiredView(source, R.id.tv_mtcard_tip, "field 'tvMtcardTip' and method 'onViewClicked'");
    target.tvMtcardTip = Utils.castView(view, R.id.tv_mtcard_tip, "field 'tvMtcardTip'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    checkBoxFlView = view = Utils.findRequiredView(source, R.id.check_box_fl, "field 'checkBoxFl' and method 'onViewClicked'");
    target.checkBoxFl = Utils.castView(view, R.id.check_box_fl, "field 'checkBoxFl'", FrameLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    MTCardTipView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.checkBox = null;
    target.tvMtcardTip = null;
    target.checkBoxFl = null;

    // Listeners are detached through the saved view references, since the target's fields are
    // already null.
    tvMtcardTipView.setOnClickListener(null);
    tvMtcardTipView = null;
    checkBoxFlView.setOnClickListener(null);
    checkBoxFlView = null;
  }
}
