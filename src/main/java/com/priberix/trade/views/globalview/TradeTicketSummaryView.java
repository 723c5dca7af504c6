/*
 * Shows a ticket summary row: a label followed by a currency symbol, and the order price, taken
 * from the TicketSummaryVO inside an ItemsVO. Every constructor ends in init, which inflates the
 * layout into this view and caches both text views. setData hides the whole row unless both the
 * item and its summary are present. getOuterMaigin adds vertical spacing on top of the shared
 * horizontal padding.
 */
package com.priberix.trade.views.globalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.trade.R;
import com.priberix.trade.base.BaseTradeItemView;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.priberix.trade.vo.groupsdata.TicketSummaryVO;

public class TradeTicketSummaryView extends BaseTradeItemView {
    public TextView lableTv;
    public TextView priceTextTv;

    public TradeTicketSummaryView(Context context) {
        this(context, null);
    }

    public TradeTicketSummaryView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TradeTicketSummaryView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override // com.priberix.trade.base.BaseTradeItemView
    public void init(Context context, AttributeSet attributeSet) {
        super.init(context, attributeSet);
        View inflate = View.inflate(context, R.layout.trade_view_ticket_summary, this);
        this.priceTextTv = (TextView) inflate.findViewById(R.id.priceTextTv);
        this.lableTv = (TextView) inflate.findViewById(R.id.lableTv);
    }

    @Override // com.priberix.trade.base.BaseTradeItemView
    public int[] getOuterMaigin() {
        // 12dp is converted to pixels once and placed at the second and fourth positions, with
        // PADDING_15 at the first and third.
        int dp2px = AndroidUtil.dp2px(this.mContext, 12);
        return new int[]{PADDING_15, dp2px, PADDING_15, dp2px};
    }

    public void setData(ItemsVO itemsVO) {
        // The summary is fetched only when the item exists, so the check below covers a null item
        // and a null summary alike.
        TicketSummaryVO ticketSummaryVO = itemsVO != null ? itemsVO.getTicketSummaryVO() : null;
        if (itemsVO == null || ticketSummaryVO == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The label and the symbol are joined with no separator. For example, a label "Total " and
        // the symbol "$" give "Total $".
        CommonTextUtils.setText(this.lableTv, ticketSummaryVO.label + ticketSummaryVO.currencySymbol);
        // orderPrice is shown as received, with no number formatting applied here.
        CommonTextUtils.setText(this.priceTextTv, ticketSummaryVO.orderPrice);
    }

    @Override // com.priberix.trade.base.BaseTradeItemView
    public void setDebugData() {
        super.setDebugData();
        // Puts a fixed sample string into the price view only. The label keeps whatever the layout
        // or the base class set.
        this.priceTextTv.setText("小计:¥ 60.00");
    }
}
