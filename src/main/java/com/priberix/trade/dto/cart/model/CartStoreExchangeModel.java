/*
 * Row for one exchange ware of a store-wide exchange promotion. RespCartProcessor adds one per
 * entry of the store's tradeWares, after all of that store's ware groups. When the store promotion
 * has display info, a copy row comes first.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * 门店整单换购的一行（换购商品）；组内最后一行之后有分隔线
 */
public class CartStoreExchangeModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    private final RespCartWare mRespCartWare;
    private final boolean mIsLastItem;

    public CartStoreExchangeModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore, RespCartWare respCartWare, boolean isLastItem) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
        mRespCartWare = respCartWare;
        // The processor passes true only for the final index. With three trade wares, for example,
        // only index 2 gets true.
        mIsLastItem = isLastItem;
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

    /** 是否为该门店换购组的最后一行 */
    public boolean isLastItem() {
        return mIsLastItem;
    }
}
