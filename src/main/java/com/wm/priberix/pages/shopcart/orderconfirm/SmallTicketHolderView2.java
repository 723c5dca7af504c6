/*
 * Binds one `Bills` line into the same layout as `SmallTicketHolderView`: a name, an optional
 * subtitle, and a signed amount coloured by its sign. When the bill has tips, an icon is shown and
 * tapping the row opens a `CheckoutBillTipsDialog` with the tip title and list. Otherwise both the
 * icon and the tap action are cleared.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.Bills;
import com.wm.priberix.views.common.dialog.CheckoutBillTipsDialog;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class SmallTicketHolderView2 extends BaseHolderView {

    @BindView(R.id.tv_ticket_label)
    TextView tvTicketLabel;

    @BindView(R.id.iv_ticket_label)
    ImageView ivTicketLabel;

    @BindView(R.id.tv_ticket_subtitle)
    TextView tvTicketSubtitle;

    @BindView(R.id.tv_ticket_value)
    TextView tvTicketValue;

    @BindView(R.id.rl_root)
    ViewGroup root;

    /**
     * Kept to read the currency format string.
     */
    Context holderContext;

    public SmallTicketHolderView2(Context context) {
        super(context, R.layout.view_holder_order_confirm_small_ticket);
        holderContext = context;
    }

    @Override
    protected void bindData(BasePo item, int position) {
        final Bills data = (Bills) item;
        tvTicketLabel.setText(data.name);
        // The subtitle is hidden when empty so a holder bound again doesn't keep an earlier line's
        // text.
        if (!StringUtil.isEmpty(data.subText)) {
            tvTicketSubtitle.setText(data.subText);
            tvTicketSubtitle.setVisibility(View.VISIBLE);
        } else {
            tvTicketSubtitle.setVisibility(View.GONE);
        }

        // `value` is divided by 100 before formatting, so 1250 becomes 12.5 in the `currency_unit`
        // string; the sign is "+" for positive lines and "- " with a space otherwise.
        tvTicketValue.setText((data.positive ? "+" : "- ") + holderContext.getResources().getString(R.string.currency_unit, data.value / 100.d));
        tvTicketValue.setTextColor(Color.parseColor(data.positive ? "#666666" : "#ff680a"));

        // Both branches set the icon and the listener, so a holder bound again carries no tap
        // action from a line that had tips.
        if (data.hasTips()) {
            ivTicketLabel.setVisibility(View.VISIBLE);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A new dialog is built on each tap; its right button only dismisses it.
                    final CheckoutBillTipsDialog dialog = new CheckoutBillTipsDialog(getContext());
                    dialog.setContent(data.tipTitle, data.tipVOList);
                    dialog.setRightButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            ivTicketLabel.setVisibility(View.GONE);
            root.setOnClickListener(null);
        }
    }

}
