package com.symetor.framework.ui.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * Item handler for the phone list. Position indexes val$phoneList directly, so the list must match
 * the adapter's order and size.
 */
final class CcbDialog$18 implements AdapterView.OnItemClickListener {
    final RunUiThreadResultListener val$listener;
    final List val$phoneList;
    final Dialog val$dlg;

    CcbDialog$18(RunUiThreadResultListener runUiThreadResultListener, List list, Dialog dialog) {
        this.val$listener = runUiThreadResultListener;
        this.val$phoneList = list;
        this.val$dlg = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The chosen entry is reported with a null second argument before the dialog closes.
        this.val$listener.onResult(this.val$phoneList.get(position), null);
        this.val$dlg.dismiss();
        NBSActionInstrumentation.onItemClickExit();
    }
}
