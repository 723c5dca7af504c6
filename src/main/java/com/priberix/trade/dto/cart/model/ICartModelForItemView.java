package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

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

    /** The cart business (group of stores) this row belongs to, or null. */
    RespCartBusiness getRespCartBusiness();

    /** The store this row belongs to, or null. */
    RespCartStore getRespCartStore();

    /** The ware this row shows, or null. */
    RespCartWare getRespCartWare();
}
