package com.priberix.trade.dto.cart.model;

/**
 * 购物车顶部的收货地址一行；购物车有商品时才显示定位栏
 */
public class CartAddressModel implements ICartModelForItemView {
    private boolean mShopCartHasData;
    private boolean mIsEditMode;

    public boolean isShopCartHasData() {
        return mShopCartHasData;
    }

    public void setShopCartHasData(boolean shopCartHasData) {
        mShopCartHasData = shopCartHasData;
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
