/*
 * Builds a TabLayout's tabs from the index configuration cache, each tab carrying a
 * NavigationPagerFloatTabView as its custom view. refreshTabs reads the config list and current
 * index from IndexConfigCache and label events from NavigationLabelCache, then recreates every
 * tab. A tab click compares against the cache's current index to report either a new selection or
 * a repeat click to the listener, then records a click event. The other methods reach into the
 * custom views to update arrows and indicators. selectedIndex is shared with a delayed task that
 * scrolls the strip to the chosen tab.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.NavigationLabelChangeEvent;
import com.wm.priberix.views.homepage.IndexConfigCache;
import com.wm.priberix.views.homepage.NavigationLabelCache;
import com.wm.priberix.views.homepage.adapter.NavigationPagerFloatTabView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationTabLayout extends TabLayout {

    /**
     * Set only by refreshTabs when the cache returns a non-empty list, so the other methods expect
     * refreshTabs to have run first.
     */
    private List<IndexConfigPo> tabConfigs;
    private int selectedIndex;
    private Context context;

    private OnTabClickListener tabClickListener;

    public interface OnTabClickListener {
        void onTabSelected(int index);
        void onSameTabClick();
    }

    public NavigationTabLayout(Context context) {
        this(context, null);
    }

    public NavigationTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void refreshTabs() {
        List<IndexConfigPo> configs = IndexConfigCache.getInstance().getConfigList();
        selectedIndex = IndexConfigCache.getInstance().getCurrentIndex();
        final Map<Integer, NavigationLabelChangeEvent> map = NavigationLabelCache.getInstance().getTabEvents();
        // A null or empty list leaves the existing tabs and tabConfigs untouched.
        if (configs != null && configs.size() != 0) {
            this.tabConfigs = configs;
            removeAllTabs();
            int itemWidth;
            // With more than four tabs, each is screen width / 4.1 wide, so four and a slice of a
            // fifth fit; for example, 1080 px gives 263. Four or fewer tabs split the width
            // evenly, so three tabs on 1080 px get 360 each.
            if (tabConfigs.size() > 4) {
                itemWidth = (int) (AndroidUtil.getScreenWidth(context) / 4.1d);
            } else {
                itemWidth = AndroidUtil.getScreenWidth(context) / tabConfigs.size();
            }
            for (int i = 0; i < tabConfigs.size(); i++) {
                Tab tab = newTab();
                NavigationPagerFloatTabView view = new NavigationPagerFloatTabView(context);
                view.setData(tabConfigs.get(i), itemWidth);
                final int tabIndex = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Compares with the cache's current index, not this view's selectedIndex.
                        // tabClickListener must be set before any tab is clicked.
                        int currentIndex = IndexConfigCache.getInstance().getCurrentIndex();
                        if (currentIndex != tabIndex) {
                            setCurrentTabSelected(tabIndex);
                            tabClickListener.onTabSelected(tabIndex);
                        } else {
                            tabClickListener.onSameTabClick();
                        }
                        // Records the click with the tab's remark under key tab1, for both new and
                        // repeated selections.
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("tab1", tabConfigs.get(tabIndex).remark);
                        BuryPointApi.onElementClick("", "home_guess_tab", "瀑布流_tab", ext);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                tab.setCustomView(view);
                if (i == selectedIndex) {
                    addTab(tab, true);
                    // The selected tab shows its arrow animation only when the label event for its
                    // index has two or more labels. A missing entry, a null entry or a single
                    // label gets updateArrow(false, false).
                    if (map != null && map.containsKey(selectedIndex)) {
                        if (map.get(selectedIndex) == null || map.get(selectedIndex).mlabels == null || map.get(selectedIndex).mlabels.size() <= 1) {
                            view.updateArrow(false, false);
                        } else {
                            //这里需要判断是否有二级分类，没有的话不让伸缩动画出现
                            view.updateArrow(false, true);
                        }
                    } else {
                        view.updateArrow(false, false);
                    }
                } else {
                    addTab(tab, false);
                }
            }
        }
    }

    /**
     * 分类页的展开收缩状态改变统一在这里更新
     */
    public void updateTabView(int position, boolean showSort, boolean animation) {
        try {
            // For an out-of-range position getTabAt returns null. The catch swallows that and any
            // other failure, leaving the views unchanged.
            View tabView = getTabAt(position).getCustomView();
            if(tabView != null && tabView instanceof NavigationPagerFloatTabView) {
                ((NavigationPagerFloatTabView)tabView).updateArrow(showSort, animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有的分类页们显示或隐藏排序按钮
     */
    public void setFloatVisible(boolean visible) {
        updateAllTabs(visible, -1);
    }

    public void updateAllTabs(Boolean areaExpanded, float horizontalPercentage) {
        try {
            // Walks tabConfigs rather than the tab count, relying on refreshTabs having created
            // exactly one tab per config.
            for (int i = 0; i < tabConfigs.size(); i++) {
                View tabView = getTabAt(i).getCustomView();
                if (tabView != null && tabView instanceof NavigationPagerFloatTabView) {
                    ((NavigationPagerFloatTabView)tabView).updateIndicator(areaExpanded, horizontalPercentage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentTabSelected(int position) {
        // Only the tab at position is selected. An out-of-range position selects nothing but is
        // still stored, and the delayed scroll then skips it.
        for (int i = 0; i < tabConfigs.size(); i++) {
            Tab customTab = getTabAt(i);
            if (i == position) {
                customTab.select();
            }
        }
        selectedIndex = position;
        // The runnable reads selectedIndex when it fires 100 ms later, so if another selection
        // happens first, every pending runnable scrolls to the newest index.
        setCurrentTabInScreenPositionDelayed(100);
    }

    private void setCurrentTabInScreenPositionDelayed(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bounds check covers an index stored out of range by setCurrentTabSelected or
                // read from the cache.
                if (selectedIndex >= 0 && selectedIndex < tabConfigs.size()) {
                    // Offset 0 puts the indicator exactly on the tab; false leaves the
                    // selected-text state as it is.
                    setScrollPosition(selectedIndex, 0, false);
                }
            }
        }, delayMillis);
    }

    public int getSelectItem() {
        return this.selectedIndex;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
