/*
 * Wires a BaseSimpleDialog's left and right buttons to its two click methods. Both views are
 * looked up under a source view and held so that unbind can detach the listeners again. Each click
 * is wrapped in instrumentation enter and exit calls around the dialog method.
 */
package com.priberix.order.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BaseSimpleDialog_ViewBinding implements Unbinder {
    private BaseSimpleDialog target;

    private View btnLeftView;
    private View btnRightView;

    public BaseSimpleDialog_ViewBinding(BaseSimpleDialog target) {
        // The one-argument form searches the dialog's decor view, while BaseSimpleDialog binds
        // through the two-argument form with its own inflated root.
        this(target, target.getWindow().getDecorView());
    }

    public BaseSimpleDialog_ViewBinding(BaseSimpleDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks this id, so every layout a subclass returns
        // must contain both buttons.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'onViewClicked'");
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClicked'");
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of doing nothing; the first one sets target and both held
        // views to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
