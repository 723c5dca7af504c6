/*
 * Row for one gift ware of a full-gift promotion. RespCartProcessor adds one per entry of a ware
 * group's giftWares, after the group's ware, single-gift and suit action rows and before its
 * exchange rows. The business, store and gift are fixed at construction.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * 满赠促销的一行赠品（赠品商品，属于某门店、某业务）
 */
public class CartFullGiftModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    private final RespCartWare mRespCartWare;

    public CartFullGiftModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore, RespCartWare respCartWare) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
        mRespCartWare = respCartWare;
    }

    @Override
    public RespCartBusiness getRespCartBusiness() {
        return mRespCartBusiness;
    }

    @Override
    public RespCartStore getRespCartStore() {
        return mRespCartStore;
    }

    @Override
    public RespCartWare getRespCartWare() {
        return mRespCartWare;
    }
}
