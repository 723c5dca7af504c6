package com.wm.priberix.pages.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.TradeDetailBean;

import java.util.List;

/**
 * The trades of {@link BalanceDetailPage}, one balance_detail_list_item row each (as the card
 * trade list draws its rows): what it was, its number, the amount (income highlighted) and its time.
 */
public class BalanceDetailListAdapter extends BaseAdapter {

    private final Context context;
    private List<TradeDetailBean> items;

    public BalanceDetailListAdapter(Context context) {
        this.context = context;
    }

    /** The list is kept as given, not copied. */
    public void setItems(List<TradeDetailBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.balance_detail_list_item, null);
        }
        TradeDetailBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.trade_describe)).setText(bean.tradeDesc);
        ((TextView) convertView.findViewById(R.id.trade_id)).setText(bean.tradeNoDesc);
        TextView money = (TextView) convertView.findViewById(R.id.trade_money);
        money.setText(bean.changeBalanceAll);
        money.setTextColor(Color.parseColor(bean.income == 1 ? "#e96113" : "#222222"));
        ((TextView) convertView.findViewById(R.id.trade_time)).setText(bean.time);
        return convertView;
    }
}
