/*
 * Fills a filterable dropdown list with saved receive addresses, one row per ReceiveAddressBean1
 * showing its consigneeAddress. The inherited mList is what getView displays, and AutoFilter swaps
 * it for the matching subset. The first filtering pass copies the full list into unFilterData, so
 * every later query searches all addresses rather than the previous result. An empty or null query
 * brings back the whole snapshot.
 */
package com.wm.priberix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseListAdapter;
import com.wm.priberix.dto.ReceiveAddressBean1;
import com.wm.priberix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoAddrAdapter extends BaseListAdapter<ReceiveAddressBean1> implements Filterable {

    private AutoFilter mAutoFilter;
    /**
     * Copied from mList on the first filtering pass and never refreshed afterwards, so later
     * searches always run over that first full list.
     */
    private List<ReceiveAddressBean1> unFilterData;// 所有数据

    public AutoAddrAdapter(Context ctx, List<ReceiveAddressBean1> pList) {
        super(ctx, pList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder as a tag, so inflation and findViewById
        // only happen for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_auto_addr, null);
            holder.tv_addr_filter = (TextView) convertView.findViewById(R.id.tv_addr_filter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReceiveAddressBean1 item = mList.get(position);
        holder.tv_addr_filter.setText(item.consigneeAddress);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every caller gets the same AutoFilter.
        if (mAutoFilter == null) {
            mAutoFilter = new AutoFilter();
        }
        return mAutoFilter;
    }

    class AutoFilter extends Filter {


        public AutoFilter() {
            super();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // The copy must happen before publishResults first replaces mList, otherwise the
            // snapshot would hold a narrowed list.
            if (unFilterData == null) {
                unFilterData = new ArrayList<>(mList);
            }

            // A blank query returns the full snapshot, which undoes any earlier narrowing.
            if (constraint == null || StringUtil.isEmpty(constraint.toString())) {
                results.values = unFilterData;
                results.count = unFilterData.size();
                return results;
            }

            // The trimmed text may appear anywhere in the address, not only at the start. For
            // example, a query of " Road " becomes "Road" and keeps "12 Road St".
            String prefix = constraint.toString().trim();
            List<ReceiveAddressBean1> unFilteredValues = unFilterData;
            List<ReceiveAddressBean1> newValues = new ArrayList<>();
            for (ReceiveAddressBean1 item : unFilteredValues) {
                if (item.consigneeAddress.contains(prefix)) {
                    newValues.add(item);
                }
            }
            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list replaces what getView reads. An empty result invalidates the data
            // instead of reporting a change.
            mList = (List<ReceiveAddressBean1>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();// 让数据失效
            }
        }
    }

    class ViewHolder {
        TextView tv_addr_filter;
    }
}
