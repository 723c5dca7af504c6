package com.priberix.trade.dto.cart.model;

/**
 * 购物车列表的一行数据（门店、商品、促销、推荐……），随页面的编辑模式切换
 */
public interface ICartModelForItemView {

    void setEditMode(boolean isEditMode, boolean needAnim);

    boolean isEditMode();
}
