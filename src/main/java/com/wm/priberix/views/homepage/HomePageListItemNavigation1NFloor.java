/*
 * Home-page list floor that pairs a tab strip with a ViewPager holding one page per sub-config.
 * setData either sizes the floor to nearly a full screen and binds the sub-configs, or collapses
 * it to zero height when there are none. The selected index is mirrored into the shared
 * IndexConfigCache, and each page change posts a NavigationTabSelectEvent with value 1. Events
 * with value 2 read the cached index back and move the pager, so other components can drive these
 * tabs through the cache and the bus. onShow and onHide toggle the adapter's page selection and
 * the bus registration.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.NavigationTabSelectEvent;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.homepage.adapter.NavigationTabAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomePageListItemNavigation1NFloor extends HomePageListItemView {

    @BindView(R.id.elec_poster_container)
    LinearLayout mContainer;

    @BindView(R.id.elec_poster_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.elec_poster_view_pager)
    ViewPager mViewPager;
    /**
     * The sub-configs last bound; list indexes match pager positions and tab indexes.
     */
    private List<IndexConfigPo> configList;

    private NavigationTabAdapter adapter;

    /**
     * Stays -1 until bindConfigs runs; the page listener, onShow and onHide skip the adapter while
     * it is -1.
     */
    private int selectedIndex = -1;

    private int statusBarHeight;

    /**
     * Pixel height computed once in initView and applied whenever the floor is expanded.
     */
    private int floorHeight;

    public HomePageListItemNavigation1NFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_navigation_1n_floor_support, contentLayout);
        ButterKnife.bind(this, this);
        // Registration lets onEventMainThread receive tab-change requests posted on the bus.
        EventBus.getDefault().register(this);

        // Heights must be computed before updateLayoutHeight applies floorHeight to
        // contentLayout.
        computeLayoutHeights();
        updateLayoutHeight();

        adapter = new NavigationTabAdapter(getContext());
        mViewPager.setAdapter(adapter);
        // Keeps the adapter's selected page, the cache and bus listeners in step with swipes and
        // tab taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Page changes that arrive before any configs are bound are ignored.
                if (selectedIndex == -1) {
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }
                if (selectedIndex >= 0) {

                    // The old page is unselected before the new one is selected; swiping from page
                    // 0 to 2 calls unselectPage(0), then selectPage(2), then stores 2 in the
                    // cache.
                    adapter.unselectPage(selectedIndex);
                    selectedIndex = position;
                    adapter.selectPage(selectedIndex);

                    IndexConfigCache.getInstance().setCurrentIndex(selectedIndex);

                    // 通知导航标签选中变化
                    EventBus.getDefault().post(new NavigationTabSelectEvent(1));
                }

                // The size check keeps get(selectedIndex) from running past the end of the bound
                // list.
                if (configList != null && configList.size() > selectedIndex) {
                    // Reports the page change as an element click, keyed by the config's
                    // positionId and remark.
                    BuryPointApi.onElementClick("", "home_guess_" + configList.get(selectedIndex).positionId, "首页_猜你喜欢_" + configList.get(selectedIndex).remark);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void setData(IndexConfigPo indexConfigPo) {
        // A null or empty sub-config list collapses the floor instead of binding it.
        if (indexConfigPo.subConfigList != null && !indexConfigPo.subConfigList.isEmpty()) {
            // Restores the full height in case an earlier setData collapsed the floor to zero.
            updateLayoutHeight();
            bindConfigs(indexConfigPo.subConfigList);
        } else {
            // 没有相关配置，不显示导航楼层
            collapse();
        }
    }

    /**
     * The adapter gets the list first so that setupTabs can read the tab count and tab views; the
     * selection and cache are reset to page 0 before the tabs are built.
     */
    private void bindConfigs(List<IndexConfigPo> configList) {
        this.configList = configList;
        adapter.setConfigList(configList, this);
        selectedIndex = 0;
        IndexConfigCache.getInstance().setConfigList(configList);
        IndexConfigCache.getInstance().setCurrentIndex(selectedIndex);

        setupTabs();
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void setupTabs() {
        mViewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // applied after it.
        mTabLayout.setupWithViewPager(mViewPager);

        // 自定义设置tab布局
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // Replaces each default tab with the adapter's view for the same position.
                tab.setCustomView(adapter.getTabView(i));
            }
        }


    }

    /**
     * Only value 2 moves the pager; this floor posts value 1, so it does not react to its own
     * posts. A changed index fires onPageSelected, which updates the adapter and cache and posts a
     * value-1 event.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof NavigationTabSelectEvent) {
            if (((NavigationTabSelectEvent) event).needChange == 2) {
                int curIndex = IndexConfigCache.getInstance().getCurrentIndex();
                if (selectedIndex != curIndex) {
                    mViewPager.setCurrentItem(curIndex);
                }
            }
        }
    }

    // 楼层高度 = 屏幕真实高度 - 状态栏高度 - 顶部栏高度
    private void computeLayoutHeights() {
        AndroidUtil.dp2px(getContext(), 50);
        if (StoreManager.getInstance().currentStore != null) {
            List<BusinessInfo> typeList = StoreManager.getInstance().currentStore.businessTypes;

            if (typeList != null && typeList.size() > 0) {
                typeList.size();
            }
        }
        statusBarHeight = 0;
        // Below KitKat the status bar height stays 0 and the floor takes the extra space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        int screenHeight = AndroidUtil.getScreenHeight(getContext());
        screenHeight = AndroidUtil.getRealScreenHeight(getContext());
        // Example: a real height of 1920 px, a status bar of 72 px and 47 dp at density 3 (141 px)
        // give 1920 - 72 - 141 = 1707 px.
        floorHeight = screenHeight - statusBarHeight - AndroidUtil.dp2px(getContext(), 47);
    }

    /**
     * Assumes contentLayout sits in a LinearLayout; the cast fails otherwise.
     */
    public void updateLayoutHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // floorHeight is not recomputed here, so it keeps the value from initView.
        params.height = floorHeight;
        contentLayout.setLayoutParams(params);


        // the floor base draws no divider below the floor (the older base hid its dividerView here)
    }

    public void collapse() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

        // Zero height hides the floor while keeping it in the list; a later setData with configs
        // restores it through updateLayoutHeight.
        params.height = 0;
        contentLayout.setLayoutParams(params);

        // the floor base draws no divider below the floor (the older base hid its dividerView here)
    }

    public void onShow() {
        if (selectedIndex != -1) {
            // Re-selects the current page when the floor becomes visible again.
            adapter.selectPage(selectedIndex);
        }
        EventBus.getDefault().register(this);
    }

    public void onHide() {
        if (selectedIndex != -1) {
            adapter.unselectPage(selectedIndex);
        }
        // While unregistered, requests from other components to change the tab are not received.
        EventBus.getDefault().unregister(this);
    }
}
