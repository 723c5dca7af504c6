package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * 购物车中一行普通商品（属于某门店、某业务）；type 为该行在列表中的分组类型（0 普通商品，2 套装中的商品），
 * 相邻两行类型不同时之间留白、画分隔线
 */
public class CartCommonWareModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    private final RespCartWare mRespCartWare;
    private final int mType;

    public CartCommonWareModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore, RespCartWare respCartWare, int type) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
        mRespCartWare = respCartWare;
        mType = type;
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

    public int getType() {
        return mType;
    }
}
