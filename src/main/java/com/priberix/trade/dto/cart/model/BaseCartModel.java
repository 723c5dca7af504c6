package com.priberix.trade.dto.cart.model;

/**
 * 购物车列表一行数据的公共部分：记住页面的编辑模式，以及列表中的上一行、下一行
 */
public abstract class BaseCartModel implements ICartModelForItemView {
    private boolean mIsEditMode;
    private ICartModelForItemView mPrevCartModel;
    private ICartModelForItemView mNextCartModel;

    @Override
    public void setEditMode(boolean isEditMode, boolean needAnim) {
        mIsEditMode = isEditMode;
    }

    @Override
    public boolean isEditMode() {
        return mIsEditMode;
    }

    @Override
    public ICartModelForItemView getPrevCartModel() {
        return mPrevCartModel;
    }

    @Override
    public ICartModelForItemView getNextCartModel() {
        return mNextCartModel;
    }
}
