/*
 * Times how long groups of an ExpandableListView stay on screen. Callers load ExposureItem
 * entries, call refresh to start clocks on visible groups and reset hidden ones, then call
 * finishExposure to record durations for items that left view or, with forceEnd, for every running
 * item. reported marks the items that got a fresh duration in the latest finishExposure pass, and
 * refresh clears it. Each item's groupPosition must match the list's group indexes.
 */
package com.wm.priberix.views.exposure;

import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ExpandableExposureTracker {

    private List<ExposureItem> items = new ArrayList<>();

    public ExpandableExposureTracker() {
        clear();
    }

    /**
     * 设置曝光的数据
     */
    public void setItems(List<ExposureItem> list) {
        clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Returns the live internal list, so changes made through it alter what refresh and
     * finishExposure walk.
     */
    public List<ExposureItem> getItems() {
        return items;
    }

    /**
     * 清空曝光的数据
     */
    public void clear() {
        items.clear();
    }

    /**
     * 可见的条目开始计时，不可见的条目清除开始时间
     */
    public void refresh(ExpandableListView listView) {
        for (ExposureItem item : items) {
            boolean groupVisible = isGroupVisible(item.groupPosition, listView);
            if (groupVisible) {
                // A startTime of 0 means not timing; a running clock is kept, so repeated
                // refreshes don't restart it.
                if (item.startTime == 0) {
                    item.startTime = System.currentTimeMillis();
                }
            } else {
                item.startTime = 0;
            }
            item.reported = false;
        }
    }

    /**
     * 结束曝光
     */
    public void finishExposure(ExpandableListView listView, boolean forceEnd) {
        for (ExposureItem item : items) {
            // 只有开始计时以后才可触发
            // forceEnd：表示直接结束
            boolean canTrigger = item.startTime > 0 && (forceEnd || !isGroupVisible(item.groupPosition, listView));
            if (canTrigger) {
                // Started at 1000 ms and finished at 4500 ms gives a duration of 3500; zeroing
                // startTime lets the next refresh begin a new period.
                item.duration = System.currentTimeMillis() - item.startTime;
                item.startTime = 0;
                item.reported = true;
            } else {
                // Any reported mark from an earlier pass is lost here, so callers must read
                // reported right after each call.
                item.reported = false;
            }
        }
    }

    /**
     * Only group header rows count: if the screen shows children of group 2 and then headers 3 and
     * 4, groups 3 and 4 are visible and group 2 is not.
     */
    public boolean isGroupVisible(int groupPosition, ExpandableListView listView) {
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int start = -1;
        int end = -1;
        long expandPosition;
        int gPos;
        int flatPos;
        int type;
        for (flatPos = first; flatPos <= last; flatPos++) {
            expandPosition = listView.getExpandableListPosition(flatPos);
            type = ExpandableListView.getPackedPositionType(expandPosition);
            // Type 0 is PACKED_POSITION_TYPE_GROUP, a group header row.
            if (type == 0) {// 属于group类型的
                gPos = ExpandableListView.getPackedPositionGroup(expandPosition);
                end = gPos;
                if (start == -1) {
                    start = gPos;
                }
            }
        }
        if (start == -1 && end == -1) {
            // 没有属于GroupView的
            return false;
        }
        return (groupPosition >= start && groupPosition <= end);
    }
}
