/*
 * Base adapter that keeps a context, an inflater built from it and a list of items. Count, item
 * and id lookups treat a null list as empty, giving 0, null and 0, and subclasses supply getView.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter <T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    /**
     * The list is stored by reference, so later changes to it show on the next redraw.
     */
    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
