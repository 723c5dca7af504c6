package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Confirm handler that does not dismiss. The delegate gets the dialog and checkbox, reads the
 * check state and decides whether to close.
 */
final class CcbDialog$15 implements View.OnClickListener {
    final CcbDialog.OnClickListenerDelegateWithCheckBox val$confirmAction;
    final Dialog val$dlg;
    final CheckBox val$checkBox;

    CcbDialog$15(CcbDialog.OnClickListenerDelegateWithCheckBox onClickListenerDelegateWithCheckBox, Dialog dialog, CheckBox checkBox) {
        this.val$confirmAction = onClickListenerDelegateWithCheckBox;
        this.val$dlg = dialog;
        this.val$checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$confirmAction.clickDelegate(this.val$dlg, this.val$checkBox);
        NBSActionInstrumentation.onClickEventExit();
    }
}
