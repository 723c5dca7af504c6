package com.priberix.framework.databury.impression;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.business.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Times the impressions of a RecyclerView's items: an item starts when it is on screen, and ends
 * when it leaves the screen (or, with containLastShow, also while it still shows); an ended item
 * has its duration and is marked endImpression until the next start. With checkVisible false every
 * item counts as on screen.
 */
public class ImpressionRVHelper {

    private final List<ImpressionListItemWrap> items = new ArrayList<>();

    /** The items to time; the earlier ones are dropped. */
    public void initImpressionList(List<ImpressionListItemWrap> list) {
        items.clear();
        addImpressionList(list);
    }

    /** More items to time, after the ones held. */
    public void addImpressionList(List<ImpressionListItemWrap> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public List<ImpressionListItemWrap> getImpressionListItemWrapList() {
        return items;
    }

    /** As below, counting only the items on screen. */
    public void startImpressionIfCan(RecyclerView listView) {
        startImpressionIfCan(listView, true);
    }

    /** Items on screen start (or keep) their time; the others lose their start. */
    public void startImpressionIfCan(RecyclerView listView, boolean checkVisible) {
        long now = System.currentTimeMillis();
        for (ImpressionListItemWrap item : items) {
            if (!checkVisible || isVisible(item.posInList, listView)) {
                if (item.startTimeMs == 0 || item.endImpression) {
                    item.startTimeMs = now;
                    item.duration = 0;
                }
            } else {
                item.startTimeMs = 0;
            }
            item.endImpression = false;
        }
    }

    /** As below, counting only the items on screen. */
    public void stopImpressionIfCan(RecyclerView listView, boolean containLastShow) {
        stopImpressionIfCan(listView, containLastShow, true);
    }

    /** Started items that left the screen (all started ones with containLastShow) end now. */
    public void stopImpressionIfCan(RecyclerView listView, boolean containLastShow, boolean checkVisible) {
        long now = System.currentTimeMillis();
        for (ImpressionListItemWrap item : items) {
            boolean started = item.startTimeMs > 0 && !item.endImpression;
            boolean gone = checkVisible && !isVisible(item.posInList, listView);
            item.endImpression = started && (containLastShow || gone);
            if (item.endImpression) {
                item.duration = now - item.startTimeMs;
            }
        }
    }

    private boolean isVisible(int position, RecyclerView listView) {
        int[] range = RecyclerViewUtils.getVisibleRange(listView);
        return position >= range[0] && position <= range[1];
    }
}
