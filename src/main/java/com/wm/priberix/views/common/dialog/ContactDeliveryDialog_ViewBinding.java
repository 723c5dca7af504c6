/*
 * Extends the base dialog binding, so the base constructor first wires the left and right buttons
 * to the click handler. This binding then fills the subclass's five view fields and routes taps on
 * the tip text to the no-argument onViewClicked(). unbind() clears this class's fields and
 * listener first, then calls the base unbind() to release the buttons.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class ContactDeliveryDialog_ViewBinding extends BaseSimpleDialog_ViewBinding {
    /**
     * Separate from the base class's private target, so each class can clear and check its own.
     */
    private ContactDeliveryDialog target;

    private View viewTvSubcontent;

    public ContactDeliveryDialog_ViewBinding(final ContactDeliveryDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        // A single lookup serves both the field and the listener; castView then checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_subcontent, "field 'tvSubcontent' and method 'onViewClicked'");
        target.tvSubcontent = Utils.castView(view, R.id.tv_subcontent, "field 'tvSubcontent'", TextView.class);
        viewTvSubcontent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The same two buttons the base binding already looked up are stored here again as typed
        // fields for the dialog.
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", TextView.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target first means a second unbind() throws here, before it reaches the
        // base class.
        ContactDeliveryDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogTitle = null;
        target.tvPhoneNumber = null;
        target.tvSubcontent = null;
        target.btnLeft = null;
        target.btnRight = null;

        viewTvSubcontent.setOnClickListener(null);
        viewTvSubcontent = null;

        // Runs last and releases the base binding's target and the listeners on the left and right
        // buttons.
        super.unbind();
    }
}
