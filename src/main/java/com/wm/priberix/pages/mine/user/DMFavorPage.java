/*
 * Shows three favourites tabs (recipe collections, product collections and browsing footprint) in
 * a pager linked to a sliding tab strip, with a cart count badge beside them. onPageInit builds
 * the three tab views in pager order, wires the action bar and tab strip back to this page, and
 * registers with EventBus until onPageDestroy unregisters it. Tab switches arrive in
 * onPageSelected, which uses currentPosition to stop the old tab's work, refresh the new tab and
 * send tracking. clickMenuTitle and the cart events then act on whichever tab currentPosition
 * names. setCartNum keeps the badge in step with CartManager's ware count after init, after reload
 * and after each cart update.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.CollectionUpdateEvent;
import com.wm.priberix.business.tracking.WantedTracker;
import com.wm.priberix.pages.mine.user.adapter.ViewPagerAdapter;
import com.wm.priberix.pages.mine.user.view.MyCollectionsView;
import com.wm.priberix.pages.mine.user.view.MyFootPrintView;
import com.wm.priberix.pages.mine.user.view.RecipeCollectView;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.common.PagerSlidingTabStrip;
import com.wm.priberix.views.order.CustomViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DMFavorPage extends BasePage implements ViewPager.OnPageChangeListener, CustomActionBar.BackListener,
        CustomActionBar.MenuTitleListener {
    /**
     * Tab indices that must match the order in which views are added to mViewList in onPageInit,
     * since pager positions, currentPosition and every switch here compare against them.
     */
    public static final int FIRST_TAB_POS = 0;
    public static final int SECOND_TAB_POS = 1;
    public static final int THIRD_TAB_POS = 2;
    private CustomViewPager mViewPager;
    private CustomActionBar mCustomActionBar;
    private RelativeLayout mViewPagerLayout;
    private View mCartContainer;
    private PagerSlidingTabStrip mSlidingTabStrip;
    /**
     * Index of the tab last handled by onPageSelected; as an int field it starts at 0, which
     * matches the first tab shown in onPageInit.
     */
    private int currentPosition;
    private List<View> mViewList;
    private RecipeCollectView cookCollectView;
    private MyCollectionsView myCollectionsView;
    private MyFootPrintView footPrintView2;
    private View mNearByCartIcon;
    private TextView mNearByCartNum;

    public DMFavorPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Pairs with the unregister in onPageDestroy; between the two calls the onEventMainThread
        // methods receive cart and collection events.
        EventBus.getDefault().register(this);
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // Page changes reach onPageSelected through the tab strip, which is attached to the pager
        // by setViewPager below.
        mSlidingTabStrip.setOnPageChangeListener(this);
        // The order of the adds fixes the tab positions (recipe 0, product 1, footprint 2), and
        // the adapter pairs them with the titles array in that order.
        mViewList = new ArrayList<View>(3);
        cookCollectView = new RecipeCollectView(getContext(), this);
        myCollectionsView = new MyCollectionsView(getContext(), this);
        footPrintView2 = new MyFootPrintView(getContext(), this, true);
        mViewList.add(cookCollectView);
        mViewList.add(myCollectionsView);
        mViewList.add(footPrintView2);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mViewList, getResources().getStringArray(R.array.i_want_buy_titles));
        mViewPager.setAdapter(viewPagerAdapter);
        mSlidingTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // 刷新购物车数量
        setCartNum(CartManager.getInstance(getContext()).getWareCount());
        // 打点
        new WantedTracker(getContext(), this).trackWantedView(pageType, "4");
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
     * The badge is hidden for zero or negative counts, shows the exact number for 1 to 99 and is
     * capped above that: 5 shows "5", 150 shows "99+"; when it is hidden the old text is left in
     * place.
     */
    private void setCartNum(int prodNum) {
        mNearByCartNum.setVisibility(prodNum > 0 ? View.VISIBLE : View.GONE);
        if (prodNum > 0 && prodNum <= 99) {
            mNearByCartNum.setText(String.valueOf(prodNum));
        } else if (prodNum > 99) {
            mNearByCartNum.setText("99+");
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Runs only on a real tab change. It reports flow position position+4 (tab 1 gives "5",
        // and the "4" sent at init matches tab 0), stops the outgoing tab with the old
        // currentPosition, then reloads the incoming tab. Reselecting the same tab skips all this
        // but still reports the page view below.
        if (currentPosition != position) {
            String flowPosId = String.valueOf(position + 4);
            // 打点
            new WantedTracker(getContext(), this)
                    .trackWantedView("", flowPosId);
            // 停止上一个的请求
            stopReq(currentPosition);
            // 更新当前编辑状态
            changeEditState(position, true);
        }
        // Must be assigned only after stopReq has used the old value; the switch below and
        // clickMenuTitle read the new one.
        currentPosition = position;
        // Reports the page view for the newly selected tab and records pageTabId and pageTabTitle
        // for that report.
        switch (currentPosition) {
            case FIRST_TAB_POS:
                if (cookCollectView != null) {
                    cookCollectView.trackPageView();
                    onReportPagePV(true);
                    pageTabId = "1";
                    pageTabTitle = "菜谱收藏";
                }
                break;
            case SECOND_TAB_POS:
                if (myCollectionsView != null) {
                    myCollectionsView.trackWishlistExposure();
                    onReportPagePV(true);
                    pageTabId = "2";
                    pageTabTitle = "商品收藏";
                }
                break;
            case THIRD_TAB_POS:
                if (footPrintView2 != null) {
                    footPrintView2.trackPageView();
                    onReportPagePV(true);
                    pageTabId = "3";
                    pageTabTitle = "我的足迹";
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Halts the work of the tab being left; each tab view has its own stop call.
     */
    private void stopReq(int position) {
        switch (position) {
            case FIRST_TAB_POS:
                if (cookCollectView != null) {
                    cookCollectView.release();
                }
                break;
            case SECOND_TAB_POS:
                if (myCollectionsView != null) {
                    myCollectionsView.cancelRequests();
                }
                break;
            case THIRD_TAB_POS:
                if (footPrintView2 != null) {
                    footPrintView2.onDetach();
                }
                break;
            default:
                break;
        }
    }

    public void showActionMenuTitle(boolean isEdit) {
        mCustomActionBar.showActionMenuTitle(isEdit);
    }


    /**
     * Toggles edit or manage mode only on the visible tab; there are no null checks, so the views
     * built in onPageInit must already exist.
     */
    @Override
    public void clickMenuTitle() {
        switch (currentPosition) {
            case FIRST_TAB_POS:
                cookCollectView.toggleEditMode();
                break;
            case SECOND_TAB_POS:
                myCollectionsView.toggleManageMode();
                break;
            case THIRD_TAB_POS:
                footPrintView2.toggleEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * @param isEdit false:退出编辑状态
     */
    private void changeEditState(int position, boolean isEdit) {
        // Resyncs the tab's edit state and reloads its first page; isEdit only reaches the
        // footprint tab's refresh, and it is true from a tab switch and false from pageReload.
        switch (position) {
            case FIRST_TAB_POS:
                cookCollectView.syncEditState();
                cookCollectView.loadFirstPage();
                break;
            case SECOND_TAB_POS:
                myCollectionsView.updateManageMode();
                myCollectionsView.refreshData();
                break;
            case THIRD_TAB_POS:
                footPrintView2.resetEditMode();
                footPrintView2.refresh(isEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public void pageReload() {
        super.pageReload();
        // A reload refreshes only the visible tab, then the cart badge.
        changeEditState(currentPosition, false);
        // 刷新购物车数量
        setCartNum(CartManager.getInstance(getContext()).getWareCount());
    }

    public void setMenuTitleText(int editTextId) {
        mCustomActionBar.setMenuTitle(getString(editTextId));
    }

    public boolean isShowCurrentTab(int pos) {
        return pos == currentPosition;
    }

    /**
     * EventBus delivers this on the main thread. The loading dialog is dismissed in every case,
     * but tabs and badge refresh only when the top page is a DMFavorPage, so an instance hidden
     * under another page does not reload.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        dismissLoadingDialog();
        if (GANavigator.getInstance().getTopPage() instanceof DMFavorPage) {
            switch (currentPosition) {
                case FIRST_TAB_POS:
                    if (cookCollectView != null) {
                        cookCollectView.onShow();
                    }
                    break;
                case SECOND_TAB_POS:
                    if (myCollectionsView != null) {
                        myCollectionsView.loadFirstPage(false);
                    }
                    break;
                case THIRD_TAB_POS:
                    if (footPrintView2 != null) {
                        footPrintView2.refreshCartCount();
                    }
                    break;

                default:
                    break;
            }
            setCartNum(CartManager.getInstance(getContext()).getWareCount());
        }
    }

    public void onEventMainThread(CartErrorEvent event) {
        dismissLoadingDialog();
    }

    public void onEventMainThread(CollectionUpdateEvent event) {
        // Reloads the product collection tab with the event's sku whichever tab is showing; a null
        // event is ignored.
        if (event != null) {
            if (myCollectionsView != null) {
                myCollectionsView.reloadFirstPage(event.sku);
            }
        }

    }

    public void setMenuTitleText(boolean isShow) {
        mCustomActionBar.setMenuTitleVisible(isShow);
    }

    public View getDropAnimTargetView() {
        return mNearByCartIcon;
    }

    public void onActionCart() {
        navigator.forward("app://DMShopcartPage");
    }

    public void setCartViewVisibility(int visibility) {
        mCartContainer.setVisibility(visibility);
    }

    /**
     * Opens this page by route, appending pageType to the query as given.
     */
    public static void enter(String pageType) {
        GANavigator.getInstance().forward("app://DMFavorPage?pageType=" + pageType);
    }

    public String pageType = "";
}
