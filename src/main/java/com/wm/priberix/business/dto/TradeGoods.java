package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The trade-up goods offered with a promotion (PromotionInfoVO.tradeGoods).
 */
public class TradeGoods implements INoConfuse {
}
