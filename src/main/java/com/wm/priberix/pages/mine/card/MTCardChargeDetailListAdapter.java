/*
 * Adapts a list of charge records to rows built from balance_detail_list_item. Each row shows a
 * description, order number, amount colored by direction, and a formatted time. Row views are
 * reused through a ViewHolder kept in the view's tag and bound with ButterKnife. setRecords
 * replaces the whole list and redraws it.
 */
package com.wm.priberix.pages.mine.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.CardChargeRecordItem;
import com.wm.priberix.business.util.DateUtil;

import java.util.List;

/**
 * 充值记录adapter
 */

public class MTCardChargeDetailListAdapter extends BaseAdapter {

    private List<CardChargeRecordItem> records;

    private Context context;

    public MTCardChargeDetailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the given list itself rather than a copy, then asks the list to redraw.
     */
    public void setRecords(List<CardChargeRecordItem> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no records yet, the count is 0, so the list shows no rows before setRecords.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // records is not null-checked here; callers stay within positions below getCount.
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // 如果没有缓存的view，则创建
        if (view != null) {
            // A recycled row already carries the holder stored at creation, so the child views are
            // not looked up again.
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.balance_detail_list_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.tradeDescribe.setText(records.get(i).tradeTypeDesc);
        viewHolder.tradeId.setText(records.get(i).orderNo);
        viewHolder.tradeMoney.setText(records.get(i).amountDesc);
        // An income of 1 is colored orange; any other value uses the dark color.
        if (records.get(i).income == 1) {
            viewHolder.tradeMoney.setTextColor(Color.parseColor("#e96113"));
        } else {
            viewHolder.tradeMoney.setTextColor(Color.parseColor("#36383f"));
        }
        // tradeTime goes through Long.valueOf and is treated as epoch milliseconds, shown to the
        // second.
        viewHolder.tradeTime.setText(DateUtil.formatMillis(Long.valueOf(records.get(i).tradeTime), "yyyy-MM-dd HH:mm:ss"));
        return view;
    }

    class ViewHolder {
        @BindView(R.id.trade_describe)
        TextView tradeDescribe;
        @BindView(R.id.trade_id)
        TextView tradeId;
        @BindView(R.id.trade_money)
        TextView tradeMoney;
        @BindView(R.id.trade_time)
        TextView tradeTime;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
