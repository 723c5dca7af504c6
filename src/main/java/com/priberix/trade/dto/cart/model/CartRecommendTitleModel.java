/*
 * Header row of the recommendation list. It carries only the title text passed at construction.
 */
package com.priberix.trade.dto.cart.model;

/**
 * 购物车推荐列表头
 */
public class CartRecommendTitleModel extends BaseCartModel {
    private String mRecommendTitle;

    public CartRecommendTitleModel(String recommendTitle) {
        mRecommendTitle = recommendTitle;
    }

    public String getRecommendTitle() {
        return mRecommendTitle;
    }
}
