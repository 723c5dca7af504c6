/*
 * Connects the four fields of CheckoutInputCodeView to the views in source, and wires the delete
 * icon to actionDeleteText and the confirm button to actionInputSure. Each click goes through a
 * DebouncingOnClickListener and is wrapped in the click instrumentation calls. The two clickable
 * views are kept in fields so unbind can remove their listeners as well as null the target's
 * fields.
 */
package com.wm.priberix.pages.selfcheckout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CheckoutInputCodeView_ViewBinding implements Unbinder {
    private CheckoutInputCodeView target;

    private View deleteView;
    private View sureView;

    public CheckoutInputCodeView_ViewBinding(final CheckoutInputCodeView target, View source) {
        this.target = target;

        target.mInputTipTV = Utils.findRequiredViewAsType(source, R.id.scan_input_tip_tv, "field 'mInputTipTV'", TextView.class);
        target.mManualInputET = Utils.findRequiredViewAsType(source, R.id.scan_input_et, "field 'mManualInputET'", EditText.class);
        // Clickable views are found untyped so they can take a listener, then cast for the typed
        // field; the message names both the field and the method.
        deleteView = Utils.findRequiredView(source, R.id.scan_input_delete_iv, "field 'mManualInputDeleteIV' and method 'actionDeleteText'");
        target.mManualInputDeleteIV = Utils.castView(deleteView, R.id.scan_input_delete_iv, "field 'mManualInputDeleteIV'", ImageView.class);
        // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables
        // itself, so a quick double tap runs the action once.
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.actionDeleteText();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sureView = Utils.findRequiredView(source, R.id.scan_ware_input_sure_btn, "field 'mSureBTN' and method 'actionInputSure'");
        target.mSureBTN = Utils.castView(sureView, R.id.scan_ware_input_sure_btn, "field 'mSureBTN'", Button.class);
        sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.actionInputSure();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        CheckoutInputCodeView target = this.target;
        // target is nulled first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputTipTV = null;
        target.mManualInputET = null;
        target.mManualInputDeleteIV = null;
        target.mSureBTN = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // reference target.
        deleteView.setOnClickListener(null);
        deleteView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
