/*
 * Backs a flat list of offline stores. setData copies the given stores into the adapter's own list
 * and refreshes, and getView binds each store to a reused or new OfflineSelectStoreChildItemView
 * with a fixed row height.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class OfflineSelectStoreAdapter extends BaseAdapter {
    
    private Context context;
    private List<StoreInfo> storeInfos;
    private AbsListView.LayoutParams itemLayoutParams;

    public OfflineSelectStoreAdapter(Context context) {
        this.context = context;
        storeInfos = new ArrayList<>();
        // Full width and a fixed height of 60dp, shared by every row.
        itemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(context, 60));
    }
    
    public void setData(List<StoreInfo> stores) {
        storeInfos.clear();
        // Null or empty input leaves the list empty, and the list still refreshes.
        if (stores != null && stores.size() > 0) {
            storeInfos.addAll(stores);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return storeInfos == null ? 0 : storeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getStore(position);
    }

    public StoreInfo getStore(int position) {
        return storeInfos == null ? null : storeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new OfflineSelectStoreChildItemView(context);
        }
        OfflineSelectStoreChildItemView itemView = (OfflineSelectStoreChildItemView) convertView;
        itemView.setLayoutParams(itemLayoutParams);
        // Same argument order the expandable adapter uses for its isNearbyStore and
        // needShowDistance flags; here they are fixed to false and true for every row.
        itemView.setData(storeInfos.get(position), false, true);
        return convertView;
    }
}
