/*
 * Connects the left and right buttons of a BaseSimpleDialog's inflated view to the dialog's
 * onViewClicked(View) handler, and keeps both button views so unbind() can detach their listeners
 * later. Each click is wrapped in NBSActionInstrumentation enter/exit calls around the handler.
 * The constructor binds once per view tree, and unbind() may run only once because the cleared
 * target marks the binding as spent.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class BaseSimpleDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which is how a second unbind() call is detected.
     */
    private BaseSimpleDialog target;

    private View viewBtnLeft;
    private View viewBtnRight;

    public BaseSimpleDialog_ViewBinding(final BaseSimpleDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the source tree; the quoted text
        // appears in that error message.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onViewClicked'");
        viewBtnLeft = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap does
        // not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The enter and exit calls bracket the handler so instrumentation records the
                // click as one event.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        // Fails fast on a repeated unbind instead of calling setOnClickListener on the nulled view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewBtnLeft.setOnClickListener(null);
        viewBtnLeft = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
    }
}
