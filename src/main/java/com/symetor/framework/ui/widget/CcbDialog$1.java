package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Left-button handler. It only hands the dialog to the delegate and never dismisses it, so closing
 * is up to the delegate.
 */
final class CcbDialog$1 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegate val$leftAction;
    final Dialog val$dlg;

    CcbDialog$1(CcbDialog.OnClickListenerDelegate onClickListenerDelegate, Dialog dialog) {
        this.val$leftAction = onClickListenerDelegate;
        this.val$dlg = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The enter and exit calls bracket the delegate call; keep the delegate between them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$leftAction.clickDelegate(this.val$dlg);
        NBSActionInstrumentation.onClickEventExit();
    }
}
