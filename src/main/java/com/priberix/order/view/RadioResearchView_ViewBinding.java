/*
 * Binds the four views of RadioResearchView by resource id and routes clicks on the gradient
 * button to its onViewClicked, wrapping each call in NBSActionInstrumentation enter and exit
 * calls. The required lookups throw if an id is missing or the view has the wrong type. unbind
 * clears every bound field and the button's listener, and may run only once.
 */
package com.priberix.order.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RadioResearchView_ViewBinding implements Unbinder {
    private RadioResearchView target;

    /**
     * Holds the button so that unbind can detach its click listener after the target's fields are
     * cleared.
     */
    private View view7f0b0069;

    public RadioResearchView_ViewBinding(RadioResearchView target) {
        // With a single argument, the view itself is the root searched for the child views.
        this(target, target);
    }

    public RadioResearchView_ViewBinding(final RadioResearchView target, View source) {
        this.target = target;

        View view;
        target.tvQuesIndicator = Utils.findRequiredViewAsType(source, R.id.tv_ques_indicator, "field 'tvQuesIndicator'", TextView.class);
        target.tvQuesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'tvQuesName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_gradient, "field 'btnGradient' and method 'onViewClicked'");
        target.btnGradient = Utils.castView(view, R.id.btn_gradient, "field 'btnGradient'", GradientButton.class);
        view7f0b0069 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RadioResearchView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQuesIndicator = null;
        target.tvQuesName = null;
        target.btnGradient = null;
        target.recyclerView = null;

        view7f0b0069.setOnClickListener(null);
        view7f0b0069 = null;
    }
}
