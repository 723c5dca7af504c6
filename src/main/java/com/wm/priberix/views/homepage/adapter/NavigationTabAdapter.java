/*
 * One page view and one tab view per sub-config are built up front in setConfigList and reused on
 * each instantiate, so a page keeps its own view while the pager swaps it in and out. Pages and
 * tabs share one position index; selectPage and unselectPage mark the tab, and unselectPage also
 * clears the page's press overlays, as the pager moves.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.HomePageListItemNavigation1NFloor;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager of the older navigation floor (HomePageListItemNavigation1NFloor, on the support
 * ViewPager and TabLayout): a Navigation1NPagerItemView page and a Navigation1NPagerTabView tab per
 * sub-config.
 */
public class NavigationTabAdapter extends PagerAdapter {

    private Context context;
    private List<IndexConfigPo> configList;
    private HomePageListItemNavigation1NFloor floor;
    private List<Navigation1NPagerItemView> itemViews = new ArrayList<>();
    private List<Navigation1NPagerTabView> tabViews = new ArrayList<>();

    public NavigationTabAdapter(Context context) {
        this.context = context;
    }

    public void setConfigList(List<IndexConfigPo> configList, HomePageListItemNavigation1NFloor floor) {
        this.configList = configList;
        this.floor = floor;
        // Old pages are released before the lists are rebuilt, one new page and one new tab per
        // config.
        for (Navigation1NPagerItemView itemView : itemViews) {
            itemView.release();
        }
        itemViews.clear();
        tabViews.clear();
        if (configList != null) {
            for (int i = 0; i < configList.size(); i++) {
                itemViews.add(new Navigation1NPagerItemView(context));
                tabViews.add(new Navigation1NPagerTabView(context));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return configList == null ? 0 : configList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Navigation1NPagerItemView itemView = itemViews.get(position);
        // A cached page may still be attached from an earlier instantiate, so it is detached
        // before being added, as a view can have only one parent.
        if (itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }
        // Rebound on every instantiate, so a page coming back shows its current config.
        itemView.setData(configList.get(position), position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate each page on notifyDataSetChanged, so a
        // new config list never shows with old pages.
        return POSITION_NONE;
    }

    /** The custom view of tab position (its number counts from 1). */
    public View getTabView(int position) {
        Navigation1NPagerTabView tabView = tabViews.get(position);
        // Tab numbers count from 1: position 0 shows 1.
        tabView.setData(position + 1);
        return tabView;
    }

    public void selectPage(int position) {
        // Positions past the last tab are ignored.
        if (position < tabViews.size()) {
            tabViews.get(position).setSelected(true);
        }
    }

    /** The page left: its tab unselected, its rows' press overlays gone. */
    public void unselectPage(int position) {
        // Only itemViews is checked, but tabViews is indexed too; setConfigList gives both lists
        // one entry per config, so their lengths match.
        if (position < itemViews.size()) {
            tabViews.get(position).setSelected(false);
            itemViews.get(position).resetAdapter();
        }
    }
}
