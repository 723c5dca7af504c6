/*
 * Wires the business-switch popup's views to HomeBusinessWindowView. It fills the title and
 * RecyclerView fields and attaches click handlers to the close icon and the cover view, and both
 * handlers call closeWindow. Each handler is a debouncing listener that guards against repeated
 * clicks, and each closeWindow call is wrapped in instrumentation enter and exit hooks.
 */
package com.wm.priberix.pages.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomeBusinessWindowView$$ViewBinder<T extends HomeBusinessWindowView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.business_window_title_tv, "field 'mTitleTV'"), R.id.business_window_title_tv, "field 'mTitleTV'");
        target.mBusinessRV = finder.castView((View) finder.findRequiredView(source, R.id.business_window_types_rv, "field 'mBusinessRV'"), R.id.business_window_types_rv, "field 'mBusinessRV'");
        // One local is reused for both click targets. Each listener captures the target, not the
        // view, so both lead to the same closeWindow.
        View exit;

        exit = (View) finder.findRequiredView(source, R.id.business_window_close_iv, "method 'closeWindow'");
        exit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The enter hook runs before the call and the exit hook after it, so the
                // instrumentation brackets the whole click.
                NBSActionInstrumentation.onClickEventEnter(view,this);
                target.closeWindow();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        exit = (View) finder.findRequiredView(source, R.id.business_window_cover_view, "method 'closeWindow'");
        exit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view,this);
                target.closeWindow();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The click listeners set in bind stay attached to their
        // views.
        target.mTitleTV = null;
        target.mBusinessRV = null;
    }
}
