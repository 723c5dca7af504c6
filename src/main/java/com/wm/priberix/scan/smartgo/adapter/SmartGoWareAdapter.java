/*
 * setData keeps the list, store id and edit mode and refreshes the rows; setEditMode changes only
 * the mode. getView reuses a PreBuyWareView or builds a new one, then binds the ware at that
 * position with the current store id and mode.
 */
package com.wm.priberix.scan.smartgo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wm.priberix.scan.smartgo.db.PreBuyWare;
import com.wm.priberix.views.homepage.scan.PreBuyWareView;

import java.util.List;

/**
 * The pre-buy wares of one store, one PreBuyWareView a row. The list is the caller's own instance,
 * so its edits show after notifyDataSetChanged. A tick on a row is passed on to the
 * OnWareChangeListener.
 */
public class SmartGoWareAdapter extends BaseAdapter {

    private final Activity activity;
    private List<PreBuyWare> wares;
    private String storeId;
    /**
     * Passed to every row when it is bound, so a change through setEditMode redraws all rows in
     * the new mode.
     */
    private boolean editMode;
    private OnWareChangeListener wareChangeListener;

    public SmartGoWareAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<PreBuyWare> wares, String storeId, boolean editMode) {
        this.wares = wares;
        this.storeId = storeId;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnWareChangeListener(OnWareChangeListener listener) {
        this.wareChangeListener = listener;
    }

    @Override
    public int getCount() {
        // Before setData the count is 0, so the list view asks getItem for no rows of a null list.
        return wares == null ? 0 : wares.size();
    }

    @Override
    public PreBuyWare getItem(int position) {
        return wares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so a row's id shifts when wares before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreBuyWareView view;
        // A recycled view of any other class is not reused; a new row is built instead.
        if (convertView instanceof PreBuyWareView) {
            view = (PreBuyWareView) convertView;
        } else {
            view = new PreBuyWareView(activity);
            // The select listener is set once per new view and reads wareChangeListener on each
            // click, so a listener set after rows exist still receives the events.
            view.setOnSelectClickListener(new PreBuyWareView.SelectClickListener() {
                @Override
                public void onClick() {
                    if (wareChangeListener != null) {
                        wareChangeListener.onWareChanged();
                    }
                }
            });
        }
        // Binding happens on every call, for recycled and new rows alike, so a reused row always
        // shows the ware at its current position.
        view.setData(getItem(position), storeId, editMode);
        return view;
    }

    public interface OnWareChangeListener {
        void onWareChanged();
    }
}
