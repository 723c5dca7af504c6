/*
 * Holds extra sale details for one home-page module: the item code, its names, the sale and
 * promotional prices as strings, display flags, and a list of promotion types for the item.
 */
package com.wm.priberix.business.data.homepage;

import com.wm.priberix.business.data.BasePo;

import java.util.List;

/**
 * 活动补充信息
 */
public class AdditionalPo extends BasePo {
    public String sku;// skuCode
    public String name;// 名称
    public String title;// 活动描述
    public int align;
    public boolean showTitle;// 是否显示title
    public int skuType;
    public String price;// 销售价
    public String discount;
    public String promotionPrice;// 促销价
    public int isShowPresellTag;// 预售标记
    public List<PromotionListPo> promotionList;// 促销列表
}
