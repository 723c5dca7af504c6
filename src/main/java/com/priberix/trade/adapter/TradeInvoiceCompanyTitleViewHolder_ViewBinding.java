/*
 * Looks up the holder's divider view and its title and subtitle TextViews by ID in a source view,
 * stores them in the holder's fields, and clears those fields on unbind. The binding keeps its
 * target only until the first unbind.
 */
package com.priberix.trade.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.trade.R;

public class TradeInvoiceCompanyTitleViewHolder_ViewBinding implements Unbinder {
    private TradeInvoiceCompanyTitleViewHolder target;

    /**
     * Passes the holder as its own source view, so the three IDs are searched inside the holder
     * itself.
     */
    public TradeInvoiceCompanyTitleViewHolder_ViewBinding(TradeInvoiceCompanyTitleViewHolder target) {
        this(target, target);
    }

    public TradeInvoiceCompanyTitleViewHolder_ViewBinding(TradeInvoiceCompanyTitleViewHolder target, View source) {
        this.target = target;

        target.mDivideView = Utils.findRequiredView(source, R.id.invoice_company_divider_view, "field 'mDivideView'");
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_company_title_tv, "field 'mTitleTV'", TextView.class);
        target.mSubTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_company_subtitle_tv, "field 'mSubTitleTV'", TextView.class);
    }

    @Override
    public void unbind() {
        TradeInvoiceCompanyTitleViewHolder target = this.target;
        // A second call throws, because the first call has already nulled the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDivideView = null;
        target.mTitleTV = null;
        target.mSubTitleTV = null;
    }
}
