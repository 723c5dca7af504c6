package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Left-button handler for an input dialog. It passes the dialog and field so the delegate reads
 * the text and decides whether to close.
 */
final class CcbDialog$23 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegateWithEditText val$leftAction;
    final Dialog val$dlg;
    final EditText val$etInput;

    CcbDialog$23(CcbDialog.OnClickListenerDelegateWithEditText onClickListenerDelegateWithEditText, Dialog dialog, EditText editText) {
        this.val$leftAction = onClickListenerDelegateWithEditText;
        this.val$dlg = dialog;
        this.val$etInput = editText;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$leftAction.clickDelegate(this.val$dlg, this.val$etInput);
        NBSActionInstrumentation.onClickEventExit();
    }
}
