/*
 * Supplies rows for the search-history list, with one text line per saved entry showing its
 * snippet. setData replaces the list and remove deletes one entry, and each is followed by a
 * redraw request.
 */
package com.priberix.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.address.R;
import com.priberix.address.po.AddrHistory;

import java.util.List;

/**
 * 新增地址-搜索地址历史记录-适配器
 */
public class SearchAddressHistoryAdapter extends BaseAdapter{

    private List<AddrHistory> mHistoryList;

    private Context mContext;

    static class ViewHolder {
        @BindView(R.id.history_address_tv)
        TextView addressTV;

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    public SearchAddressHistoryAdapter(Context ctx){
        mContext = ctx;
    }

    public void setData(List<AddrHistory> list){
        mHistoryList = list;

        notifyDataSetChanged();
    }

    /**
     * Removes by equals from the list given to setData, so that list must be non-null and
     * modifiable. Only the first matching entry goes, and a missing entry leaves the list
     * unchanged though the redraw still happens.
     */
    public void remove(AddrHistory addrHistory){
        mHistoryList.remove(addrHistory);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHistoryList != null ? mHistoryList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; getView is not asked for rows in that state, since
        // getCount is then zero.
        return mHistoryList == null ? null : mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.search_address_history_item, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        }

        AddrHistory addrHistory = (AddrHistory) getItem(position);

        holder.addressTV.setText(addrHistory.getSnippet());

        return convertView;
    }
}
