package com.priberix.trade.dto.cart.model;

/**
 * 购物车列表的一行数据（门店、商品、促销、推荐……），随页面的编辑模式切换
 */
public interface ICartModelForItemView {

    void setEditMode(boolean isEditMode, boolean needAnim);

    boolean isEditMode();

    /** The row above this one in the cart list (a row's look depends on its neighbours), or null. */
    ICartModelForItemView getPrevCartModel();

    /** The row below this one in the cart list, or null. */
    ICartModelForItemView getNextCartModel();
}
