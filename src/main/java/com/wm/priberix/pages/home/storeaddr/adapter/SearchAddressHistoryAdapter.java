/*
 * Lists past address searches (AddrHistory) in a ListView, one text row per entry showing its
 * snippet. setHistories replaces the list and removeHistory deletes one entry from it; both ask
 * the view to redraw. getView reuses or inflates each row and binds it through the ViewHolder.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.pages.home.storeaddr.bean.AddrHistory;

import java.util.List;

public class SearchAddressHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<AddrHistory> histories;

    public SearchAddressHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setHistories(List<AddrHistory> histories) {
        this.histories = histories;
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to the argument from the list given to setHistories, so that
     * list must be mutable. An absent entry leaves the list unchanged but still triggers a redraw.
     */
    public void removeHistory(AddrHistory history) {
        histories.remove(history);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories != null ? histories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return histories == null ? null : histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.search_address_history_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        // getItem gives null only when no list is set, and in that case getCount is zero, so no
        // row is requested.
        AddrHistory addrHistory = (AddrHistory) getItem(position);
        viewHolder.addressTV.setText(addrHistory.getSnippet());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.history_address_tv)
        TextView addressTV;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
