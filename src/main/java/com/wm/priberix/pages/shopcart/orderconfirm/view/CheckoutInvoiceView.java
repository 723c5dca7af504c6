/*
 * Shows the checkout invoice row in one of three states chosen in setData: invoicing disabled, an
 * invoice switched on with its title and price tip, or switched off with an optional no-invoice
 * label. The views come from the invoice layout inflated into this frame and are bound in both
 * constructors.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.InvoiceInfo;
import com.wm.priberix.pages.shopcart.orderconfirm.NativeInvoiceInfo;

/**
 * 发票信息控件
 */
public class CheckoutInvoiceView extends FrameLayout {
    
    private NativeInvoiceInfo nativeInvoiceInfo;
    private InvoiceInfo invoiceInfo;

    @BindView(R.id.invoice_empty_tv)
    TextView mEmptyTV;
    @BindView(R.id.invoice_title_layout)
    View mTitleLayout;
    @BindView(R.id.invoice_title_tv)
    TextView mTitleTV;
    @BindView(R.id.invoice_tip_tv)
    TextView mTipTV;
    @BindView(R.id.invoice_arrow_iv)
    View mArrowView;
    
    public CheckoutInvoiceView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutInvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        inflate(context, R.layout.view_checkout_invoice, this);
        // Must come after inflate, since binding looks up the ids among the children just added.
        // This view is both the target and the view searched.
        ButterKnife.bind(this, this);
    }
    
    public void setData(InvoiceInfo invoiceInfo, NativeInvoiceInfo nativeInfo) {
        this.invoiceInfo = invoiceInfo;
        this.nativeInvoiceInfo = nativeInfo;
        // 0 means disabled: only invoiceEnabledContent shows and the arrow is hidden.
        if (this.invoiceInfo.invoiceEnabled == 0) {
            mEmptyTV.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.GONE);
            mEmptyTV.setText(invoiceInfo.invoiceEnabledContent);
            mArrowView.setVisibility(View.GONE);
        } else {
            // A null native info counts as switched off. The price tip is rendered from HTML
            // markup.
            if (this.nativeInvoiceInfo != null && this.nativeInvoiceInfo.isSwithOn) {
                mEmptyTV.setVisibility(View.GONE);
                mTitleLayout.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.VISIBLE);
                mTitleTV.setText(nativeInvoiceInfo.invoiceTitle);
                mTipTV.setText(Html.fromHtml(invoiceInfo.invoiceOrderPriceTip));
            } else {
                // The switched-off state still shows the arrow.
                mEmptyTV.setVisibility(View.VISIBLE);
                mTitleLayout.setVisibility(View.GONE);
                mArrowView.setVisibility(View.VISIBLE);
                // Any value other than 1 clears the text, so no label from an earlier setData call
                // remains.
                if (invoiceInfo.displayNoInvoice == 1) {
                    mEmptyTV.setText(invoiceInfo.displayNoInvoiceName);
                } else {
                    mEmptyTV.setText("");
                }
            }
        }
    }
}
