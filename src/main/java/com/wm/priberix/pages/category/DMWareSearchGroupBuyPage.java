/*
 * Shows group-buy search results for the keyword in the route parameters, switching between a
 * result list and a recommendation panel. initAndSearch reads the keyword, hands the store,
 * business and counting values to the SearchPageMain view and starts the search. Its callbacks
 * choose the visible panel and set noResultDataMode, which the cart-update handler and
 * magicMoveSet then read. Leaving depends on isBackward: either a plain navigator backward or
 * popping the flow begun by the search-history page. The search button either reopens the history
 * page and reruns the search with the values it returns, or steps back to the previous page.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.gacommon.common.PageCallback;
import com.wm.priberix.business.dto.WareRecommendBean;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.groupbuy.event.GroupCartUpdateEvent;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.SearchPageMain;
import com.wm.priberix.views.categorypage.search.SearchGroupbuyNavigationBar;
import com.wm.priberix.views.categorypage.search.WareSearchRecommend;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 团购商品搜索结果页
 *
 */
public class DMWareSearchGroupBuyPage extends BasePage implements SearchGroupbuyNavigationBar.NavigationActionListener {
    /**
     * Starts false; backward and onSearchClick branch on it.
     */
    private boolean isBackward = false;
    private String currentKeyWords = null;

    private String mCountScene = "";
    private int mCountcurBussiness = -1;
    private int mCountFloor = -1;
    private String mCountType = "";
    private int mCountPosition = -1;
    /**
     * -1 means unset; initAndSearch replaces a -1 business code with 99.
     */
    private int mBusinessCode = -1;
    private int queryType = 0;
    private int groupBuyType = 0;

    private SearchGroupbuyNavigationBar navigationBar;
    private SearchPageMain searchPageMain;
    private WareSearchRecommend categoryPageRecommend;


    /**
     * True while the recommendation panel replaces an empty result list; it decides which view
     * gets cart refreshes and which view supplies the magic-move views.
     */
    private boolean noResultDataMode = false;

    private String searchType;
    public DMWareSearchGroupBuyPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        navigationBar.setActionListener(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            navigationBar.setPadding(0, AndroidUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // The search starts with the brand id held in selectedBrandId. After that, the cart entry
        // points are hidden on the bar and on both panels.
        initAndSearch(selectedBrandId);

        pageGroupShopcart=true;
        navigationBar.hideShopCartView();
        searchPageMain.showFeedbackButton(false);
        searchPageMain.showCartButton(false);
        categoryPageRecommend.showCartButton(false);


    }

    @Override
    public Map<String, Object> magicMoveSet() {
        Map<String, Object> result = new HashMap<String, Object>();
        // The image, title and price views come from whichever panel is currently in use.
        if(noResultDataMode){
            result.put("image", categoryPageRecommend.getMagicMoveImage());
            result.put("title", categoryPageRecommend.titleView);
            result.put("price", categoryPageRecommend.priceView);
        }else{
            result.put("image", searchPageMain.getMagicMoveImage());
            result.put("title", searchPageMain.titleView);
            result.put("price", searchPageMain.priceView);
        }
        return result;
    }

    private int searchPos;
    private String selectedBrandId;
    private int searchSrc;

    private void initAndSearch(String brandId) {
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
        if (mBusinessCode == -1) {
            mBusinessCode = 99;
        }
        // Without page params nothing is searched. With params but an empty keyword, the page
        // leaves at once, before any search listener is set.
        if (pageParams != null) {
            currentKeyWords = pageParams.get("keyword");
            if (TextUtils.isEmpty(currentKeyWords)) {
                backward();
                return;
            }
            navigationBar.initCurrentNavigation(currentKeyWords);
            // The store, business, type and source values go to the view before onSearchKeywords
            // is called, and the counting parameters are set after it.
            searchPageMain.setStoreIdAndVenderId(pageStoreId, pageVenderId, mBusinessCode, queryType, groupBuyType, searchPos, searchSrc);
            searchPageMain.onSearchKeywords(currentKeyWords, searchType, brandId, true);
            searchPageMain.setCountParams(mCountScene, mCountcurBussiness, mCountFloor, mCountType, mCountPosition, refSource);
            searchPageMain.setOnWareSearchAction(new SearchPageMain.OnWareSearchAction() {

                @Override
                public void onNoResult(GoodsSearchParam pager, WareRecommendBean result, String tips,
                        WareSearchResultStatistics statistics) {
                    // No matches: the list is hidden and the recommendation panel is shown with
                    // the request, data and tips. Items added there animate toward the bar's cart
                    // view.
                    noResultDataMode = true;
                    searchPageMain.setVisibility(View.GONE);
                    categoryPageRecommend.setCountParams(mCountScene, mCountcurBussiness, mCountFloor, mCountType, mCountPosition, mBusinessCode, currentKeyWords);
                    categoryPageRecommend.setVisibility(View.VISIBLE);
                    categoryPageRecommend.setDropAnimTargetView(navigationBar.getShopCartView());
                    categoryPageRecommend.bindDefaultData(pager, result, currentKeyWords, tips, groupBuyType, statistics);
                }

                @Override
                public void onResultReady() {
                    // Results arrived, so the list is shown again and the recommendation panel is
                    // hidden.
                    noResultDataMode = false;
                    searchPageMain.setVisibility(View.VISIBLE);
                    categoryPageRecommend.setVisibility(View.GONE);
                }

                @Override
                public void onQuantityChanged(int quantity) {
                    // Shows the result count in the navigation bar.
                    showSearchQuantity(quantity);

                }
            });
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        // Hiding the page also closes any open filter content of the list.
        searchPageMain.hideFilterContent();
    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
        requestFocus();

    }

    public void showSearchQuantity(int quantity) {
        navigationBar.setResultQuantity(quantity);
    }

    /**
     * Refreshes only the panel currently in use, then closes the loading dialog and reads the cart
     * count again from CartManager.
     */
    public void onEventMainThread(GroupCartUpdateEvent event) {
        if(noResultDataMode){
            categoryPageRecommend.notifyDatasetChanged();
        }else{
            searchPageMain.notifyDatasetChanged();
        }
        dismissLoadingDialog();
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
    }

    public void onEventMainThread(CartErrorEvent event) {
        // A cart error also closes the loading dialog.
        dismissLoadingDialog();
    }

    @Override
    public void onBack() {
        backward();
    }



    @Override
    public void onCartClick() {
    }

    @Override
    public void backward() {
        // With isBackward true the page steps back one page; otherwise popFlow(null) ends the flow
        // that the history page pushed.
        if (isBackward) {
            navigator.backward();
        } else {
            navigator.popFlow(null);//SearchHistoryPage->DMWareSearchGroupBuyPage
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // If the list consumes the back press (backPressed returns true), the page stays;
        // otherwise it leaves. Either way false is returned.
        if (searchPageMain.backPressed()) {
            return false;
        }
        backward();
        return false;
    }

    @Override
    public void onSearchClick() {
        // 返回搜索历史页面
        if (isBackward) {
            // Reopens the history page with the current keyword, business code and searchPos. Its
            // callback copies the returned keyword, store, vendor, type codes and count type into
            // this page and searches again with no brand.
            try {
                navigator.forward(
                        "app://DMSearchHistoryGroupBuyPage?@animate=magicmove&isBackward=" + String.valueOf(isBackward)
                                + "&mDefaultBusiness=" + mBusinessCode + "&mEtSearchText=" + pageParams.get("keyword")
                                + "&searchPos=" + searchPos, new PageCallback() {

                            @Override
                            public void callback(Map<String, String> xmap) {
                                // 更新搜索关键词，重新进行搜索
                                if (pageParams != null) {
                                    pageParams.remove("keyword");
                                    pageParams.put("keyword", xmap.get("keyword"));
                                    pageStoreId = xmap.get("pageStoreId");
                                    pageVenderId = xmap.get("pageVenderId");
                                    try {
                                        // A missing or non-numeric value throws and skips the
                                        // remaining parses, so that field and the ones after it
                                        // keep their previous values.
                                        queryType = Integer.valueOf(xmap.get("queryType"));
                                        groupBuyType = Integer.valueOf(xmap.get("groupBuyType"));
                                        mBusinessCode = Integer.valueOf(xmap.get("mBusinessCode"));
                                    } catch (Exception e) {
                                    }
                                    mCountType = xmap.get("mCountType");
                                    // Every rerun is counted under the "search" scene.
                                    mCountScene = "search";
                                    initAndSearch("");
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the page steps back to the previous page.
            navigator.backward("@animate=magicmove");
        }

    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }
    @Override
    public void onPageDestroy()
    {
        super.onPageDestroy();
        // Unregisters from EventBus, pairing the register in onPageInit.
        EventBus.getDefault().unregister(this);
    }
    private void setCartCount(int cartCount) {
    }
}
