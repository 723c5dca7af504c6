package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Right-button handler. It passes the dialog, the input field and the tip view; the delegate reads
 * the text, may update the tip, and decides whether to close.
 */
final class CcbDialog$26 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegateWithEditTextAndTextView val$rightAction;
    final Dialog val$dlg;
    final EditText val$etInput;
    final CcbTextView val$tvTip;

    CcbDialog$26(CcbDialog.OnClickListenerDelegateWithEditTextAndTextView onClickListenerDelegateWithEditTextAndTextView, Dialog dialog, EditText editText, CcbTextView ccbTextView) {
        this.val$rightAction = onClickListenerDelegateWithEditTextAndTextView;
        this.val$dlg = dialog;
        this.val$etInput = editText;
        this.val$tvTip = ccbTextView;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$rightAction.clickDelegate(this.val$dlg, this.val$etInput, this.val$tvTip);
        NBSActionInstrumentation.onClickEventExit();
    }
}
