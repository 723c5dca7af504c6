package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 组合活动的小交易商品
 */
public class TradeGoodsVO implements INoConfuse {
    // 最大购买数量限制
    public int maxTradeQty;
    // 选中的商品
    public List<RespCartWare> selectedTradeSkus;
}
