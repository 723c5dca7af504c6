package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Confirm handler that closes the dialog and then passes it, with the checkbox, to the delegate.
 */
final class CcbDialog$11 implements View.OnClickListener {
    final Dialog val$dlg;
    final CcbDialog.OnClickListenerDelegateWithCheckBox val$comfirmAction;
    final CheckBox val$cbCheckNotShow;

    CcbDialog$11(Dialog dialog, CcbDialog.OnClickListenerDelegateWithCheckBox onClickListenerDelegateWithCheckBox, CheckBox checkBox) {
        this.val$dlg = dialog;
        this.val$comfirmAction = onClickListenerDelegateWithCheckBox;
        this.val$cbCheckNotShow = checkBox;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Dismissal comes first, so the delegate always gets a closed dialog. It can still read
        // the checkbox state.
        this.val$dlg.dismiss();
        this.val$comfirmAction.clickDelegate(this.val$dlg, this.val$cbCheckNotShow);
        NBSActionInstrumentation.onClickEventExit();
    }
}
