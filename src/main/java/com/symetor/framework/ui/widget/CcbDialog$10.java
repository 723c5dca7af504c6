package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Click handler that only closes the dialog. No delegate runs, so no caller is notified.
 */
final class CcbDialog$10 implements View.OnClickListener {
    final Dialog val$dlg;

    CcbDialog$10(Dialog dialog) {
        this.val$dlg = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$dlg.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
