/*
 * Binds the invoice delivery row's views to its holder fields. bind looks up each view by id in
 * the source and fails with the quoted field description if the view is missing. Typed views are
 * cast before assignment, and unbind clears every field that bind set.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class InvoiceDeliveryViewHolder$$ViewBinder<T extends InvoiceDeliveryViewHolder> implements ButterKnife
        .ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The divider stays a plain View, so unlike the other fields it needs no cast.
        view = finder.findRequiredView(source, R.id.invoice_delivery_divider_view, "field 'mDivideView'");
        target.mDivideView = view;
        view = finder.findRequiredView(source, R.id.invoice_delivery_check_iv, "field 'mCheckIV'");
        target.mCheckIV = finder.castView(view, R.id.invoice_delivery_check_iv, "field 'mCheckIV'");
        view = finder.findRequiredView(source, R.id.invoice_delivery_title_tv, "field 'mTitleTV'");
        target.mTitleTV = finder.castView(view, R.id.invoice_delivery_title_tv, "field 'mTitleTV'");
        view = finder.findRequiredView(source, R.id.invoice_delivery_tip_tv, "field 'mTipTV'");
        target.mTipTV = finder.castView(view, R.id.invoice_delivery_tip_tv, "field 'mTipTV'");
        view = finder.findRequiredView(source, R.id.invoice_delivery_fee_tv, "field 'mFeeTV'");
        target.mFeeTV = finder.castView(view, R.id.invoice_delivery_fee_tv, "field 'mFeeTV'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references keeps the holder from holding on to views after unbinding.
        target.mDivideView = null;
        target.mCheckIV = null;
        target.mTitleTV = null;
        target.mTipTV = null;
        target.mFeeTV = null;
    }
}
