/*
 * Times how long RecyclerView positions stay on screen, working like the expandable tracker but
 * with adapter positions: refresh starts or resets clocks, and finishExposure records durations
 * and sets reported. Visibility comes from RecyclerViewUtils.getVisibleRange, read as an inclusive
 * pair of first and last positions.
 */
package com.wm.priberix.views.exposure;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerExposureTracker {

    private List<ExposureItem> items = new ArrayList<>();

    public RecyclerExposureTracker() {
        clear();
    }

    /**
     * 设置曝光的数据 设置条目后，原始条目会被清除
     */
    public void setItems(List<ExposureItem> list) {
        clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * 追加条目，原始条目会被保留
     */
    public void addItems(List<ExposureItem> list) {
        // Unlike setItems, existing items and their running clocks are kept.
        if (list != null) {
            items.addAll(list);
        }
    }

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
    public void refresh(RecyclerView listView) {
        for (ExposureItem item : items) {
            // groupPosition is used here as the adapter position.
            boolean groupVisible = isPositionVisible(item.groupPosition, listView);
            if (groupVisible) {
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
    public void finishExposure(RecyclerView listView, boolean forceEnd) {
        for (ExposureItem item : items) {
            // 只有开始计时以后才可触发
            // forceEnd：表示直接结束
            boolean canTrigger = item.startTime > 0 && (forceEnd || !isPositionVisible(item.groupPosition, listView));
            // With forceEnd true, every running item is finished even if it is still on screen.
            if (canTrigger) {
                item.duration = System.currentTimeMillis() - item.startTime;
                item.startTime = 0;
                item.reported = true;
            } else {
                item.reported = false;
            }
        }
    }

    private boolean isPositionVisible(int position, RecyclerView listView) {
        // The range is fetched on every call, so one pass over n items reads it n times.
        int[] visibleRange = RecyclerViewUtils.getVisibleRange(listView);
        return (position >= visibleRange[0] && position <= visibleRange[1]);
    }
}
