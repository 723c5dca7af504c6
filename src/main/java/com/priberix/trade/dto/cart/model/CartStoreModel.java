package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;

/**
 * 购物车中一个门店的头部一行（属于某业务）
 */
public class CartStoreModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;

    public CartStoreModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
    }

    @Override
    public RespCartBusiness getRespCartBusiness() {
        return mRespCartBusiness;
    }

    @Override
    public RespCartStore getRespCartStore() {
        return mRespCartStore;
    }
}
