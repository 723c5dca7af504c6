/*
 * Promotion attached to a store, ware group or ware: codes and ids, a batch number, the main price
 * shown on the tag, display texts and trade-goods data.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

public class RespCartPromotion implements INoConfuse {
    public String promotionCode;//促销编码
    public String promotionId;//促销ID
    public String promotionName;//促销名称
    public String promotionType;//促销类型
    public String promotionSubType;//促销子类型
    public String promotionBatchNum;//促销批次号
    public String promotionSchedule;//促销表id,用于弹框交互
    public long displayMainPrice;//标签主价格，设置商品售价时使用
    public RespCartPromotionDisplayInfo displayInfo;
    public TradeGoodsVO tradeGoods;
}
