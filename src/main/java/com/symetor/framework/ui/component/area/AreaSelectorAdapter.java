/*
 * Feeds an ExpandableListView with areas grouped under their first letter. setAreas rebuilds the
 * groups, sorted by letter, and expands each one; group views show the letter and child views the
 * area name. Each child row gets its own click listener that passes the row's area to the selector
 * listener, and toggle flips a group's expansion on the owning list. The positions it passes to
 * owner match only when this adapter is owner's adapter.
 */
package com.symetor.framework.ui.component.area;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按首字母分组显示区域；组默认展开，点击组头收起或展开，点击区域回调 listener
 */
public class AreaSelectorAdapter extends BaseExpandableListAdapter {

    final List<AreaGroupAdapter> groups = new ArrayList<AreaGroupAdapter>();
    final OnAreaSelectedListener listener;
    private final AreaFragment fragment;
    private final ExpandableListView owner;

    public AreaSelectorAdapter(AreaFragment fragment, ExpandableListView owner, OnAreaSelectedListener listener) {
        this.fragment = fragment;
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * 按首字母排序分组并全部展开
     */
    public void setAreas(List<Area> areas) {
        // TreeMap orders the groups by their letter string, so "#" (no letter) sorts before "A".
        // Within a group, areas keep their input order.
        Map<String, AreaGroupAdapter> byLetter = new TreeMap<String, AreaGroupAdapter>();
        for (Area area : areas) {
            // Only the first character counts, upper-cased. Letters "bj" and "Bei" both go to
            // group "B", and a null or empty letter goes to "#".
            String letter = area.letter == null || area.letter.length() == 0 ? "#" : area.letter.substring(0, 1).toUpperCase();
            AreaGroupAdapter group = byLetter.get(letter);
            if (group == null) {
                group = new AreaGroupAdapter(letter);
                byLetter.put(letter, group);
            }
            group.areas.add(area);
        }
        groups.clear();
        groups.addAll(byLetter.values());
        // Notifies first, so the list knows the new group count before expandGroup is called for
        // each index. Every group therefore starts expanded, after each reload as well.
        notifyDataSetChanged();
        for (int i = 0; i < groups.size(); i++) {
            owner.expandGroup(i);
        }
    }

    /**
     * Uses the list's own expansion state, so a group that setAreas expanded collapses on its
     * first toggle.
     */
    public void toggle(int groupPosition) {
        if (owner.isGroupExpanded(groupPosition)) {
            owner.collapseGroup(groupPosition);
        } else {
            owner.expandGroup(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).areas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).areas.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds is false, so the ids change whenever setAreas
        // regroups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is a TextView and builds a new one otherwise; group and
        // child rows share one look.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView(parent);
        view.setText(groups.get(groupPosition).letter);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView(parent);
        Area area = groups.get(groupPosition).areas.get(childPosition);
        view.setText(area.name);
        // A new listener on each bind, because a recycled view may now show a different area.
        view.setOnClickListener(new AreaRowClickListener(this, area));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView newTextView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels: a density of 2.0 gives 24 px on each side, and 1.5 gives 18.
        // The cast drops any fraction.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Click handler for one area row. It forwards that row's area to the adapter's listener.
     */
    static class AreaRowClickListener implements View.OnClickListener {
        final AreaSelectorAdapter adapter;
        final Area area;

        AreaRowClickListener(AreaSelectorAdapter adapter, Area area) {
            this.adapter = adapter;
            this.area = area;
        }

        public void onClick(View v) {
            // The selection is reported between the instrumentation's enter and exit calls.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            this.adapter.listener.onAreaSelected(this.area);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
