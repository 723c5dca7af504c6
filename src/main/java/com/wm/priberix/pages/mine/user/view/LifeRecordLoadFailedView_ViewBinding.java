/*
 * Wires LifeRecordLoadFailedView to its layout: it assigns both text fields and routes reload taps
 * to onViewClicked through a debouncing listener. unbind nulls the fields, detaches the click
 * listener and works once only.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class LifeRecordLoadFailedView_ViewBinding implements Unbinder {
    private LifeRecordLoadFailedView target;

    private View reloadView;

    public LifeRecordLoadFailedView_ViewBinding(final LifeRecordLoadFailedView target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, since a missing view breaks
        // both.
        view = Utils.findRequiredView(source, R.id.tvReload, "field 'tvReload' and method 'onViewClicked'");
        target.tvReload = Utils.castView(view, R.id.tvReload, "field 'tvReload'", TextView.class);
        // Kept only so unbind can detach the click listener later.
        reloadView = view;
        // DebouncingOnClickListener filters rapid repeat taps before they reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        target.tvFailedTip = Utils.findRequiredViewAsType(source, R.id.tv_failed_tip, "field 'tvFailedTip'", TextView.class);
    }

    @Override
    public void unbind() {
        LifeRecordLoadFailedView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvReload = null;
        target.tvFailedTip = null;

        // Removing the listener stops it from calling into the target after unbind.
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
