/*
 * Recommendation-list row wrapping one recommended item. The item is fixed at construction and the
 * getter returns it unchanged.
 */
package com.priberix.trade.dto.cart.model;

import com.priberix.trade.dto.CartRecommendItem;

/**
 * 购物车推荐列表的一行：一件推荐商品
 */
public class CartRecommendModel extends BaseCartModel {
    private final CartRecommendItem mRecommendItem;

    public CartRecommendModel(CartRecommendItem recommendItem) {
        mRecommendItem = recommendItem;
    }

    public CartRecommendItem getRecommendItem() {
        return mRecommendItem;
    }
}
