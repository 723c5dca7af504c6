/*
 * Connects AfterSaleApplySuccessDialog to its inflated layout. The constructor finds the two text
 * views and both buttons in the source view, assigns them to the dialog's fields, and sends each
 * button's click to the dialog's onViewClicked. It keeps the button views so that unbind() can
 * remove their listeners and then clear every field it set. One instance serves one binding, and
 * unbind() may be called only once.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class AfterSaleApplySuccessDialog_ViewBinding implements Unbinder {
    private AfterSaleApplySuccessDialog target;

    private View btnLeftView;
    private View btnRightView;

    public AfterSaleApplySuccessDialog_ViewBinding(AfterSaleApplySuccessDialog target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from the layout
        // or the view has the wrong type.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvSubcontent = Utils.findRequiredViewAsType(source, R.id.tv_subcontent, "field 'tvSubcontent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", TextView.class);
        // The button view is stored because unbind() needs it to remove the click listener after
        // the dialog's own field has been set to null.
        btnLeftView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap reaches
        // onViewClicked once. The instrumentation enter and exit calls wrap the dispatch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        AfterSaleApplySuccessDialog target = this.target;
        // A second unbind() throws instead of quietly succeeding, because the first call already
        // set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.tvSubcontent = null;
        target.btnLeft = null;
        target.btnRight = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
