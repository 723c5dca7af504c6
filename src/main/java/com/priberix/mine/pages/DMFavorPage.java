/*
 * Hosts three tabbed views (recipe favorites, product favorites and footprints) in a pager driven
 * by a sliding tab strip. currentPosition tracks the selected tab and routes menu-title clicks,
 * reloads and cart events to the matching view. Switching tabs stops the old tab's requests, then
 * resets and reloads the new one. A CollectionUpdateEvent patches the product list locally and
 * sets isRefreshFavo, so a later reload of that tab is a full one. The cart badge is updated at
 * init, on reload, and on cart events while this page is on top.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.wm.priberix.business.event.CollectionUpdateEvent;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.mine.R;
import com.priberix.mine.view.mine.CustomViewPager;
import com.priberix.mine.view.mine.PagerSlidingTabStrip;
import com.priberix.mine.view.mine.SimplePagerAdapter;
import com.priberix.mine.view.wanted.collection.MyCollectionsView;
import com.priberix.mine.view.wanted.footprint.MyFootPrintView;
import com.priberix.mine.view.wanted.recipe.RecipeCollectView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的页面
 */
public class DMFavorPage extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.BackListener,
        CustomActionBar.MenuTitleListener {
    public static final int FIRST_TAB_POS = 0; // 我收藏的菜谱
    public static final int SECOND_TAB_POS = 1; // 我收藏的商品
    public static final int THIRD_TAB_POS = 2; // 我的足迹

    /**
     * Selected tab, starting at 0 to match the pager's first item. Only onPageSelected assigns it.
     */
    private int currentPosition;
    private PagerSlidingTabStrip mSlidingTabStrip;
    private CustomViewPager mViewPager;
    /**
     * Set by an applied CollectionUpdateEvent. It is cleared by a full product reload or by an
     * event that cannot be applied.
     */
    private boolean isRefreshFavo = false;
    private CustomActionBar mCustomActionBar;
    private View mCartContainer;
    private TextView mNearByCartNum; // 购物车购买的商品数量
    private View mNearByCartIcon; // 购物车按钮
    /**
     * Views in tab order, so indexes 0, 1 and 2 line up with the tab position constants.
     */
    private List<View> mViewList;
    private RecipeCollectView cookCollectView;
    private MyCollectionsView myCollectionsView;
    private MyFootPrintView footPrintView2;
    private RelativeLayout mViewPagerLayout;
    public String pageType = ""; //菜谱收藏，商品收藏，我的足迹页面对应的type参数

    public DMFavorPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Paired with unregister in onPageDestroy. The page receives cart and collection events
        // through the two onEventMainThread overloads.
        EventBus.getDefault().register(DMFavorPage.this);
        mCustomActionBar.setBackListener(DMFavorPage.this);
        mCustomActionBar.setMenuTitleListener(DMFavorPage.this);
        mSlidingTabStrip.setOnPageChangeListener(DMFavorPage.this);
        mViewList = new ArrayList<View>(3);
        cookCollectView = new RecipeCollectView(getContext(), DMFavorPage.this);
        myCollectionsView = new MyCollectionsView(getContext(), DMFavorPage.this);
        footPrintView2 = new MyFootPrintView(getContext(), DMFavorPage.this, true);
        mViewList.add(cookCollectView);
        mViewList.add(myCollectionsView);
        mViewList.add(footPrintView2);
        // The title array is paired with mViewList by index, so its order must follow the views
        // added above.
        mViewPager.setAdapter(new SimplePagerAdapter(mViewList, getResources().getStringArray(R.array
                .i_want_buy_titles)));
        mSlidingTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // Initial badge value. pageReload and cart events refresh it later.
        setCartNum(CartManagerRunService.getInstance().getWareCount());
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void back() {
        getNavigator().backward();
    }

    /**
     * Zero or negative counts hide the badge, and 1 to 99 show the number. Anything above 99 shows
     * "99+", so 150 displays "99+".
     */
    private void setCartNum(int count) {
        mNearByCartNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0 && count <= 99) {
            mNearByCartNum.setText(String.valueOf(count));
        } else if (count > 99) {
            mNearByCartNum.setText("99+");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Only a real tab change stops the previous tab's requests and resets and reloads the new
        // tab. Reselecting the same position skips both steps.
        if (currentPosition != position) {
            stopReq(currentPosition);
            changeEditState(position, true, true);
        }
        currentPosition = position;
        // Each tab reports a page view and sets the inherited tab id and title used for that
        // report.
        switch (currentPosition) {
            case FIRST_TAB_POS:
                if (cookCollectView != null) {
                    cookCollectView.buryPointClick();
                    onReportPagePV(true);
                    pageTabId = "1";
                    pageTabTitle = "菜谱收藏";
                }
                break;
            case SECOND_TAB_POS:
                if (myCollectionsView != null) {
                    myCollectionsView.buryPointClick();
                    onReportPagePV(true);
                    pageTabId = "2";
                    pageTabTitle = "商品收藏";
                }
                break;
            case THIRD_TAB_POS:
                if (footPrintView2 != null) {
                    footPrintView2.buryPointClick();
                    onReportPagePV(true);
                    pageTabId = "3";
                    pageTabTitle = "我的足迹";
                }
                break;
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The parameter, not the field, picks which view's requests to stop. onPageSelected passes the
     * tab being left.
     */
    private void stopReq(int currentPosition) {
        switch (currentPosition) {
            case FIRST_TAB_POS:
                if (cookCollectView != null) {
                    cookCollectView.stopReq();
                }
                break;
            case SECOND_TAB_POS:
                if (myCollectionsView != null) {
                    myCollectionsView.stopReq();
                }
                break;
            case THIRD_TAB_POS:
                if (footPrintView2 != null) {
                    footPrintView2.stopReq();
                }
                break;
        }
    }

    public View getDropAnimTargetView() {
        return mNearByCartIcon;
    }

    public void showActionMenuTitle(boolean show) {
        mCustomActionBar.showActionMenuTitle(show);
    }

    public void setMenuTitleText(int resId) {
        mCustomActionBar.setMenuTitle(getString(resId));
    }

    @Override
    public void clickMenuTitle() {
        // Hands the menu title tap to the view of the selected tab.
        switch (currentPosition) {
            case FIRST_TAB_POS:
                cookCollectView.clickMenuTitle();
                break;
            case SECOND_TAB_POS:
                myCollectionsView.clickMenuTitle();
                break;
            case THIRD_TAB_POS:
                footPrintView2.clickMenuTitle();
                break;
        }
    }

    /**
     * Each tab leaves edit mode and then reloads in its own way. Recipes always reload, products
     * reload fully only when shouldReloadAllData is set, and footprints receive shouldRefresh. Tab
     * selection passes true for both flags, while pageReload passes false and the pending
     * isRefreshFavo value.
     */
    private void changeEditState(int position, boolean shouldRefresh, boolean shouldReloadAllData) {
        switch (position) {
            case FIRST_TAB_POS:
                cookCollectView.resetEditState();
                cookCollectView.loadData();
                break;
            case SECOND_TAB_POS:
                myCollectionsView.resetEditState();
                if (shouldReloadAllData) {
                    myCollectionsView.refreshList();
                    // The flag is cleared together with the full reload, so a flag set while
                    // another tab is shown stays pending until the product tab reloads.
                    isRefreshFavo = false;
                }
                break;
            case THIRD_TAB_POS:
                footPrintView2.resetEditState();
                footPrintView2.loadData(shouldRefresh);
                break;
        }
    }

    /**
     * Lets a tab view check whether it is the selected one.
     */
    public boolean isShowCurrentTab(int position) {
        return position == currentPosition;
    }

    /**
     * 刷新数据
     */
    @Override
    public void pageReload() {
        super.pageReload();
        // Example: after a collection event the flag is true. A reload on the product tab calls
        // refreshList and clears it, while a reload on the recipe tab only reloads recipes and the
        // flag stays set.
        changeEditState(currentPosition, false, isRefreshFavo);
        setCartNum(CartManagerRunService.getInstance().getWareCount());
    }

    public void onEventMainThread(final CartActionEvent event) {
        if (event.isActionChange()) {
            // The loading dialog is dismissed for every change event, but the views and the badge
            // are updated only when this page is on top.
            dismissLoadingDialog();
            if (GANavigator.getInstance().getTopPage() instanceof DMFavorPage) {
                if (currentPosition == FIRST_TAB_POS) {
                    if (cookCollectView != null) {
                        cookCollectView.updateCarCount();
                    }
                } else if (currentPosition == SECOND_TAB_POS) {
                    if (myCollectionsView != null) {
                        // The product tab reloads its list with false, while the other two tabs
                        // only refresh their cart counts.
                        myCollectionsView.loadData(false);
                    }
                } else if (currentPosition == THIRD_TAB_POS) {
                    if (footPrintView2 != null) {
                        footPrintView2.updateCarCount();
                    }
                }
                setCartNum(CartManagerRunService.getInstance().getWareCount());
            }
        } else if (event.isActionError()) {
            dismissLoadingDialog();
        }
    }

    public void onEventMainThread(CollectionUpdateEvent collectionEvent) {
        // A non-null event patches the product list locally by the event's sku and marks a full
        // reload as pending. Otherwise the pending mark is cleared.
        if (collectionEvent != null && myCollectionsView != null) {
            isRefreshFavo = true;
            myCollectionsView.localDelDataUpdate(collectionEvent.sku);
        } else {
            isRefreshFavo = false;
        }
    }

    public void setCartViewVisibility(int visibility) {
        mCartContainer.setVisibility(visibility);
    }

    /**
     * Unlike the int overload, this one toggles whether the menu title is visible.
     */
    public void setMenuTitleText(boolean isEditMode) {
        mCustomActionBar.setMenuTitleVisible(isEditMode);
    }

    public void onActionCart() {
        navigator.forward("app://DMShopcartPage");
    }

    /**
     * pageType is appended to the route unchanged, as the pageType query parameter.
     */
    public static void enter(String pageType) {
        GANavigator.getInstance().forward("app://DMFavorPage?pageType=" + pageType);
    }
}
