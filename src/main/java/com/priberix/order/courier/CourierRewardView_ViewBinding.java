/*
 * Binds CourierRewardView's five annotated fields to views found under a source view, and nulls
 * them in unbind. No listeners are wired, so unbinding only clears fields, and it may happen once
 * per binding.
 */
package com.priberix.order.courier;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.order.R;

public class CourierRewardView_ViewBinding implements Unbinder {
  private CourierRewardView target;

  /**
   * The single-argument form uses the view itself as the search root.
   */
  public CourierRewardView_ViewBinding(CourierRewardView target) {
    this(target, target);
  }

  public CourierRewardView_ViewBinding(CourierRewardView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvCustomRewardAmount = Utils.findRequiredViewAsType(source, R.id.tv_custom_reward_amount, "field 'tvCustomRewardAmount'", TextView.class);
    target.recyclerViewRewardedNumber = Utils.findRequiredViewAsType(source, R.id.recycler_view_rewarded_number_of_people, "field 'recyclerViewRewardedNumber'", RecyclerView.class);
    target.tvRewardedNumberOfPeople = Utils.findRequiredViewAsType(source, R.id.tv_rewarded_number_of_people, "field 'tvRewardedNumberOfPeople'", TextView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    CourierRewardView target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.recyclerView = null;
    target.tvCustomRewardAmount = null;
    target.recyclerViewRewardedNumber = null;
    target.tvRewardedNumberOfPeople = null;
    target.lottieAnimationView = null;
  }
}
