/*
 * Renders one invoice-company row from an InvoiceTitleVo, showing the title and tax number.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.InvoiceTitleVo;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * 发票单位列表条目
 */

public class InvoiceCompanyTitleViewHolder extends BaseHolderView {
    @BindView(R.id.invoice_company_divider_view)
    View mDivideView;
    @BindView(R.id.invoice_company_title_tv)
    TextView mTitleTV;
    @BindView(R.id.invoice_company_subtitle_tv)
    TextView mSubTitleTV;

    public InvoiceCompanyTitleViewHolder(Context context) {
        super(context, R.layout.item_invoice_company);
    }

    @Override
    protected void bindData(BasePo obj, int position) {
        // Only the first row hides the divider. Setting visibility in both branches keeps a
        // recycled first row from hiding it in later rows.
        if (position == 0) {
            mDivideView.setVisibility(View.GONE);
        } else {
            mDivideView.setVisibility(View.VISIBLE);
        }
        // The list must supply InvoiceTitleVo objects, or this cast throws ClassCastException.
        InvoiceTitleVo titleVo = (InvoiceTitleVo) obj;
        mTitleTV.setText(titleVo.title);
        mSubTitleTV.setText(titleVo.taxNo);
    }
}
