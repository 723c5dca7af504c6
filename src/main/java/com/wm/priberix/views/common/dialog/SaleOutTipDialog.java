package com.wm.priberix.views.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberix.ui.dialog.manager.DMDialog;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.LackChangeAmountVO;

/**
 * Tells what the price difference of a weighed ware (refunded or made up) means: the text of the
 * ware's LackChangeAmountVO, and a button that closes the tip.
 */
public class SaleOutTipDialog extends DMDialog {

    public SaleOutTipDialog(Context context) {
        super(context, R.style.DialogStyle);
        View contentView = View.inflate(context, R.layout.order_dialog_order_sale_out_tip, null);
        setContentView(contentView);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView button = (TextView) contentView.findViewById(R.id.btn);
        button.setText("知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the tip of data; without data nothing is shown. */
    public void bindData(LackChangeAmountVO data) {
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvContent)).setText(data.getDesc());
        ((TextView) findViewById(R.id.tvSubContent)).setVisibility(View.GONE);
        show();
    }
}
