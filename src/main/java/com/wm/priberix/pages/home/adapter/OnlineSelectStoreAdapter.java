/*
 * Backs a store list in which the currently selected store is moved to the top. updateStores
 * replaces the contents of a list the adapter owns and then notifies. getView binds each row, with
 * its index, to an OnlineSelectStoreItemView that is reused when possible.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.business.dto.addrbusiness.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class OnlineSelectStoreAdapter extends BaseAdapter {
    private List<StoreInfo> stores;
    private Context context;

    public OnlineSelectStoreAdapter(Context context) {
        this.context = context;
        stores = new ArrayList<>();
    }

    public void updateStores(List<StoreInfo> newStores, StoreInfo currentStore) {
        // Stays 0 when currentStore is null or has no match, and 0 leaves the new order untouched.
        int currentStoreIndex = 0;
        // find the currently selected store
        if (currentStore != null) {
            for (int i = 0; i < newStores.size(); i++) {
                if (newStores.get(i).storeId.equals(currentStore.storeId)) {
                    currentStoreIndex = i;
                    break;
                }
            }
        }
        stores.clear();
        // Entries are copied into the adapter's own list, so later changes to newStores don't
        // reach it; newStores must be non-null.
        stores.addAll(newStores);
        // move the currentStore at the top of store list.
        if (currentStoreIndex > 0) {
            // Example: new list [A, B, C] where C matches gives index 2; C is removed and
            // currentStore is inserted at 0, giving [currentStore, A, B]. The inserted object is
            // the caller's currentStore, not the matching entry from newStores.
            stores.remove(currentStoreIndex);
            stores.add(0, currentStore);
        }
        notifyDataSetChanged();
    }

    public StoreInfo getStoreAt(int index) {
        // Indexes directly, so an out-of-range index throws.
        return stores.get(index);
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public Object getItem(int i) {
        return findStore(i);
    }

    public StoreInfo findStore(int i) {
        return stores == null ? null : stores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = new OnlineSelectStoreItemView(context);
        }
        // Every row built here is an OnlineSelectStoreItemView, so this cast holds for any
        // convertView this adapter produced.
        OnlineSelectStoreItemView storeItemView = (OnlineSelectStoreItemView) convertView;
        storeItemView.setData(stores.get(i), i);
        return convertView;
    }
}
