/*
 * Binds the icon, description, button label and button row of WeOnTimeView by resource id, and
 * sends clicks on the ll_root view to onViewClicked between NBSActionInstrumentation enter and
 * exit calls. ll_root has no field of its own; it is reached only through view7f0b0140, which
 * unbind uses to detach the listener after clearing the fields.
 */
package com.priberix.order.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WeOnTimeView_ViewBinding implements Unbinder {
  private WeOnTimeView target;

  private View view7f0b0140;

  public WeOnTimeView_ViewBinding(WeOnTimeView target) {
    this(target, target);
  }

  public WeOnTimeView_ViewBinding(final WeOnTimeView target, View source) {
    this.target = target;

    View view;
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    target.llBtn = Utils.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
    // Clicks pass through DebouncingOnClickListener here and through the isFastClick check in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    view7f0b0140 = view;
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
    WeOnTimeView target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.tvDes = null;
    target.tvBtn = null;
    target.llBtn = null;

    view7f0b0140.setOnClickListener(null);
    view7f0b0140 = null;
  }
}
