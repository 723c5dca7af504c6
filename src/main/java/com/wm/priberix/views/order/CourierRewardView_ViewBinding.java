/*
 * Connects CourierRewardView's annotated fields to views found by id in the source view, and
 * undoes that on unbind. Each lookup throws an exception naming the field when the id is absent or
 * the view has another type. unbind may run only once.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.wm.priberix.R;

public class CourierRewardView_ViewBinding implements Unbinder {
    private CourierRewardView target;

    public CourierRewardView_ViewBinding(CourierRewardView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvCustomRewardAmount = Utils.findRequiredViewAsType(source, R.id.tv_custom_reward_amount, "field 'tvCustomRewardAmount'", TextView.class);
        target.recyclerViewRewardedNumber = Utils.findRequiredViewAsType(source, R.id.recycler_view_rewarded_number_of_people, "field 'recyclerViewRewardedNumber'", RecyclerView.class);
        target.tvRewardedNumberOfPeople = Utils.findRequiredViewAsType(source, R.id.tv_rewarded_number_of_people, "field 'tvRewardedNumberOfPeople'", TextView.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        CourierRewardView target = this.target;
        // Clearing target first makes a second unbind throw here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the target's references to every bound view.
        target.recyclerView = null;
        target.tvCustomRewardAmount = null;
        target.recyclerViewRewardedNumber = null;
        target.tvRewardedNumberOfPeople = null;
        target.lottieAnimationView = null;
    }
}
