/*
 * Invoice company list row: inflates item_invoice_company and shows one TradeInvoiceTitleVo's
 * title and tax number, with no divider above the first row.
 */
package com.priberix.trade.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.trade.R;
import com.priberix.trade.vo.invoice.TradeInvoiceTitleVo;
import com.wm.priberix.views.common.holder.BaseHolderView;

/**
 * 发票单位列表条目：公司全称与税号
 */
public class TradeInvoiceCompanyTitleViewHolder extends BaseHolderView {
    /**
     * These fields are not assigned in this class, and bindData uses them without null checks.
     */
    View mDivideView;
    TextView mTitleTV;
    TextView mSubTitleTV;

    public TradeInvoiceCompanyTitleViewHolder(Context context) {
        super(context, R.layout.item_invoice_company);
    }

    @Override
    protected void bindData(BasePo obj, int position) {
        // 第一行不显示分隔线
        if (position == 0) {
            // Both branches are needed because the view is reused at other positions; a recycled
            // row would otherwise keep a hidden divider.
            mDivideView.setVisibility(View.GONE);
        } else {
            mDivideView.setVisibility(View.VISIBLE);
        }
        // The list must hold only TradeInvoiceTitleVo items; any other BasePo throws
        // ClassCastException here.
        TradeInvoiceTitleVo titleVo = (TradeInvoiceTitleVo) obj;
        mTitleTV.setText(titleVo.title);
        mSubTitleTV.setText(titleVo.taxNo);
    }
}
