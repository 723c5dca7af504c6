package com.wm.priberix.pages.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay ways of the cashier list (OrderPayPage): one row a way, its title and note, checked
 * when it is the chosen one. A way whose code is not "available" shows dimmed.
 */
public class PayTypeListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CashierPayTypeInfo> mData = new ArrayList<>();

    public PayTypeListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CashierPayTypeInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CashierPayTypeInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.view_pay_type, null);
        }
        CashierPayTypeInfo info = getItem(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.pay_type_name_tv);
        TextView descView = (TextView) convertView.findViewById(R.id.pay_type_desc_tv);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.pay_type_select_cb);
        nameView.setText(info.title);
        descView.setText(info.popText);
        descView.setVisibility(info.popText == null || info.popText.isEmpty() ? View.GONE : View.VISIBLE);
        // The row, not the box, takes the click (the list's item click listener).
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setChecked(info.isChecked);
        convertView.findViewById(R.id.pay_type_divider_view)
                .setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        convertView.setAlpha(CashierPayTypeInfo.PAY_AVAILABLE.equals(info.code) ? 1.0f : 0.4f);
        return convertView;
    }
}
