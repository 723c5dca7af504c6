/*
 * Dialog showing coupon-usage text that closes when the OK text is tapped. onCreate inflates the
 * layout, stretches the window to full width, binds the two text fields and wires the click.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CouponUserDescDialog extends Dialog {
    @BindView(R.id.text_desc)
    TextView mTextDesc;
    @BindView(R.id.text_ok)
    TextView mTextOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_use_desc);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height sized to content.
        getWindow().setLayout(-1, -2);
        // Binding must follow setContentView, since the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        mTextOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the dismiss, so the click is
                // recorded around it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    protected CouponUserDescDialog() {
        super(null);
    }
}
