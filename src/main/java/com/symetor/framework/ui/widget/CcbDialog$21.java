package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Bottom-button handler. It passes the dialog to the delegate and never dismisses it; closing is
 * left to the delegate.
 */
final class CcbDialog$21 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegate val$bottomAction;
    final Dialog val$dlg;

    CcbDialog$21(CcbDialog.OnClickListenerDelegate onClickListenerDelegate, Dialog dialog) {
        this.val$bottomAction = onClickListenerDelegate;
        this.val$dlg = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$bottomAction.clickDelegate(this.val$dlg);
        NBSActionInstrumentation.onClickEventExit();
    }
}
