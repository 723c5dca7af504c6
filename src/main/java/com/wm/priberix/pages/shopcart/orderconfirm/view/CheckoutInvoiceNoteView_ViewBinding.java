/*
 * Binds CheckoutInvoiceNoteView's fields to views found under source, one lookup per field.
 * findRequiredView and findRequiredViewAsType throw if an id is missing, and the AsType form also
 * checks the view's class, so the layout must contain every listed id. unbind nulls those fields
 * and throws on a second call, because target has then been cleared.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutInvoiceNoteView_ViewBinding implements Unbinder {
    private CheckoutInvoiceNoteView target;

    /**
     * The string names the field, so a failed lookup reports which binding broke.
     */
    public CheckoutInvoiceNoteView_ViewBinding(CheckoutInvoiceNoteView target, View source) {
        this.target = target;

        target.tvNote = Utils.findRequiredViewAsType(source, R.id.text_note_edit, "field 'tvNote'", EditText.class);
        target.ivDelete = Utils.findRequiredView(source, R.id.order_confirm_note_input_delete_iv, "field 'ivDelete'");
        target.invoiceRoot = Utils.findRequiredView(source, R.id.order_confirm_invoice_root, "field 'invoiceRoot'");
        target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.invoice_empty_tv, "field 'mEmptyTV'", TextView.class);
        target.mTitleLayout = Utils.findRequiredView(source, R.id.invoice_title_layout, "field 'mTitleLayout'");
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_title_tv, "field 'mTitleTV'", TextView.class);
        target.mTipTV = Utils.findRequiredViewAsType(source, R.id.invoice_tip_tv, "field 'mTipTV'", TextView.class);
        target.mArrowView = Utils.findRequiredView(source, R.id.invoice_arrow_iv, "field 'mArrowView'");
    }

    @Override
    public void unbind() {
        CheckoutInvoiceNoteView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind fail at the check
        // above.
        this.target = null;

        target.tvNote = null;
        target.ivDelete = null;
        target.invoiceRoot = null;
        target.mEmptyTV = null;
        target.mTitleLayout = null;
        target.mTitleTV = null;
        target.mTipTV = null;
        target.mArrowView = null;
    }
}
