package com.priberix.trade.dto.cart.model;

/**
 * 购物车推荐列表头
 */
public class CartRecommendTitleModel implements ICartModelForItemView {
    private String mRecommendTitle;
    private boolean mIsEditMode;

    public CartRecommendTitleModel(String recommendTitle) {
        mRecommendTitle = recommendTitle;
    }

    public String getRecommendTitle() {
        return mRecommendTitle;
    }

    @Override
    public void setEditMode(boolean isEditMode, boolean needAnim) {
        mIsEditMode = isEditMode;
    }

    @Override
    public boolean isEditMode() {
        return mIsEditMode;
    }
}
