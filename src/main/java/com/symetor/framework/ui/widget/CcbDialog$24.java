package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Right-button handler for an input dialog. It passes the dialog and field so the delegate reads
 * the text and decides whether to close.
 */
final class CcbDialog$24 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegateWithEditText val$rightAction;
    final Dialog val$dlg;
    final EditText val$etInput;

    CcbDialog$24(CcbDialog.OnClickListenerDelegateWithEditText onClickListenerDelegateWithEditText, Dialog dialog, EditText editText) {
        this.val$rightAction = onClickListenerDelegateWithEditText;
        this.val$dlg = dialog;
        this.val$etInput = editText;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$rightAction.clickDelegate(this.val$dlg, this.val$etInput);
        NBSActionInstrumentation.onClickEventExit();
    }
}
