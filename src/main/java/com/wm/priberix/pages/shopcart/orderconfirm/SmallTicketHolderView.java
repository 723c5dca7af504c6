/*
 * Binds one checkout receipt line to a label and a value. The value is coloured with a colour
 * string taken from the data.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.CheckoutSmallTicketInfo;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class SmallTicketHolderView extends BaseHolderView {

    @BindView(R.id.tv_ticket_label)
    TextView tvTicketLabel;
    @BindView(R.id.tv_ticket_value)
    TextView tvTicketValue;

    public SmallTicketHolderView(Context context) {
        super(context, R.layout.view_holder_order_confirm_small_ticket);
    }

    @Override
    protected void bindData(BasePo item, int position) {
        CheckoutSmallTicketInfo data = (CheckoutSmallTicketInfo) item;
        tvTicketLabel.setText(data.smallTicketLineName);
        tvTicketValue.setText(data.smallTicketLinePriceWithSymbol);
        // `Color.parseColor` throws on a null or unrecognised string; the catch keeps the value's
        // current colour, which for a holder bound again may be the previous line's.
        try {
            tvTicketValue.setTextColor(Color.parseColor(data.smallTicketLinePriceColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
