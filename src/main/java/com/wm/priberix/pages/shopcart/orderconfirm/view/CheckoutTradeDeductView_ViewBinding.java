/*
 * Binds the views of a CheckoutTradeDeductView from a source view hierarchy and releases them
 * again. The constructor looks up the label text, content text, tip image and checkbox by id, and
 * throws if any is missing or of the wrong type. Clicks on the tip image are sent to the target's
 * viewTip. unbind clears the same fields and the listener, and works only once per binding.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CheckoutTradeDeductView_ViewBinding implements Unbinder {
    private CheckoutTradeDeductView target;
    /**
     * Kept so that unbind can remove the click listener from the tip image after the target's
     * fields are cleared.
     */
    private View tipView;

    public CheckoutTradeDeductView_ViewBinding(final CheckoutTradeDeductView target, View source) {
        this.target = target;
        View view;
        target.mLaberTV = Utils.findRequiredViewAsType(source, R.id.deduct_laber_tv, "field 'mLaberTV'", TextView.class);
        target.mContentTV = Utils.findRequiredViewAsType(source, R.id.deduct_content_tv, "field 'mContentTV'", TextView.class);
        // Fetched as a plain View first because the same view is both cast into mTipIV and given
        // the click listener.
        view = Utils.findRequiredView(source, R.id.deduct_tip_iv, "field 'mTipIV' and method 'viewTip'");
        target.mTipIV = Utils.castView(view, R.id.deduct_tip_iv, "field 'mTipIV'", ImageView.class);
        tipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // viewTip runs between the instrumentation enter and exit calls, so the click is
                // recorded around the target's handler.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.viewTip();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mSelectCB = Utils.findRequiredViewAsType(source, R.id.deduct_select_cb, "field 'mSelectCB'", CheckBox.class);
    }

    @Override
    public void unbind() {
        CheckoutTradeDeductView target = this.target;
        // A second call fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLaberTV = null;
        target.mContentTV = null;
        target.mTipIV = null;
        target.mSelectCB = null;

        // Clearing the listener stops the tip image from keeping the anonymous listener alive,
        // since that listener captures target.
        tipView.setOnClickListener(null);
        tipView = null;
    }
}
