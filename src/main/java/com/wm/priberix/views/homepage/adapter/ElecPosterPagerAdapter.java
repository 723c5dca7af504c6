/*
 * Supplies a ViewPager with ElecPosterPagerItemView pages, one per IndexConfigPo promotion, plus
 * matching tab views built on demand by createTabView. setData records the items, the owning floor
 * and the floor id, then uses pendingRefreshCount so getItemPosition reports the old pages as
 * gone. Page views removed in destroyItem are queued and reused by instantiateItem before any new
 * one is created.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePageListItemElecPosterFloor;

import java.util.LinkedList;
import java.util.List;

public class ElecPosterPagerAdapter extends PagerAdapter {

    private Context context;
    private LinkedList<ElecPosterPagerItemView> recycledViews;
    /**
     * A single pool shared by every page view through setData.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private List<IndexConfigPo> items;
    private HomePageListItemElecPosterFloor parentFloor;
    private int pendingRefreshCount;
    private long floorId;

    public ElecPosterPagerAdapter(Context context) {
        this.context = context;
        recycledViews = new LinkedList<>();
        viewPool = new RecyclerView.RecycledViewPool();
    }

    public void setData(List<IndexConfigPo> items, HomePageListItemElecPosterFloor parentFloor, long floorId) {
        int oldCount = getCount();
        this.items = items;
        this.parentFloor = parentFloor;
        // This is the old list's size, so every page the pager holds gets POSITION_NONE from
        // getItemPosition and is rebuilt.
        this.pendingRefreshCount = oldCount;
        this.floorId = floorId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one unit; after the count is spent, pages fall back to the
        // PagerAdapter default.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ElecPosterPagerItemView view;
        if (recycledViews.isEmpty()) {
            view = new ElecPosterPagerItemView(context);
        } else {
            view = recycledViews.remove();
        }

        // Besides its promotion, each page gets the parent floor, the floor id and its own
        // position.
        view.setData(items.get(position).promotion, viewPool, parentFloor, floorId, position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ElecPosterPagerItemView view = (ElecPosterPagerItemView) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    public View createTabView(int position) {
        // Builds a fresh tab view on every call with no reuse; items must already be set, since a
        // null list or an out-of-range position throws.
        ElecPosterPagerTabView view = new ElecPosterPagerTabView(context);
        view.setData(items.get(position).promotion);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
