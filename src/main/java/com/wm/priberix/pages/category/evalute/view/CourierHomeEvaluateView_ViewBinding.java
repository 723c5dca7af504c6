/*
 * Connects a CourierHomeEvaluateView to the views of its inflated layout. The constructor looks up
 * each required view by ID, casts it to the field's type and stores it in the target's fields. It
 * also attaches a debounced click listener to the see-all row that forwards clicks to
 * onViewClicked. unbind reverses this once, clearing the fields and removing the listener.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.waredetail.view.AutoChangeLineViewGroup;

public class CourierHomeEvaluateView_ViewBinding implements Unbinder {
  private CourierHomeEvaluateView target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View viewSeeAllLabel;

  public CourierHomeEvaluateView_ViewBinding(final CourierHomeEvaluateView target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw an exception naming the field when the ID is absent or
    // the view has a different type.
    target.courierHomeEvaluteLabel = Utils.findRequiredViewAsType(source, R.id.courier_home_evalute_label, "field 'courierHomeEvaluteLabel'", TextView.class);
    target.autoChangeLineVG = Utils.findRequiredViewAsType(source, R.id.autoChangeLineVG, "field 'autoChangeLineVG'", AutoChangeLineViewGroup.class);
    view = Utils.findRequiredView(source, R.id.see_all_label_ll, "field 'seeAllLabelLl' and method 'onViewClicked'");
    target.seeAllLabelLl = Utils.castView(view, R.id.see_all_label_ll, "field 'seeAllLabelLl'", LinearLayout.class);
    viewSeeAllLabel = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled. The instrumentation calls bracket the forwarded click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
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
    // unbind nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courierHomeEvaluteLabel = null;
    target.autoChangeLineVG = null;
    target.seeAllLabelLl = null;
    target.noLabelTipTv = null;
    target.seeAllLabelTv = null;
    target.seeAllLabelIv = null;

    // Removing the listener means the see-all row no longer holds the anonymous listener, which
    // captures the target.
    viewSeeAllLabel.setOnClickListener(null);
    viewSeeAllLabel = null;
  }
}
