/*
 * Builds the Mine page's tabbed shopping guide: a banner above a sliding tab strip and a view
 * pager, with one vertical page per tab title. setData rebuilds every page on each call but fills
 * only the selected tab's page with floors; the other pages stay empty. Each floor's type is
 * chosen by its FloorInfo's floorType. Floors read the shared currentItem field for their data and
 * click tracking, so it must be set before any floor is built. The caller supplies the page change
 * listener, and it replaces the one from the previous setData call.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.FloorInfo;
import com.wm.priberix.business.dto.my.TagWareBean;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.statistics.action.ActionTracker;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.pages.mine.DMDayMustLookPage;
import com.wm.priberix.pages.mine.DMRushCheapFloorPage;
import com.wm.priberix.pages.mine.MinePage;
import com.wm.priberix.pages.mine.user.adapter.GuidePagerAdapter;
import com.wm.priberix.pages.mine.user.view.floor.MineDailyCheckFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineGetCheapFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineShoppingListFloor;
import com.wm.priberix.pages.mine.user.view.floor.MineUserTagFloor;
import com.wm.priberix.views.common.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note：
 * 我的 - 购物指南
 *
 */
public class ShoppingGuideView extends FrameLayout {
    @Bind(R.id.iv_shopping_guide_banner)
    ImageView ivShoppingGuideBanner;
    @Bind(R.id.pager_sliding_tab_strip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    private Context context;

    private GuidePagerAdapter pagerAdapter;
    /**
     * Holds one LinearLayout per tab title, in title order. The pager adapter built in setData
     * shares this list, and each rebuild clears it first.
     */
    private ArrayList<View> pages;

    private MineShoppingListFloor shoppingListFloor;
    /**
     * Index of the tab whose floors were built. setCurrentItem moves the pager without updating
     * this field.
     */
    private int currentItem;
    /**
     * Listener added by the last setData call, kept so that the next call can remove it before
     * adding its own.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ShoppingGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_mine_shopping_guide, this);
        ButterKnife.bind(this, this);

        this.context = context;
        pages = new ArrayList<>();
    }

    public void setData(final MinePage parentPage, List<FloorInfo> floorInfoList, List<String> strings, final String parentPageId, int index, ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener) {
        LogUtil.d("setData called...userTagCurrentPageIndex===" + index);
        // Nothing changes unless both the floor list and the titles are non-empty. The number of
        // titles, not the number of floors, decides how many pages exist.
        if (floorInfoList != null && floorInfoList.size() > 0 && strings != null && strings.size() > 0) {
            if (pages.size() > 0) {
                pages.clear();
            }

            currentItem = index;
            // Only the page at index gets floors. With three titles and index 1 the pages are
            // empty, filled, empty. An index outside the titles leaves every page empty.
            for (int k = 0; k < strings.size(); k++) {
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                if (k == index) {
                    addFloors(parentPage, linearLayout, floorInfoList, parentPageId);
                }
                pages.add(linearLayout);
            }
            /*base pager adapter init*/
            pagerAdapter = new GuidePagerAdapter(pages, strings);
            // A new adapter is set on every call rather than notifying the old one.
            viewPager.setAdapter(pagerAdapter);

            /*pager sliding tab strip init*/
            pagerSlidingTabStrip.setViewPager(viewPager);
            pagerSlidingTabStrip.setIndicatorWrap(true);

            /*view pager new listener*/
            if (pageChangeListener != null) {
                // Without this removal, each setData call would leave one more listener attached
                // to the pager.
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = simpleOnPageChangeListener;
            viewPager.addOnPageChangeListener(simpleOnPageChangeListener);

            // With four or more tabs the strip's expand flag is turned off; with fewer tabs it is
            // turned on.
            if (pages.size() >= 4) {
                pagerSlidingTabStrip.setShouldExpand(false);
            } else {
                pagerSlidingTabStrip.setShouldExpand(true);
            }
            // Selects the tab whose page holds the floors, matching the index used when the pages
            // were built.
            viewPager.setCurrentItem(index);
            currentItem = index;
        }
    }

    public void setCurrentItem(int position){
        if(viewPager != null){
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Rebuilds one page's content from dataList in list order, clearing any old children first.
     * Null entries and unknown floorType values are skipped, and an empty list leaves the page
     * untouched.
     */
    private void addFloors(final MinePage parentPage, LinearLayout linearLayout, List<FloorInfo> dataList, final String parentPageId) {
        if (dataList != null && dataList.size() > 0) {
            if (linearLayout.getChildCount() > 0) {
                linearLayout.removeAllViews();
            }
            for (FloorInfo floorInfoBean : dataList) {
                if (floorInfoBean != null) {
                    String moduleTitle = floorInfoBean.floorType;
                    String floorTitle = floorInfoBean.mainTitle;
                    String floorSubTitle = floorInfoBean.subTitle;
                    if (TextUtils.equals("user_tag", moduleTitle)) {
                        addUserTagFloor(linearLayout, floorInfoBean, floorTitle, floorSubTitle, parentPageId);

                    } else if (TextUtils.equals("daily_watch", moduleTitle)) {
                        addDailyCheckFloor(parentPage, linearLayout, floorInfoBean, floorTitle, floorSubTitle, parentPageId);

                    } else if (TextUtils.equals("cheap_grab", moduleTitle)) {
                        addGetCheapFloor(parentPage, linearLayout, floorInfoBean, floorTitle, floorSubTitle, parentPageId);

                    } else if (TextUtils.equals("freq_buy", moduleTitle)) {
                        addShoppingListFloor(parentPage, linearLayout, floorInfoBean, floorTitle, floorSubTitle);

                    }
                }
            }
        }
        LogUtil.d("child count===" + linearLayout.getChildCount());
    }

    /**
     * Adds a shopping list floor only when it has at least six wares, so five wares yield no
     * floor. The field keeps whichever floor was added last.
     */
    private void addShoppingListFloor(MinePage parentPage, LinearLayout linearLayout, FloorInfo floorInfoBean, String floorTitle, String floorSubTitle) {
        List<WareInfoVOBean> products = floorInfoBean.wareList;
        if(products!=null && products.size()>=6){
            shoppingListFloor = new MineShoppingListFloor(context);
            shoppingListFloor.setData(currentItem,parentPage, floorTitle, floorSubTitle, R.drawable.icon_shopping_list, floorInfoBean);

            linearLayout.addView(shoppingListFloor);
        }
    }

    private void addGetCheapFloor(final MinePage parentPage, LinearLayout linearLayout, final FloorInfo floorInfoBean, String floorTitle, String floorSubTitle, final String parentPageId) {
        final List<String> tabNameArr = floorInfoBean.tabNameArr;
        // Always has two slots, filled from the first two tab names. A missing name stays null, so
        // a list holding just "A" gives {"A", null}.
        final String[] tabs = new String[2];
        if (tabNameArr != null && tabNameArr.size() > 0) {
            tabs[0] = tabNameArr.get(0);
            if (tabNameArr.size() > 1) {
                tabs[1] = tabNameArr.get(1);
            }
        }
        MineGetCheapFloor getCheapFloor = new MineGetCheapFloor(context);
        getCheapFloor.setData(currentItem,parentPage, floorTitle, floorSubTitle, R.drawable.icon_get_cheap, floorInfoBean);
        getCheapFloor.setListener(new MineGetCheapFloor.GetCheapListener() {
            @Override
            public void onFirstTabClick() {
                // The listener captures tabs, so clicks use the names that were read when the
                // floor was built.
                DMRushCheapFloorPage.forwardToMe(tabs[0], tabs[1], parentPageId);
            }

            @Override
            public void onSecondTabClick() {
                // The second tab passes an extra leading 1 along with the same two names.
                DMRushCheapFloorPage.forwardToMe(1, tabs[0], tabs[1], parentPageId);
            }
        });
        linearLayout.addView(getCheapFloor);
    }

    private void addDailyCheckFloor(final MinePage parentPage, LinearLayout linearLayout, final FloorInfo item, String floorTitle, String floorSubTitle, final String parentPageId) {
        List<WareInfoVOBean> products = item.wareList;
        // The daily floor is skipped when it has no wares.
        if (products != null && products.size() > 0) {
            MineDailyCheckFloor dailyCheckFloor = new MineDailyCheckFloor(context);
            dailyCheckFloor.setData(floorTitle, floorSubTitle, R.drawable.icon_daily_watch,item);
            dailyCheckFloor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Records the click with the current tab index and a fixed label, then
                    // forwards to the daily page. The NBS enter and exit calls bracket the
                    // handler.
                    new ActionTracker(getContext(), parentPage,String.valueOf(currentItem),"每日必看").track();
                    DMDayMustLookPage.forwardToMe(parentPageId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            linearLayout.addView(dailyCheckFloor);
        }
    }

    private void addUserTagFloor(LinearLayout linearLayout, FloorInfo floorInfoBean, String floorTitle, String floorSubTitle, String parentPageId) {
        // The floor view is always created, but it is added only when the tag ware list is
        // non-empty.
        MineUserTagFloor userTagFloor = new MineUserTagFloor(context);
        List<TagWareBean> tagWareList = floorInfoBean.tagWareList;
        if (tagWareList != null && tagWareList.size() > 0) {
            userTagFloor.setData(floorTitle, floorSubTitle, R.drawable.icon_user_tag, tagWareList, parentPageId);
            linearLayout.addView(userTagFloor);
        }
    }
}
