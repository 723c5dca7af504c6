/*
 * Turns the search adapter's row actions into cart requests and link navigation for
 * CategoryPageMainNew. The page's search parameters supply the category type sent with each cart
 * request.
 */
package com.wm.priberix.views.categorypage.home;

import android.text.TextUtils;

import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.pages.category.adapter.SearchResultAdapter;
import com.wm.priberix.pages.shopcart.CartManager;

/**
 * CategoryPageMainNew's list rows, as the running category list does: 1 adds one to the cart, 2
 * sends the changed count; an ad opens its link; a chosen spec goes to the cart with its count.
 */
class WareListItemListener implements SearchResultAdapter.OnItemActionListener {
    private final CategoryPageMainNew page;

    WareListItemListener(CategoryPageMainNew page) {
        this.page = page;
    }

    @Override
    public void onCountChanged(int from, WareDetailSummary data, int index) {
        // The category type is turned into text by concatenation before it goes to the cart.
        String categoryType = page.searchParam.categoryType + "";
        // Any other from value sends nothing.
        if (from == 1) {
            CartManager.getInstance(page.getContext())
                    .sendAddToCartSimpleReq(data.storeId, data.sku, "", 1, "", categoryType, "1");
        } else if (from == 2) {
            CartManager.getInstance(page.getContext())
                    .sendUpdateCartSimpleReq(data.storeId, data.sku, "", "", categoryType);
        }
    }

    @Override
    public void onAdClick(SearchResultAd ad, int index) {
        // A null ad, or an ad with an empty link, is ignored.
        if (ad != null && !TextUtils.isEmpty(ad.redirectUrl)) {
            GANavigator.getInstance().forward(ad.redirectUrl);
        }
    }

    @Override
    public void onSpecSelected(WareDetailSummary data, int index, String selectedSpec, int purchaseCount) {
        // Unlike onCountChanged, the chosen spec is sent where the sku goes and the purchase count
        // replaces the fixed 1.
        CartManager.getInstance(page.getContext()).sendAddToCartSimpleReq(data.storeId, selectedSpec, "",
                purchaseCount, "2", page.searchParam.categoryType + "", "1");
    }
}
