/*
 * Shows goods search results for a keyword passed in the page parameters and keeps a cart count in
 * the navigation bar. onPageInit wires the navigation bar and CategoryPageMain to this page, then
 * starts the search. If the keyword is missing or empty, the page leaves at once. Cart changes
 * arrive as EventBus events between register in onPageInit and unregister in onPageDestroy, and
 * each one re-reads the count from CartManager.
 */
package com.wm.priberix.pages.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wm.priberix.business.event.CartCountEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.util.DMLog;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.CategoryPageMain;
import com.wm.priberix.views.categorypage.search.SearchGroupbuyNavigationBar;

import de.greenrobot.event.EventBus;

public class GoodsSearchPage extends BasePage implements SearchGroupbuyNavigationBar.NavigationActionListener {

    /**
     * Query parameter name that SearchHistoryPage uses when it forwards here with the escaped
     * keywords.
     */
    private static final String PARAM_KEYWORDS = "searchKeyWords";

    private String currentKeyWords = null;
    private CategoryPageMain categoryPageMain;
    private SearchGroupbuyNavigationBar navigationBar;
    private boolean mIsGlobalSearch;

    public GoodsSearchPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Subscribes the onEventMainThread handlers below. It must be matched by the unregister in
        // onPageDestroy, or the bus keeps a reference to this page.
        EventBus.getDefault().register(this);
        navigationBar.setActionListener(this);
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
        categoryPageMain.setNavigator(navigator);
        categoryPageMain.setGoodsSearchPage(this);
        // With no page parameters, no search starts, but the page stays open.
        if(pageParams != null){
            currentKeyWords = pageParams.get(PARAM_KEYWORDS);
            if(TextUtils.isEmpty(currentKeyWords)){
                // An empty keyword pops the flow and returns early, so the drop animation target
                // below is never set.
                backward();
                return;
            }
            this.navigationBar.initCurrentNavigation(this.currentKeyWords);
            // mIsGlobalSearch is not assigned in this class, so it is passed as false.
            categoryPageMain.onSearchKeywords(this.currentKeyWords, mIsGlobalSearch);
        }
        categoryPageMain.setDropAnimTargetView(navigationBar.getShopCartView());
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
    }

    /**
     * Any count, including zero or a negative one, is passed straight to the navigation bar.
     */
    public void showSearchQuantity(int number){
        DMLog.d("GoodsSearchPage", "showSearchQuantity number:" + number);
        if(number > 0){
            this.navigationBar.setResultQuantity(number);
        }else{
            this.navigationBar.setResultQuantity(number);
        }

    }


    /**
     * Under EventBus's naming rule, this handler runs on the main thread, so it can touch views.
     * It refreshes the result list as well as the cart badge.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        DMLog.d("CategoryPage", "Cart update event");
        categoryPageMain.notifyDatasetChanged();
        setCartCount(CartManager.getInstance(getContext()).getWareCount());
    }

    public void onEventMainThread(CartCountEvent event) {
        int wareCount = CartManager.getInstance(getContext()).getWareCount();
        DMLog.d("WareDetailPage", "CartCountEvent, ware count: " + wareCount);
        setCartCount(wareCount);
    }

    private void setCartCount(int count) {
        this.navigationBar.setCartNum(count);
    }

    @Override
    public void onBack() {
        DMLog.d("GoodsSearchPage", "onBack");
        backward();
    }

    @Override
    public void backward() {
        DMLog.d("GoodsSearchPage", "backward");
        // Leaves the whole flow rather than a single page. Both onBack and an empty keyword end up
        // here.
        navigator.popFlow(null);
    }

    @Override
    public void onSearchClick() {
        // The search box in the bar does not edit in place. It steps back with the magicmove
        // animation to the previous page.
        navigator.backward("@animate=magicmove");
    }

    @Override
    public void onCartClick() {
        navigator.forward("app://ShopcartPage");
    }


    @Override
    public View getActionBarView() {
        return this.navigationBar;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }
}
