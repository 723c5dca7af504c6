package com.wm.priberix.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Hands a click on a row of a PriberixListFragment's list to its onListItemClick.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final PriberixListFragment fragment;

    ListItemClickListener(PriberixListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        fragment.onListItemClick((ListView) parent, v, position, id);
    }
}
