/*
 * Row for one add-price-buy exchange ware. RespCartProcessor adds one per entry of a ware group's
 * tradeWares as the group's last rows, after any full-gift rows. The business, store and ware are
 * fixed at construction and returned through the overridden accessors.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * 加价购促销的一行换购商品（属于某门店、某业务）
 */
public class CartRaisePriceWareModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    private final RespCartWare mRespCartWare;

    public CartRaisePriceWareModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore, RespCartWare respCartWare) {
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
