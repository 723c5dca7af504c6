package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Promotion attached to a store or ware. displayInfo holds tag and status text, and tradeGoods
 * holds the combination items.
 */
public class RespCartPromotion implements INoConfuse {
	public long displayMainPrice;// 当前展示价
	public String promotionId;// 促销活动ID
	public String promotionCode;// 促销活动编号
	public String promotionName;// 促销活动名称
	public String promotionType;// 促销类型代码
	public String promotionSubType;// 促销子类型代码
	public RespCartPromotionDisplayInfo displayInfo;// 显示信息 ，如标签、满足促销的状态显示等
	public TradeGoodsVO tradeGoods;// 组合活动的小交易商品列表
	public String promotionSchedule;//活动进度
	public String promotionBatchNum;//第n批
	public List<RespCartWare> wares;// 该活动下的商品
	public boolean isEditChecked;// editMode下是否被选中
}
