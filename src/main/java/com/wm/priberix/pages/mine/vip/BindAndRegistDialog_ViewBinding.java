/*
 * Connects BindAndRegistDialog to its layout: the constructor finds each required view in source,
 * casts it to the field's type and stores it on the dialog. For the close, get-code and bind views
 * it also installs a debouncing click listener that calls the matching dialog method. Those three
 * views are kept in fields so that unbind can remove their listeners after nulling the dialog's
 * view fields.
 */
package com.wm.priberix.pages.mine.vip;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.setting.view.code.TimeButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class BindAndRegistDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind, which is how a repeated unbind is detected.
     */
    private BindAndRegistDialog target;

    private View viewIconClose;
    private View viewGetCode;
    private View viewRegistAndBind;

    public BindAndRegistDialog_ViewBinding(final BindAndRegistDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the message string names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.icon_close, "field 'ivClose' and method 'actionDismiss'");
        target.ivClose = Utils.castView(view, R.id.icon_close, "field 'ivClose'", ImageView.class);
        viewIconClose = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, and the instrumentation enter and exit calls bracket each dialog action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.actionDismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.textTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'textTip'", TextView.class);
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'actionGetCode'");
        target.tvGetCode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetCode'", TimeButton.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.actionGetCode();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_regist_and_bind, "field 'buttonRegistBind' and method 'actionRegistAndBind'");
        target.buttonRegistBind = Utils.castView(view, R.id.button_regist_and_bind, "field 'buttonRegistBind'", TextView.class);
        viewRegistAndBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.actionRegistAndBind();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        BindAndRegistDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.textTip = null;
        target.etPhoneCode = null;
        target.tvGetCode = null;
        target.buttonRegistBind = null;

        // Listeners are removed so the views no longer call into the released dialog.
        viewIconClose.setOnClickListener(null);
        viewIconClose = null;
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewRegistAndBind.setOnClickListener(null);
        viewRegistAndBind = null;
    }
}
