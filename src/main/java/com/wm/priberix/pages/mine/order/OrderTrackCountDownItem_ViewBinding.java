/*
 * Binds the two views of OrderTrackCountDownItem. The constructor looks each one up by id in
 * source with a type check, and unbind clears both fields.
 */
package com.wm.priberix.pages.mine.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.SimpleCountDownView;

public class OrderTrackCountDownItem_ViewBinding implements Unbinder {
  private OrderTrackCountDownItem target;

  public OrderTrackCountDownItem_ViewBinding(OrderTrackCountDownItem target, View source) {
    this.target = target;

    // Required lookups throw if an id is missing or the view has another type; the quoted field
    // name goes into that error message.
    target.countDownTitle = Utils.findRequiredViewAsType(source, R.id.count_down_title, "field 'countDownTitle'", TextView.class);
    target.countdownTimeView = Utils.findRequiredViewAsType(source, R.id.countdown_time_view, "field 'countdownTimeView'", SimpleCountDownView.class);
  }

  @Override
  public void unbind() {
    OrderTrackCountDownItem target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countDownTitle = null;
    target.countdownTimeView = null;
  }
}
