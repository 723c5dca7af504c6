/*
 * Fills RatingResearchView's view fields from the inflated source by id and routes button clicks
 * to onViewClicked. Each required lookup throws if the id is absent or has another type. unbind
 * nulls every field, detaches the click listener and may run only once.
 */
package com.wm.priberix.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class RatingResearchView_ViewBinding implements Unbinder {
    private RatingResearchView target;

    /**
     * Kept apart from the target so unbind can still detach the listener after the target's fields
     * are cleared.
     */
    private View viewBtnGradient;

    public RatingResearchView_ViewBinding(final RatingResearchView target, View source) {
        this.target = target;

        View view;
        target.tvQuesIndicator = Utils.findRequiredViewAsType(source, R.id.tv_ques_indicator, "field 'tvQuesIndicator'", TextView.class);
        target.tvQuesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'tvQuesName'", TextView.class);
        target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBarView.class);
        target.tvRatingDes = Utils.findRequiredViewAsType(source, R.id.tv_rating_des, "field 'tvRatingDes'", TextView.class);
        target.llRating = Utils.findRequiredViewAsType(source, R.id.ll_rating, "field 'llRating'", LinearLayout.class);
        // Fetched as a plain View first so one reference serves both the cast field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_gradient, "field 'btnGradient' and method 'onViewClicked'");
        target.btnGradient = Utils.castView(view, R.id.btn_gradient, "field 'btnGradient'", GradientButton.class);
        viewBtnGradient = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        RatingResearchView target = this.target;
        // Clearing the target first makes a second unbind throw instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvQuesIndicator = null;
        target.tvQuesName = null;
        target.ratingbar = null;
        target.tvRatingDes = null;
        target.llRating = null;
        target.btnGradient = null;

        // Removing the listener drops its reference to the view, which would otherwise stay
        // reachable through the button.
        viewBtnGradient.setOnClickListener(null);
        viewBtnGradient = null;
    }
}
