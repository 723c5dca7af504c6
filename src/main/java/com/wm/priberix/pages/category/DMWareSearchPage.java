/*
 * Shows the result page for a keyword search and reacts to cart, subscription and brand-follow
 * events. onPageInit registers the page with EventBus, reads the stored list mode into is2N and
 * calls initAndSearch, which takes the keyword from pageParams, configures SearchPageMain and
 * starts the search. The search view's callback switches between the result list and the no-result
 * recommendation view, and noResultDataMode records which one is showing. That flag then decides
 * which view gets list refreshes, magic-move views and list-mode switches. Page and activity
 * lifecycle hooks start and stop ad impressions and save and restore scroll state, and a tap on
 * the search box can rerun initAndSearch with conditions returned by the history page.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.common.PageCallback;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.WareRecommendBean;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.business.event.BrandFollowEvent;
import com.wm.priberix.business.event.CartCountEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.SubscribeEvent;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.SearchPageMain;
import com.wm.priberix.views.categorypage.search.SearchNavigationBar;
import com.wm.priberix.views.categorypage.search.WareSearchRecommend;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果页面
 */
public class DMWareSearchPage extends BasePage implements SearchNavigationBar.SearchNavigationListener {
    private SearchNavigationBar navigationBar;
    private SearchPageMain searchPageMain;
    private WareSearchRecommend categoryPageRecommend;
    /**
     * searchPos and searchSrc are passed to setStoreIdAndVenderId; searchSrc also goes into tpc
     * and searchPos into the history page URL.
     */
    private int searchPos;
    private int searchSrc;
    private String searchSourceTag;
    /**
     * Set true by onNoResult and false by onResultReady; decides which list receives cart
     * refreshes and list-mode switches, and which list supplies the magic-move views.
     */
    private boolean noResultDataMode;
    /**
     * Used as the brand filter on the first search only; a search rerun from the history page
     * passes an empty brand id instead.
     */
    private String selectedBrandId;

    private boolean isBackward = false;//是否跳转到搜索历史页
    private String currentKeyWords = null;//搜索关键词
    private String mCountScene = "";//埋点场景参数
    private int mCountcurBussiness = -1;//埋点当前业务参数
    private int mCountFloor = -1;//埋点楼层参数
    private String mCountType = "";//埋点类型参数
    private int mCountPosition = -1;//埋点位置参数
    /**
     * -1 means unset; initAndSearch turns it into 99, while a value returned by the history page
     * is kept.
     */
    private int mBusinessCode = -1;//当前业务参数
    /**
     * True when the stored search mode is "2"; onSwitchClick flips it and stores "2" or "1".
     */
    boolean is2N;
    /**
     * Sent to the search view in setStoreIdAndVenderId and replaced by the "queryType" value the
     * history page returns.
     */
    private int queryType = 0;//搜索请求类型

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    public DMWareSearchPage(Context context) {
        super(context);
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Must stay paired with unregister in onPageDestroy; the onEventMainThread handlers only
        // receive events while the page is registered.
        EventBus.getDefault().register(this);
        navigationBar.setActionListener(this);
        // From API 19 on, the navigation bar is padded by the status bar height so that its
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigationBar.setPadding(0, AndroidUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // is2N is read before this call. The result callbacks set up inside it read is2N when
        // they fire, not when they are registered.
        // 获取searchMode
        is2N = "2".equals(PriberixPrefs.getSearchMode());
        initAndSearch(selectedBrandId);
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // The transition views are keyed "image", "title" and "price" and are taken from whichever
        // list noResultDataMode says is showing.
        HashMap<String, Object> mmViews = new HashMap<String, Object>();
        if (noResultDataMode) {
            mmViews.put("image", categoryPageRecommend.getMagicMoveImage());
            mmViews.put("title", categoryPageRecommend.titleView);
            mmViews.put("price", categoryPageRecommend.priceView);
        } else {
            mmViews.put("image", searchPageMain.getMagicMoveImage());
            mmViews.put("title", searchPageMain.titleView);
            mmViews.put("price", searchPageMain.priceView);
        }
        return mmViews;
    }

    private void initAndSearch(String brandId) {
        // The cart badge is refreshed on every call, including reruns after a search from the
        // history page.
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
        // Only the unset value is replaced, so a business code set by the history callback
        // survives the rerun.
        if(mBusinessCode == -1){
            mBusinessCode = 99;
        }
        // With no pageParams the search is skipped, but the drop target and tpc below are still
        // set, with a null keyword.
        if (pageParams != null) {
            currentKeyWords = pageParams.get("keyword");
            // The keyword also becomes refSubSource for the page.
            refSubSource = currentKeyWords;
            // An empty keyword leaves the page and skips the setup below.
            if (TextUtils.isEmpty(currentKeyWords)) {
                backward();
                return;
            }
            navigationBar.initCurrentNavigation(currentKeyWords);
            // All ids and codes are handed to the search view before onSearchKeywords starts the
            // request.
            searchPageMain.setStoreIdAndVenderId(pageStoreId, pageVenderId, mBusinessCode, queryType,0, searchPos, searchSrc);
            searchPageMain.onSearchKeywords(currentKeyWords, searchSourceTag, brandId, true);
            searchPageMain.setCountParams(mCountScene,mCountcurBussiness,mCountFloor,mCountType,mCountPosition,refSource);
            // Each call sets a new listener, so a rerun replaces the callbacks from the previous
            // search.
            searchPageMain.setOnWareSearchAction(new SearchPageMain.OnWareSearchAction() {
                @Override
                public void onNoResult(GoodsSearchParam goodsSearchParam, WareRecommendBean bigDataRecommendBean, String entrance, WareSearchResultStatistics wareSearchResultStatistics) {
                    // No results: the result list is hidden and the recommendation view is filled
                    // with the search parameters, the recommendation data and the statistics.
                    noResultDataMode = true;
                    searchPageMain.setVisibility(View.GONE);
                    categoryPageRecommend.setVisibility(View.VISIBLE);
                    categoryPageRecommend.setCountParams(mCountScene,mCountcurBussiness,mCountFloor,mCountType,mCountPosition,mBusinessCode,currentKeyWords);
                    categoryPageRecommend.setDropAnimTargetView(categoryPageRecommend.ivFloatCart);
                    categoryPageRecommend.bindDefaultData(goodsSearchParam, bigDataRecommendBean, currentKeyWords, entrance,0, wareSearchResultStatistics);
                    categoryPageRecommend.showCartButton(true);
                    // switch2n only switches the view that noResultDataMode selects, so it is
                    // called again after the flag changes to bring the newly shown view into the
                    // current mode.
                    switch2n(is2N);
                }

                @Override
                public void onResultReady() {
                    noResultDataMode = false;
                    searchPageMain.setVisibility(View.VISIBLE);
                    categoryPageRecommend.setVisibility(View.GONE);
                    searchPageMain.showCartButton(true);
                    switch2n(is2N);
                }

                @Override
                public void onQuantityChanged(int quantity) {
                    // The result count is shown in the navigation bar.
                    showSearchQuantity(quantity);
                }
            });
            // Sets the mode icon at once, before any result callback arrives.
            navigationBar.switch2nIcon(is2N);
        }
        // Cart drops on the result list fly to that list's floating cart button; the
        // recommendation view is given its own target in onNoResult.
        searchPageMain.setDropAnimTargetView(searchPageMain.ivFloatCart);
        // Example: searchSrc 3 and keyword "milk" give "search_3_milk".
        tpc = "search_" + searchSrc + "_" + currentKeyWords;
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        doShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        doShow();
    }

    /**
     * Runs from both onPageDidShown and onResume, so impression tracking restarts after page
     * navigation as well as after the app returns to the foreground.
     */
    private void doShow() {
        searchPageMain.startAdImpressionIfCan();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        doHide();
    }

    @Override
    public void onPause() {
        super.onPause();
        doHide();
    }

    /**
     * Runs from both onPageDidHidden and onPause; it closes the filter panel and stops ad
     * impressions.
     */
    private void doHide() {
        searchPageMain.hideFilterContent();
        searchPageMain.stopAdImpressionAndUpload(true);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // Both lists are restored whatever is showing, matching the saves in onPageWillBeHidden.
        searchPageMain.rvRestoreInstanceState();
        categoryPageRecommend.rvRestoreInstanceState();
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        searchPageMain.rvSaveInstanceState();
        categoryPageRecommend.rvSaveInstanceState();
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
     * Redraws only the visible list so that per-item counts match the cart, closes the loading
     * dialog and rereads the total from CartManager.
     */
    public void onEventMainThread(CartUpdateEvent cartUpdateEvent) {
        DMLog.i("CategoryPage", "Cart update event");
        if (noResultDataMode) {
            categoryPageRecommend.notifyDatasetChanged();
        } else {
            searchPageMain.notifyDatasetChanged();
        }
        dismissLoadingDialog();
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
    }

    /**
     * Errors are handled like updates, so the list and badge are redrawn from CartManager's counts
     * whether the change succeeded or failed.
     */
    public void onEventMainThread(CartErrorEvent event) {
        if (noResultDataMode) {
            categoryPageRecommend.notifyDatasetChanged();
        } else {
            searchPageMain.notifyDatasetChanged();
        }
        dismissLoadingDialog();
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
    }

    public void onEventMainThread(SubscribeEvent event) {
        // Events with an empty skuId are ignored, and only the result list is updated.
        if (!StringUtil.isEmpty(event.skuId)) {
            searchPageMain.setSubscribeStatusBySku(event.skuId, event.subscribeStatus);
        }
    }

    public void onEventMainThread(CartCountEvent cartCountEvent) {
        int cartCount = CartManager.getInstance(getContext()).getWareCount();
        DMLog.i("WareDetailPage", "CartCountEvent, ware count: " + cartCount);
        setCartCount(cartCount);
    }

    public void onEventMainThread(BrandFollowEvent event) {
        if (event.isSuccess) {
            searchPageMain.updateBrandFollow(event.brandHouseId, event.brandFollowVo);
        }
    }

    /**
     * Both views get the count whichever one is visible, so switching views never shows a stale
     * badge.
     */
    private void setCartCount(int cartCount) {
        categoryPageRecommend.setCartNum(cartCount);
        searchPageMain.setCartNum(cartCount);
    }

    @Override
    public void onBack() {
        backward();
    }

    @Override
    public void backward(){
        // When isBackward is true the page returns with a plain backward; otherwise popFlow(null)
        // is used.
        if (isBackward) {
            navigator.backward();
        } else {
            navigator.popFlow(null);
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // When the search view handles the press itself, the page stays; otherwise it leaves
        // through backward().
        if(searchPageMain.backPressed()){
            return false;
        }
        backward();
        return false;
    }

    @Override
    public void onSearchClick() {
        if (isBackward) {//跳转到搜索历史页，并接收新的搜索条件
            try {
                String actionUrl = "app://DMSearchHistoryPage?@animate=magicmove"
                        + "&isBackward=" + String.valueOf(isBackward)
                        + "&mDefaultBusiness=" + mBusinessCode
                        + "&mEtSearchText=" + pageParams.get("keyword")
                        + "&searchPos=" + searchPos;
                navigator.forward(actionUrl, new PageCallback() {
                    @Override
                    public void callback(Map<String, String> map) {
                        // The returned keyword, store and vendor ids, query type, business code
                        // and count type replace the current ones, the scene becomes "search", and
                        // initAndSearch reruns with no brand filter.
                        if (pageParams != null) {
                            pageParams.remove("keyword");
                            pageParams.put("keyword", map.get("keyword"));
                            pageStoreId = map.get("pageStoreId");
                            pageVenderId = map.get("pageVenderId");
                            // If queryType fails to parse, mBusinessCode is not read and both keep
                            // their old values; if only the business code fails, the new queryType
                            // is already stored.
                            try{
                                queryType = Integer.valueOf(map.get("queryType"));
                                mBusinessCode = Integer.valueOf(map.get("mBusinessCode"));
                            }catch(Exception e){}
                            mCountType = map.get("mCountType");
                            mCountScene = "search";
                            initAndSearch("");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            navigator.backward("@animate=magicmove");
        }
    }

    @Override
    public void onSwitchClick() {
        // The new mode is stored so that the next onPageInit starts with it.
        is2N = !is2N;
        PriberixPrefs.setSearchMode(is2N ? "2" : "1");
        switch2n(is2N);
    }

    /**
     * Only the visible list is switched; the hidden one gets the mode when onNoResult or
     * onResultReady shows it.
     */
    public void switch2n(boolean is2n) {
        is2N = is2n;
        if (noResultDataMode) {
            categoryPageRecommend.switch2N(is2N);
        } else {
            searchPageMain.switch2N(is2N);
        }
        navigationBar.switch2nIcon(is2n);
    }

    @Override
    public View getActionBarView() {
        return navigationBar;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }
}
