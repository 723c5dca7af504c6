/*
 * Connects the share background and close button of a ShareMoneyDialog layout to its shareMoney
 * and closeDialog methods, and keeps the two views so unbind can detach them. Both listeners are
 * DebouncingOnClickListener instances, which drop rapid repeat taps, and each call is wrapped in
 * the click instrumentation enter and exit calls.
 */
package com.wm.priberix.views.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class ShareMoneyDialog_ViewBinding implements Unbinder {
    private ShareMoneyDialog target;

    private View viewShareBackground;
    private View viewClose;

    public ShareMoneyDialog_ViewBinding(ShareMoneyDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the quoted text names the
        // bound method for that error message.
        view = Utils.findRequiredView(source, R.id.share_background, "method 'shareMoney'");
        viewShareBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.shareMoney();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeDialog'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.closeDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call throws because target is already null. Clearing
        // the listeners stops the views from calling into the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewShareBackground.setOnClickListener(null);
        viewShareBackground = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
