/*
 * Fills the screen height with a tab strip and a pager whose pages come from
 * NavigationPagerAdapter, one per sub-config item. setData binds the items, resets the selection
 * to page 0, records the list and index in IndexConfigCache and attaches custom tab views. Each
 * later page change updates the adapter's shown and hidden pages, the cache index, the current
 * recycler view and analytics, and posts a NavigationTabSelectEvent with 1. Incoming events with
 * needChange 2 move the pager to the index stored in the cache, and a selectedPosition of -1 marks
 * the time before any items are bound.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.NavigationTabSelectEvent;
import com.wm.priberix.dealpicture.widget.nestedrecyclerview.ChildRecyclerView;
import com.wm.priberix.views.homepage.adapter.NavigationPagerAdapter;
import com.wm.priberix.views.homepage.adapter.NavigationPagerItemView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 导航楼层
 */
public class HomePageListItemNavigationFloor extends HomePageListItemView {
    @BindView(R.id.elec_poster_container)
    LinearLayout mContainer;

    @BindView(R.id.elec_poster_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.elec_poster_view_pager)
    ViewPager mViewPager;

    /**
     * Created once in initView; the other methods rely on initView having run.
     */
    private NavigationPagerAdapter pagerAdapter;

    /**
     * Last bound sub-items. Tab and page positions index into this list for analytics labels.
     */
    private List<IndexConfigPo> items;
    private int statusBarHeight;
    /**
     * Height of the content area when expanded, set by measureHeights before the first
     * expandFloor.
     */
    private int contentHeight;
    /**
     * Recycler of the page now shown, exposed through getCurrentRecyclerView. It stays null until
     * setupTabs or a page change finds an item view at that index.
     */
    @Nullable
    private ChildRecyclerView currentRecycler;


    @Nullable
    public ChildRecyclerView getCurrentRecyclerView() {
        return currentRecycler;
    }

    /**
     * Stays -1 until bindItems sets it to 0. The page listener and the pause, resume and stop
     * methods do nothing while it is -1.
     */
    private int selectedPosition = -1;

    public HomePageListItemNavigationFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(final Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_navigation_1n_floor, contentLayout);
        ButterKnife.bind(this, this);
        // Registers here, and onAttachedToWindow registers again only when not already registered,
        // so the subscription is not duplicated; onDetachedFromWindow removes it.
        EventBus.getDefault().register(this);

        // Heights must be measured before expandFloor, which applies contentHeight.
        measureHeights();
        expandFloor();

        pagerAdapter = new NavigationPagerAdapter(getContext());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Page changes before the first bind are ignored, so the adapter is not told to
                // hide or show pages before it has items.
                if (selectedPosition == -1) {
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }

                if (selectedPosition >= 0) {
                    pagerAdapter.onPageHidden(selectedPosition);
                    selectedPosition = position;
                    pagerAdapter.onPageShown(selectedPosition);
                    IndexConfigCache.getInstance().setCurrentIndex(selectedPosition);
                    // This post uses 1 while onEventMainThread here reacts only to 2, so the
                    // floor's own post does not move its pager again.
                    EventBus.getDefault().post(new NavigationTabSelectEvent(1));

                    if (pagerAdapter != null) {
                        List<NavigationPagerItemView> itemViews = pagerAdapter.getItemViews();
                        // Guards against the adapter holding fewer item views than pages; in that
                        // case currentRecycler keeps its previous value.
                        if (itemViews.size() > position) {
                            NavigationPagerItemView pagerItemView = itemViews.get(position);
                            if (pagerItemView != null) {
                                currentRecycler = pagerItemView.getRecycleView();
                            }
                        }
                    }
                }

                // The analytics labels use positionId and remark of the selected item and are
                // skipped when the list has no item at that index.
                if (items != null && items.size() > selectedPosition) {
                    // 自定义埋点
                    BuryPointApi.onElementClick("", "home_guess_" + items.get(selectedPosition).positionId, "首页_猜你喜欢_" + items.get(selectedPosition).remark);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
        // Keeps one page on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
    }

    public void setData(IndexConfigPo configPo) {
        // A null or empty sub-list collapses the floor to zero height instead of binding pages.
        if (configPo.subConfigList == null || configPo.subConfigList.isEmpty()) {
            collapseFloor();
            return;
        }
        expandFloor();
        bindItems(configPo.subConfigList);
    }

    private void bindItems(List<IndexConfigPo> items) {
        this.items = items;
        pagerAdapter.setData(items, this);
        // Every bind resets the selection to the first page, and the cache index follows, so
        // IndexConfigCache reads 0 after a bind.
        selectedPosition = 0;
        pagerAdapter.onPageShown(selectedPosition);
        IndexConfigCache.getInstance().setConfigList(items);
        IndexConfigCache.getInstance().setCurrentIndex(0);
        setupTabs();
    }

    private void setupTabs() {
        mViewPager.setCurrentItem(0);
        if (pagerAdapter != null) {
            List<NavigationPagerItemView> itemViews = pagerAdapter.getItemViews();
            if (itemViews.size() > 0) {
                NavigationPagerItemView pagerItemView = itemViews.get(0);
                if (pagerItemView != null) {
                    currentRecycler = pagerItemView.getRecycleView();
                }
            }
        }
        // setupWithViewPager builds the tabs from the pager's adapter, so the custom views are
        // attached only after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                final int position = i;
                View tabView = pagerAdapter.createTabView(position);
                tab.setCustomView(tabView);
                // 手动埋点
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        tab.select();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("tab1", HomePageListItemNavigationFloor.this.items.get(position).remark);
                        BuryPointApi.onElementClick("", "home_guess_tab", "瀑布流_tab", hashMap);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * EventBus calls methods with this name on the main thread. Only needChange 2 triggers a
     * change, reading the target index from IndexConfigCache; an equal index skips setCurrentItem.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof NavigationTabSelectEvent) {
            NavigationTabSelectEvent navigationTabSelectEvent = (NavigationTabSelectEvent) event;
            if (navigationTabSelectEvent.needChange == 2) {
                int currentIndex = IndexConfigCache.getInstance().getCurrentIndex();
                if (selectedPosition != currentIndex) {
                    mViewPager.setCurrentItem(currentIndex);
                }
            }
        }
    }

    private void measureHeights() {
        statusBarHeight = 0;
        // Below KitKat the status bar height counts as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
        }
        // Example: a real screen height of 2340 px, a 72 px status bar and 47dp of 141 px at
        // density 3 give a content height of 2127 px.
        int movingHeight = AndroidUtil.getRealScreenHeight(getContext()) - statusBarHeight - AndroidUtil.dp2px(getContext(), 47);
        contentHeight = movingHeight;
    }

    public void expandFloor() {
        // The cast requires contentLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = contentHeight;
        contentLayout.setLayoutParams(layoutParams);

        titleLayout.setVisibility(View.GONE);
    }

    /**
     * Height 0 hides the content while the floor stays in the list; the title is hidden in both
     * states.
     */
    public void collapseFloor() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.height = 0;
        contentLayout.setLayoutParams(layoutParams);

        titleLayout.setVisibility(View.GONE);
    }

    /**
     * Each of these three methods forwards only the selected page index to the adapter and does
     * nothing before the first bind.
     */
    public void pauseCurrentPage() {
        if (selectedPosition == -1)
            return;
        pagerAdapter.onPageWillBeShown(selectedPosition);
    }

    public void resumeCurrentPage() {
        if (selectedPosition == -1)
            return;
        pagerAdapter.onPageShown(selectedPosition);
    }

    public void stopCurrentPage() {
        if (selectedPosition == -1)
            return;
        pagerAdapter.onPageHidden(selectedPosition);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pagerAdapter.notifyPagesShown();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pagerAdapter.notifyPagesHidden();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onRecycled() {

    }

    public void pause() {
        pauseCurrentPage();
    }

    public void stop() {
        stopCurrentPage();
    }
}
