/*
 * Fills InvoiceCompanyTitleViewHolder's divider, title and subtitle fields by resource id, and
 * clears them in unbind. The divider is bound as a plain View, since only its visibility is
 * changed. Both text fields are checked as TextView.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class InvoiceCompanyTitleViewHolder_ViewBinding implements Unbinder {
    private InvoiceCompanyTitleViewHolder target;

    public InvoiceCompanyTitleViewHolder_ViewBinding(InvoiceCompanyTitleViewHolder target, View source) {
        this.target = target;

        target.mDivideView = Utils.findRequiredView(source, R.id.invoice_company_divider_view, "field 'mDivideView'");
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_company_title_tv, "field 'mTitleTV'", TextView.class);
        target.mSubTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_company_subtitle_tv, "field 'mSubTitleTV'", TextView.class);
    }

    @Override
    public void unbind() {
        InvoiceCompanyTitleViewHolder target = this.target;
        // Calling unbind twice throws. Target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDivideView = null;
        target.mTitleTV = null;
        target.mSubTitleTV = null;
    }
}
