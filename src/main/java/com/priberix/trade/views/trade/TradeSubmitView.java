/*
 * Builds the checkout bottom bar in code: a price text that takes the free width and a
 * fixed-height submit button on the right. The host wires the button through
 * setOnSubmitClickListener and refreshes the amount by passing each new TradeVO to setData.
 */
package com.priberix.trade.views.trade;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.groupsdata.TicketSummaryVO;

/**
 * 结算页底部提交栏：左边应付金额（文案 + 币种符号 + 金额，来自应答的 submit），右边提交按钮
 */
public class TradeSubmitView extends LinearLayout {
    private TextView mPriceTv;
    private TextView mSubmitTv;

    public TradeSubmitView(Context context) {
        this(context, null);
    }

    public TradeSubmitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = AndroidUtil.dp2px(context, 15);

        mPriceTv = new TextView(context);
        mPriceTv.setTextColor(Color.parseColor("#333333"));
        mPriceTv.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 gives the price text whatever width is left after the wrap-content
        // button is measured.
        addView(mPriceTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSubmitTv = new TextView(context);
        mSubmitTv.setText("提交订单");
        mSubmitTv.setTextColor(Color.WHITE);
        mSubmitTv.setGravity(Gravity.CENTER);
        mSubmitTv.setBackgroundColor(Color.parseColor("#FF680A"));
        mSubmitTv.setPadding(padding, 0, padding, 0);
        // The button wraps its text horizontally and has a fixed height of 50dp.
        addView(mSubmitTv, new LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtil.dp2px(context, 50)));
    }

    public void setOnSubmitClickListener(OnClickListener listener) {
        mSubmitTv.setOnClickListener(listener);
    }

    public void setData(TradeVO vo) {
        TicketSummaryVO submit = vo == null ? null : vo.submit;
        // A null TradeVO is treated like a missing submit block, and both clear the old amount
        // instead of leaving stale text.
        if (submit == null) {
            mPriceTv.setText("");
            return;
        }
        // Parts are joined with no separator and empty ones are skipped: label "Pay ", symbol "¥",
        // price "12.50" give "Pay ¥12.50", and with no symbol "Pay 12.50".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(submit.label)) {
            text.append(submit.label);
        }
        if (!TextUtils.isEmpty(submit.currencySymbol)) {
            text.append(submit.currencySymbol);
        }
        if (!TextUtils.isEmpty(submit.orderPrice)) {
            text.append(submit.orderPrice);
        }
        mPriceTv.setText(text);
    }
}
