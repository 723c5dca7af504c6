/*
 * Copy row that opens a promotion block in the cart list. For a ware group with a real promotion,
 * RespCartProcessor builds it with UP and flags add-price-buy when the group has trade wares. For
 * a store's exchange wares, it builds it with NONE and the store-exchange flag set.
 */
package com.priberix.trade.dto.cart.model;

import com.wm.priberix.business.dto.cart.RespCartPromotionDisplayInfo;

/**
 * 促销活动文案一行（标签、活动说明、“去凑单”链接）：门店整单换购、商品加价购或普通促销
 */
public class CartPromotionCopyModel extends BaseCartModel {
    public RespCartPromotionDisplayInfo promotionDisplayInfo;// 活动的显示信息
    private DashLineType mDashLineType = DashLineType.NONE;
    private boolean mIsStoreExchange;// 门店整单换购
    private boolean mIsAddPriceBuy;// 商品加价购
    private String mType;// 促销子类型，点击埋点时上报

    public CartPromotionCopyModel(RespCartPromotionDisplayInfo promotionDisplayInfo, DashLineType dashLineType,
                                  boolean isStoreExchange, boolean isAddPriceBuy, String type) {
        this.promotionDisplayInfo = promotionDisplayInfo;
        // A null dash type falls back to NONE, so dashLineType() never returns null.
        mDashLineType = dashLineType == null ? DashLineType.NONE : dashLineType;
        mIsStoreExchange = isStoreExchange;
        mIsAddPriceBuy = isAddPriceBuy;
        mType = type;
    }

    public DashLineType dashLineType() {
        return mDashLineType;
    }

    public boolean isStoreExchange() {
        return mIsStoreExchange;
    }

    public boolean isAddPriceBuy() {
        return mIsAddPriceBuy;
    }

    public String getType() {
        return mType;
    }
}
