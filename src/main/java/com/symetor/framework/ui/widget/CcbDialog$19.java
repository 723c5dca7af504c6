package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Top-button handler. It passes the dialog to the delegate and never dismisses it; closing is left
 * to the delegate.
 */
final class CcbDialog$19 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegate val$topAction;
    final Dialog val$dlg;

    CcbDialog$19(CcbDialog.OnClickListenerDelegate onClickListenerDelegate, Dialog dialog) {
        this.val$topAction = onClickListenerDelegate;
        this.val$dlg = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$topAction.clickDelegate(this.val$dlg);
        NBSActionInstrumentation.onClickEventExit();
    }
}
