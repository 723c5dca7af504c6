/*
 * Holds the cross-store promotions of one business kind, each a RespCartPromotion.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 跨店促销：一个业务分类下横跨多个门店的促销活动
 */
public class RespCartPromotionGroup implements INoConfuse {
    public List<RespCartPromotion> promotionList;// 跨店促销活动列表
}
