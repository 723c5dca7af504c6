/*
 * Renders one invoice-content option from an InvoiceContentInfo: a title, an optional notice line,
 * and a check or uncheck icon. Every branch sets its view's state, so recycled rows never carry
 * over a previous item's notice or check mark.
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
import com.wm.priberix.business.dto.InvoiceContentInfo;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * 发票内容列表条目
 */

public class InvoiceContentViewHolder extends BaseHolderView {
    @BindView(R.id.invoice_content_check_iv)
    ImageView mCheckIV;
    @BindView(R.id.invoice_content_title_tv)
    TextView mTitleTV;
    @BindView(R.id.invoice_content_tip_tv)
    TextView mTipTV;

    public InvoiceContentViewHolder(Context context) {
        super(context, R.layout.item_invoice_content);
    }

    @Override
    protected void bindData(BasePo obj, int position) {
        // The list must supply InvoiceContentInfo objects, or this cast throws ClassCastException.
        InvoiceContentInfo contentInfo = (InvoiceContentInfo) obj;
        mTitleTV.setText(contentInfo.title);
        // A null or empty notice hides the tip line fully, with no blank gap left.
        if (TextUtils.isEmpty(contentInfo.notice)) {
            mTipTV.setVisibility(View.GONE);
        } else {
            mTipTV.setVisibility(View.VISIBLE);
            mTipTV.setText(contentInfo.notice);
        }
        // The icon image is swapped rather than its visibility, so the check column always keeps
        // its space.
        if (contentInfo.isChecked) {
            mCheckIV.setImageResource(R.drawable.invoice_check_icon);
        } else {
            mCheckIV.setImageResource(R.drawable.invoice_uncheck_icon);
        }
    }
}
