/*
 * Row for one business's cross-store promotion copy. RespCartProcessor adds it before the
 * business's stores, but only when the business has a non-empty promotionList.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;

/**
 * 跨店促销活动一行：其促销列表在 respCartBusiness.promotionGroup 中
 */
public class CartCrossStoreCopyModel extends BaseCartModel {
    private RespCartBusiness mRespCartBusiness;

    public CartCrossStoreCopyModel(RespCartBusiness respCartBusiness) {
        mRespCartBusiness = respCartBusiness;
    }

    public RespCartBusiness getRespCartBusiness() {
        return mRespCartBusiness;
    }
}
