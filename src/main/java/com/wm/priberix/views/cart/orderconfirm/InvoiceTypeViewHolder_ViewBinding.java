/*
 * Binds InvoiceTypeViewHolder's four fields (check icon, title, tag and tip) from an inflated item
 * by resource id, and clears them in unbind. Each lookup checks the view type, so a missing id or
 * mismatched class fails at bind time.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class InvoiceTypeViewHolder_ViewBinding implements Unbinder {
    private InvoiceTypeViewHolder target;

    public InvoiceTypeViewHolder_ViewBinding(InvoiceTypeViewHolder target, View source) {
        this.target = target;

        target.mCheckIV = Utils.findRequiredViewAsType(source, R.id.invoice_type_check_iv, "field 'mCheckIV'", ImageView.class);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_type_title_tv, "field 'mTitleTV'", TextView.class);
        target.mTagTV = Utils.findRequiredViewAsType(source, R.id.invoice_type_tag_tv, "field 'mTagTV'", TextView.class);
        target.mTipTV = Utils.findRequiredViewAsType(source, R.id.invoice_type_tip_tv, "field 'mTipTV'", TextView.class);
    }

    @Override
    public void unbind() {
        InvoiceTypeViewHolder target = this.target;
        // unbind runs once. A second call finds target already null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckIV = null;
        target.mTitleTV = null;
        target.mTagTV = null;
        target.mTipTV = null;
    }
}
