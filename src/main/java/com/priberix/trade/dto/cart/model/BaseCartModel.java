package com.priberix.trade.dto.cart.model;

/**
 * 购物车列表一行数据的公共部分：记住页面的编辑模式
 */
public abstract class BaseCartModel implements ICartModelForItemView {
    private boolean mIsEditMode;

    @Override
    public void setEditMode(boolean isEditMode, boolean needAnim) {
        mIsEditMode = isEditMode;
    }

    @Override
    public boolean isEditMode() {
        return mIsEditMode;
    }
}
