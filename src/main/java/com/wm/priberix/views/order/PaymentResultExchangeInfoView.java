/*
 * Inflates the payment-result exchange layout into this frame when created from XML and runs
 * ButterKnife.bind, though the class declares no bound fields or click handlers.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class PaymentResultExchangeInfoView extends FrameLayout {
    public PaymentResultExchangeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        FrameLayout.inflate(context, R.layout.payment_result_exchange_view, this);
        ButterKnife.bind(this, this);
    }
}
