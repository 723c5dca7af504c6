/*
 * Recommendation-list row wrapping one ranking card item. The item is fixed at construction and
 * the getter returns it unchanged.
 */
package com.priberix.trade.dto.cart.model;

import com.priberix.trade.dto.CartRecommendItem;

/**
 * 购物车推荐列表的一行：榜单卡片
 */
public class CartRankModel extends BaseCartModel {
    private final CartRecommendItem mRecommendItem;

    public CartRankModel(CartRecommendItem recommendItem) {
        mRecommendItem = recommendItem;
    }

    public CartRecommendItem getRecommendItem() {
        return mRecommendItem;
    }
}
