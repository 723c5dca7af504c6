/*
 * Row for the gifts that come with one ware. RespCartProcessor places it right after that ware's
 * row when the ware's giftWares is non-empty. It keeps the ware itself and reads the gift list
 * from it on demand. Its dash type is UP inside a promotion frame, or ALL when this row closes the
 * frame.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;

import java.util.ArrayList;
import java.util.List;

/**
 * 一件商品自带的赠品一行（紧跟在该商品的行之后），以及该行画哪些促销虚线
 */
public class CartSingleGiftModel extends BaseCartModel {
    private final RespCartBusiness mRespCartBusiness;
    private final RespCartStore mRespCartStore;
    private final RespCartWare mRespCartWare;
    private final DashLineType mDashLineType;

    /**
     * @param respCartWare 带赠品的商品；其 giftWares 为本行的赠品
     */
    public CartSingleGiftModel(RespCartBusiness respCartBusiness, RespCartStore respCartStore, RespCartWare respCartWare, DashLineType dashLineType) {
        mRespCartBusiness = respCartBusiness;
        mRespCartStore = respCartStore;
        mRespCartWare = respCartWare;
        mDashLineType = dashLineType;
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

    /** 赠品，没有时为空列表 */
    public List<RespCartWare> getGiftWares() {
        // A null ware or a null gift list yields a fresh empty list, so callers can iterate
        // without null checks. A non-null list is the ware's own list, returned as is.
        if (mRespCartWare == null || mRespCartWare.giftWares == null) {
            return new ArrayList<>();
        }
        return mRespCartWare.giftWares;
    }

    public DashLineType dashLineType() {
        // A null dash type reads as NONE, the same fallback CartPromotionCopyModel applies in its
        // constructor.
        return mDashLineType == null ? DashLineType.NONE : mDashLineType;
    }
}
