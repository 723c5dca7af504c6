/*
 * Keeps its own list of the items, so later changes to the caller's list are not seen until
 * setData runs again. Subclasses only say which text a row shows.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu list of names: setData gives the items, setSelectedPosition the row shown as selected (its view is
 * selected, so a selector background or colour marks it).
 */
abstract class MenuNameAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    /**
     * -1 marks no row until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    MenuNameAdapter(Context context) {
        this.context = context;
    }

    abstract String nameOf(T item);

    public void setData(List<T> data) {
        items.clear();
        // A null list leaves the menu empty and still refreshes it.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows use the platform's one-line text layout, whose root is a TextView, so the cast
        // holds for new and recycled rows.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(nameOf(items.get(position)));
        // Every bind sets the flag anew, so a recycled row never keeps an earlier selection.
        view.setSelected(position == selectedPosition);
        return view;
    }
}
