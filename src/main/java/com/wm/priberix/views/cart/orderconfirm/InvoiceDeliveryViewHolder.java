/*
 * Shows one invoice delivery option as a list row. bindData casts the item to InvoiceDeliveryInfo
 * and fills in the title, notice and fee, then picks the checked or unchecked icon. The divider is
 * hidden only on the first row, and a zero fee shows a fixed label instead of a price.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.InvoiceDeliveryInfo;
import com.wm.priberix.business.util.PriceFormatter;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class InvoiceDeliveryViewHolder extends BaseHolderView {

    @Bind(R.id.invoice_delivery_divider_view)
    View mDivideView;
    @Bind(R.id.invoice_delivery_check_iv)
    ImageView mCheckIV;
    @Bind(R.id.invoice_delivery_title_tv)
    TextView mTitleTV;
    @Bind(R.id.invoice_delivery_tip_tv)
    TextView mTipTV;
    @Bind(R.id.invoice_delivery_fee_tv)
    TextView mFeeTV;

    public InvoiceDeliveryViewHolder(Context context) {
        super(context, R.layout.item_invoice_delivery);
    }

    @Override
    protected void bindData(BasePo data, int position) {
        // Only position 0 hides the divider; every later row shows it.
        if (position == 0) {
            mDivideView.setVisibility(View.GONE);
        } else {
            mDivideView.setVisibility(View.VISIBLE);
        }
        // Any data that is not an InvoiceDeliveryInfo throws ClassCastException here.
        InvoiceDeliveryInfo info = (InvoiceDeliveryInfo) data;
        mTitleTV.setText(info.title);
        mTipTV.setText(info.notice);
        if (info.fee == 0) {//服务端传过来分
            mFeeTV.setText("\u514d\u8d39");
        } else {
            // The fee is in cents, so 1250 becomes 12.5 before PriceFormatter and the cart price
            // format string are applied.
            mFeeTV.setText(getContext().getString(R.string.cart_price_format, PriceFormatter.format(info.fee / 100.0)));
        }

        // The icon follows isChecked on every bind, so reused rows never keep a stale state.
        if (info.isChecked) {
            mCheckIV.setImageResource(R.drawable.invoice_check_icon);
        } else {
            mCheckIV.setImageResource(R.drawable.invoice_uncheck_icon);
        }
    }
}
