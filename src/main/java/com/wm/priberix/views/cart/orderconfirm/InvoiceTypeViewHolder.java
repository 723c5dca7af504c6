/*
 * Renders one invoice-type option from an InvoiceTypeInfo: title, tag, an optional notice, and a
 * check or uncheck icon. It works like the invoice-content row but adds the tag line. Every view
 * is reset on each bind, so recycled rows show only the current item.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.InvoiceTypeInfo;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * 发票类型列表条目
 */

public class InvoiceTypeViewHolder extends BaseHolderView {
    @BindView(R.id.invoice_type_check_iv)
    ImageView mCheckIV;
    @BindView(R.id.invoice_type_title_tv)
    TextView mTitleTV;
    @BindView(R.id.invoice_type_tag_tv)
    TextView mTagTV;
    @BindView(R.id.invoice_type_tip_tv)
    TextView mTipTV;

    public InvoiceTypeViewHolder(Context context) {
        super(context, R.layout.item_invoice_type);
    }

    @Override
    protected void bindData(BasePo obj, int position) {
        // The list must supply InvoiceTypeInfo objects, or this cast throws ClassCastException.
        InvoiceTypeInfo typeInfo = (InvoiceTypeInfo) obj;
        mTitleTV.setText(typeInfo.title);
        // The tag is set without an emptiness check, so its view stays visible even when the tag
        // is blank.
        mTagTV.setText(typeInfo.tag);
        // A null or empty notice hides the tip line, and any other notice shows it with that text.
        if (TextUtils.isEmpty(typeInfo.notice)) {
            mTipTV.setVisibility(View.GONE);
        } else {
            mTipTV.setVisibility(View.VISIBLE);
            mTipTV.setText(typeInfo.notice);
        }
        if (typeInfo.isChecked) {
            mCheckIV.setImageResource(R.drawable.invoice_check_icon);
        } else {
            mCheckIV.setImageResource(R.drawable.invoice_uncheck_icon);
        }
    }
}
