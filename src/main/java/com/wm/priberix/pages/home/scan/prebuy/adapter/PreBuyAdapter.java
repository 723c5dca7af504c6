/*
 * Adapts a list of PreBuyWare items for a list view, reusing PreBuyWareView rows and binding each
 * to its ware, the store id and the edit flag. setData replaces the list, store and mode together;
 * setEditMode and the two select-all methods change state and then refresh all rows with
 * notifyDataSetChanged. The same select listener is attached to every row.
 */
package com.wm.priberix.pages.home.scan.prebuy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.scan.smartgo.db.PreBuyWare;
import com.wm.priberix.views.homepage.scan.PreBuyWareView;

import java.util.List;

/**
 * 预购清单列表：每行一个 PreBuyWareView；编辑模式下勾选的是删除标记，否则是加入购物车的标记。
 */
public class PreBuyAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * The caller's list itself; the select-all methods change its ware objects in place.
     */
    private List<PreBuyWare> mWares;
    private String mStoreId;
    private boolean mEditMode;
    private PreBuyWareView.SelectClickListener mPreBuyListener;

    public PreBuyAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setPreBuyListener(PreBuyWareView.SelectClickListener listener) {
        this.mPreBuyListener = listener;
    }

    public void setData(List<PreBuyWare> wares, String storeId, boolean editMode) {
        this.mWares = wares;
        this.mStoreId = storeId;
        this.mEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.mEditMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * With no data yet the loop is skipped, but notifyDataSetChanged still runs.
     */
    public void setAllEditSelect(boolean select) {
        if (mWares != null) {
            for (PreBuyWare ware : mWares) {
                ware.setEditSelect(select);
            }
        }
        notifyDataSetChanged();
    }

    public void setAllShowSelect(boolean select) {
        if (mWares != null) {
            for (PreBuyWare ware : mWares) {
                ware.setShowSelect(select);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWares == null ? 0 : mWares.size();
    }

    /**
     * Expects setData to have given a list; before that getCount reports 0, so no item is asked
     * for.
     */
    @Override
    public PreBuyWare getItem(int position) {
        return mWares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreBuyWareView view = convertView instanceof PreBuyWareView ? (PreBuyWareView) convertView : new PreBuyWareView(mActivity);
        view.setOnSelectClickListener(mPreBuyListener);
        view.setData(getItem(position), mStoreId, mEditMode);
        return view;
    }
}
