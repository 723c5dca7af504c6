/*
 * Drives a ViewPager of navigation floor pages together with the tabs that select them. setData
 * builds one NavigationPagerItemView per item up front and keeps them in itemViews;
 * instantiateItem reuses those cached views instead of creating new ones. The owner forwards page
 * visibility events through onPageWillBeShown, onPageShown and onPageHidden, and toggles bus
 * registration on all cached pages through notifyPagesShown and notifyPagesHidden. Because
 * getItemPosition always reports POSITION_NONE, each notifyDataSetChanged makes the pager discard
 * and re-instantiate every page.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePageListItemNavigationFloor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NavigationPagerAdapter extends PagerAdapter {
    private static final String TAG = NavigationPagerAdapter.class.getSimpleName();
    private Context context;
    private List<IndexConfigPo> items;
    private HomePageListItemNavigationFloor floor;
    /**
     * Indexed by page position; index i holds the view for items.get(i).
     */
    private List<NavigationPagerItemView> itemViews = new ArrayList<>();
    private LinkedList<NavigationPagerItemView> recycledViews;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private int lastCount;


    public NavigationPagerAdapter(Context context) {
        this.context = context;
        recycledViews = new LinkedList<>();
        recycledViewPool = new RecyclerView.RecycledViewPool();

    }

    public List<NavigationPagerItemView> getItemViews() {
        return itemViews;
    }

    /**
     * Clears the old views and creates one new view per item, so earlier views are dropped rather
     * than reused. A null or empty list leaves no pages.
     */
    public void setData(List<IndexConfigPo> items, HomePageListItemNavigationFloor floor) {
        this.items = items;
        this.floor = floor;
        this.lastCount = getCount();

        if (itemViews.size() > 0) {
            itemViews.clear();
        }

        if (null != items && items.size() > 0) {

            for (IndexConfigPo item : items) {
                NavigationPagerItemView itemView = new NavigationPagerItemView(context);
                itemViews.add(itemView);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DMLog.d("++++++", "instantiateItem 11 position = " + position);
        NavigationPagerItemView itemView = itemViews.get(position);
        // A cached view may still be attached from an earlier instantiation, and a view with a
        // parent cannot be added to another container, so it is detached first.
        ViewGroup parent = (ViewGroup) itemView.getParent();
        if (null != parent) {
            parent.removeView(itemView);
        }
        itemView.setData(items.get(position), position);
        container.addView(itemView);
        return itemViews.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        DMLog.d("++++++", "destroyItem  position = " + position);

        try {
            View itemView = (View) object;
            // Clears child focus before removal so the container does not keep pointing at a view
            // it no longer holds.
            if (itemView.isFocused()) {
                container.clearChildFocus(itemView);
            }
            container.removeView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs at least one item, since items.size() is used as a divisor. With more than four items
     * each tab gets screen width / 4.1 (1080 px gives 263), so part of a fifth tab shows.
     * Otherwise the width is shared equally (three items on 1080 px give 360).
     */
    public View createTabView(int pos) {
        NavigationPagerTabView touchyFlooTabView = new NavigationPagerTabView(context);
        int tabWidth;
        if (items.size() > 4) {
            tabWidth = (int) ((float) AndroidUtil.getScreenWidth(context) / 4.1);
        } else {
            tabWidth = AndroidUtil.getScreenWidth(context) / items.size();
        }
        touchyFlooTabView.setData(items.get(pos), tabWidth);
        return touchyFlooTabView;
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on a data change, so pages rebuilt
     * by setData replace the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * An out-of-range position is caught and only logged, as in the other per-page callbacks
     * below.
     */
    public void onPageShown(int position) {
        try {
            DMLog.d(TAG, "onDidShown position:" + position);
            itemViews.get(position).onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPageHidden(int position) {
        try {
            itemViews.get(position).onHide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPageWillBeShown(int position) {
        try {
            DMLog.d(TAG, "onPageWillBeShown position:" + position);
            itemViews.get(position).onShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs unregisterBus on every cached page view, while notifyPagesHidden below runs registerBus
     * on each one.
     */
    public void notifyPagesShown() {
        try {
            if (null != itemViews && itemViews.size() > 0) {
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).unregisterBus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyPagesHidden() {
        try {
            if (null != itemViews && itemViews.size() > 0) {
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).registerBus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
