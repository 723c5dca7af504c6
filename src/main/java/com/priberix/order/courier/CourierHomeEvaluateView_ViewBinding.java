/*
 * Binds CourierHomeEvaluateView's annotated fields to views found under a source view and wires
 * the see-all row's click to onViewClicked. unbind nulls the fields and detaches that click
 * listener, and it may be called only once per binding.
 */
package com.priberix.order.courier;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.order.R;
import com.priberix.waredetail.view.AutoChangeLineViewGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CourierHomeEvaluateView_ViewBinding implements Unbinder {
  private CourierHomeEvaluateView target;

  private View seeAllLabelView;

  /**
   * The single-argument form searches the view's own hierarchy.
   */
  public CourierHomeEvaluateView_ViewBinding(CourierHomeEvaluateView target) {
    this(target, target);
  }

  public CourierHomeEvaluateView_ViewBinding(final CourierHomeEvaluateView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.courierHomeEvaluteLabel = Utils.findRequiredViewAsType(source, R.id.courier_home_evalute_label, "field 'courierHomeEvaluteLabel'", TextView.class);
    target.autoChangeLineVG = Utils.findRequiredViewAsType(source, R.id.autoChangeLineVG, "field 'autoChangeLineVG'", AutoChangeLineViewGroup.class);
    View view;
    // The row is looked up once. It is cast into the field and also kept in seeAllLabelView so
    // unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.see_all_label_ll, "field 'seeAllLabelLl' and method 'onViewClicked'");
    target.seeAllLabelLl = Utils.castView(view, R.id.see_all_label_ll, "field 'seeAllLabelLl'", LinearLayout.class);
    seeAllLabelView = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession. The
    // NBSActionInstrumentation enter and exit calls bracket the handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.noLabelTipTv = Utils.findRequiredViewAsType(source, R.id.tv_no_label_tip, "field 'noLabelTipTv'", TextView.class);
    target.seeAllLabelTv = Utils.findRequiredViewAsType(source, R.id.see_all_label_tv, "field 'seeAllLabelTv'", TextView.class);
    target.seeAllLabelIv = Utils.findRequiredViewAsType(source, R.id.see_all_label_iv, "field 'seeAllLabelIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CourierHomeEvaluateView target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courierHomeEvaluteLabel = null;
    target.autoChangeLineVG = null;
    target.seeAllLabelLl = null;
    target.noLabelTipTv = null;
    target.seeAllLabelTv = null;
    target.seeAllLabelIv = null;

    // Removing the listener releases the anonymous listener, which holds a reference to the
    // target.
    seeAllLabelView.setOnClickListener(null);
    seeAllLabelView = null;
  }
}
