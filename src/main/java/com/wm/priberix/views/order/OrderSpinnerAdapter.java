/*
 * Feeds a dropdown of overflow order buttons, one row per button showing its btnTitle. The adapter
 * keeps the list reference it is given, so rows show that list's contents at the time the dropdown
 * draws them.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;

import java.util.List;

/**
 * 下拉更多按钮适配
 */
public class OrderSpinnerAdapter extends BaseAdapter {
    Context context;
    List<OrderBtnInfoVO> buttons;


    public OrderSpinnerAdapter(Context context, List<OrderBtnInfoVO> buttons) {
        this.context = context;
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        // A null list reads as an empty dropdown.
        return buttons != null ? buttons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they carry no identity across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder = null;
        // Recycled rows reuse the holder stored in the view tag, which avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.order_list_more_spinner_item, null);
            holder = new SpinnerItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.search_spinner_item);
            holder.dividerView = convertView.findViewById(R.id.spinner_divider);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }
        OrderBtnInfoVO buttonInfo = buttons.get(position);
        holder.titleView.setText(buttonInfo.btnTitle);
        // Only the last row hides its divider; with three buttons, for example, rows 0 and 1 show
        // one and row 2 does not.
        if (position == buttons.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class SpinnerItemHolder {

        TextView titleView;
        View dividerView;
    }
}
