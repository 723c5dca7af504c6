/*
 * Settlement bar row for one business. RespCartProcessor appends it after all of that business's
 * store and ware rows, so it closes each business block.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;

/**
 * 一个业务（一组门店）的结算栏一行
 */
public class CartSettlementModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;

    public CartSettlementModel(RespCartBusiness respCartBusiness) {
        mRespCartBusiness = respCartBusiness;
    }

    @Override
    public RespCartBusiness getRespCartBusiness() {
        return mRespCartBusiness;
    }
}
