package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Click handler that only closes the dialog. No delegate is called.
 */
final class CcbDialog$17 implements View.OnClickListener {
    final Dialog val$dlg;

    CcbDialog$17(Dialog dialog) {
        this.val$dlg = dialog;
    }

    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        this.val$dlg.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
