/*
 * Extends the base binding for ContactDeliveryDialog. After the base wires both buttons, it fills
 * the dialog's five view fields from the source view and routes taps on the tip view to
 * onViewClicked. unbind clears those fields and the tip listener, then hands over to the base
 * unbind for the buttons.
 */
package com.priberix.order.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ContactDeliveryDialog_ViewBinding extends BaseSimpleDialog_ViewBinding {
    private ContactDeliveryDialog target;

    private View tvSubcontentView;

    public ContactDeliveryDialog_ViewBinding(ContactDeliveryDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactDeliveryDialog_ViewBinding(ContactDeliveryDialog target, View source) {
        // super runs first, so btn_left and btn_right already carry the base click handlers before
        // btnLeft and btnRight are assigned below.
        super(target, source);

        this.target = target;

        View view;
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_subcontent, "field 'tvSubcontent' and method 'onViewClicked'");
        // The tip view is looked up once and then cast, because it is both a field and a click
        // source.
        target.tvSubcontent = Utils.castView(view, R.id.tv_subcontent, "field 'tvSubcontent'", TextView.class);
        tvSubcontentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", TextView.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactDeliveryDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dialogTitle = null;
        target.tvPhoneNumber = null;
        target.tvSubcontent = null;
        target.btnLeft = null;
        target.btnRight = null;

        tvSubcontentView.setOnClickListener(null);
        tvSubcontentView = null;

        // The base binding keeps its own target reference, which is still set at this point, so
        // its already-cleared check does not fire.
        super.unbind();
    }
}
