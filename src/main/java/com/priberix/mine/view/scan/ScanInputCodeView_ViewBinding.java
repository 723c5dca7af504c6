/*
 * Connects ScanInputCodeView's annotated fields and click methods to views in its inflated layout,
 * and undoes that in unbind. The constructor finds each required view by id and casts it to the
 * field's type. For the delete icon, scan button and confirm button it installs ButterKnife's
 * debouncing listener, which calls actionDeleteText, actionScan and actionInputSure. Those three
 * views are kept so unbind can remove their listeners; the card type spinner gets no listener here
 * because setInputType sets its own.
 */
package com.priberix.mine.view.scan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.mine.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ScanInputCodeView_ViewBinding implements Unbinder {

    private ScanInputCodeView target;
    private View deleteIvView;
    private View scanBtnView;
    private View sureBtnView;

    /**
     * The view itself is the root to search, since it inflated its layout into itself.
     */
    public ScanInputCodeView_ViewBinding(ScanInputCodeView target) {
        this(target,target);
    }

    public ScanInputCodeView_ViewBinding(final ScanInputCodeView target, View source) {
        this.target = target;
        // findRequiredView fails with the quoted description when the id is missing, so every id
        // listed here must exist in the inflated layout.
        target.mInputRecLayout = Utils.findRequiredView(source, R.id.scan_input_layout,
                "field 'mInputRecLayout'");
        target.mInputTipTV = Utils.findRequiredViewAsType(source, R.id.scan_input_tip_tv,
                "field 'mInputTipTV'", TextView.class);
        target.mManualInputET = Utils.findRequiredViewAsType(source, R.id.scan_input_et,
                "field 'mManualInputET'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.scan_input_delete_iv,
                "field 'mManualInputDeleteIV' and method 'actionDeleteText'");
        // One lookup serves both the field and the click binding, and castView checks that the
        // view is an ImageView.
        target.mManualInputDeleteIV = Utils.castView(view, R.id.scan_input_delete_iv,
                "field 'mManualInputDeleteIV'", ImageView.class);
        deleteIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.actionDeleteText();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_input_scan_btn,
                "field 'mSwitchBTN' and method 'actionScan'");
        target.mSwitchBTN = Utils.castView(view, R.id.scan_input_scan_btn,
                "field 'mSwitchBTN'", Button.class);
        scanBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.actionScan();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_ware_input_sure_btn,
                "field 'mSureBTN' and method 'actionInputSure'");
        target.mSureBTN = Utils.castView(view, R.id.scan_ware_input_sure_btn,
                "field 'mSureBTN'", Button.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.actionInputSure();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mCardTypeSpinner = Utils.findRequiredViewAsType(source, R.id.bind_card_type,
                "field 'mCardTypeSpinner'", TextView.class);
        target.mCardBindStub = Utils.findRequiredView(source, R.id.bind_card_stub,
                "field 'mCardBindStub'");
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one clears target.
        ScanInputCodeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The view's fields are nulled first. Then the listeners are removed from the three saved
        // views and those references dropped, so the binding stops holding the views.
        this.target = null;
        target.mInputRecLayout = null;
        target.mInputTipTV = null;
        target.mManualInputET = null;
        target.mManualInputDeleteIV = null;
        target.mSwitchBTN = null;
        target.mSureBTN = null;
        target.mCardTypeSpinner = null;
        target.mCardBindStub = null;

        deleteIvView.setOnClickListener(null);
        deleteIvView = null;
        scanBtnView.setOnClickListener(null);
        scanBtnView = null;
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
    }
}
