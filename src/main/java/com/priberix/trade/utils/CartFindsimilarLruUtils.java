/*
 * Records and checks which sku values the cart's find-similar feature has shown, holding no state
 * itself: both methods go through the shared LruCacheManager instance, so its entries are the
 * app's own.
 */
package com.priberix.trade.utils;

import com.wm.priberix.pages.shopcart.b.LruCacheManager;

/**
 * 购物车"找相似"已展示过的 sku 记录，与 app 的 {@link LruCacheManager} 共用一份
 */
public class CartFindsimilarLruUtils {
    private static final CartFindsimilarLruUtils INSTANCE = new CartFindsimilarLruUtils();

    private CartFindsimilarLruUtils() {
    }

    public static CartFindsimilarLruUtils getInstance() {
        return INSTANCE;
    }

    public boolean hasCache(String sku) {
        return LruCacheManager.getInstance().contains(sku);
    }

    public void put(String sku) {
        LruCacheManager.getInstance().put(sku);
    }
}
