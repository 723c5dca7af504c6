package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Cancel-button handler. It passes the dialog to the delegate and leaves dismissing to it.
 */
final class CcbDialog$14 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegate val$cancelAction;
    final Dialog val$dlg;

    CcbDialog$14(CcbDialog.OnClickListenerDelegate onClickListenerDelegate, Dialog dialog) {
        this.val$cancelAction = onClickListenerDelegate;
        this.val$dlg = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$cancelAction.clickDelegate(this.val$dlg);
        NBSActionInstrumentation.onClickEventExit();
    }
}
