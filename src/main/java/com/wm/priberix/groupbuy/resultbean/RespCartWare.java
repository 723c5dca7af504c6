/*
 * One cart ware with stock, price, limit, promotion and edit-mode data, plus nested gift and trade
 * wares. Two validity tests decide which wares the group and store selection logic counts.
 * isValidGroupWare looks only at stockStatus, and isValidCommonWare also requires promotionSkuType
 * to be 1.
 */
package com.wm.priberix.groupbuy.resultbean;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RespCartWare implements INoConfuse {

	public static final int TYPE_COMMON = 1;
	public static final int TYPE_GIFT = 2;
	public static final int TYPE_TRADE = 3;
	public static final int TYPE_SUIT = 4;

	/**
	 * isValidCommonWare compares these against promotionSkuType; the ware group edit checks
	 * hard-code the same value 1.
	 */
	public static final int LOCAL_PROOTIONTYPE_1 = 1; // 1:拼团，不需要类目检测
	public static final int LOCAL_PROOTIONTYPE_2 = 2; // 2:拼团，普通商品

	/**
	 * Values of checked: the ware group selection checks test for them, and
	 * RespCartStore.setAllGroupWareSelected writes them as 1 or 0.
	 */
	public static final int WARE_UNCHECKED = 0; // 未选中
	public static final int WARE_CHECKED = 1; // 选中

	public String storeId;
	public String venderId;
	public String sku;
	public int checked;
	public int status;
	public int stock;
	public String imgUrl;
	public String name;
	public double weight;
	public long discountAmount;
	public long discountPrice;
	public String discountPriceDesc;
	public int count;
	public Integer countHasChange;
	public long unitOffPrice;

	public Integer skuType;
	public RespCartPromotion promotion;

	public List<RespCartWare> giftWares;
	public List<RespCartWare> tradeWares;
	public int localPromotionType; // 拼团 商品类型

	public long unitDiscountPrice;  // 成交价
	public long unitDiscountAmount; // 单品优惠，保存后端数据
	public long unitOriginPrice;
	public long originalPrice;
	public String suitId;
	public String matnr;
	public String mcCode; // 小码
	public String barCode; // 条形码
	public int hasWeight;
	public String matkl; // 商品分类
	public String outBrandId; // 品牌id
	public String skuStatusMsg;
	public String countChangeMsg;
	public boolean isEditCountChanged; // 数量变化，和普通商品不同的是，没有编辑购物车的保存动作
	public int hasOverSingleLimit; // 全局限购字段 >0-> 单批次采购数 0->未勾选采购数 -1->未勾选波次数
	public String overSingleLimitTip; // 单批次限购文案
	public Long settleOriginPrice; // 结算价
	public String limitBuyCountMsg;
	public int hasOverBatchLimit; // 全局限购字段 >0-> 单批次采购数 0->未勾选采购数 -1->未勾选波次数
	public String overBatchLimitTip; // 批次限购文案

	//超卖
	public String remainStockMsg;
	public int stockStatus;

	public Integer minSingleSkuCount; //支持补购最小量
	public String minSingleSkuCountDesc;//支持补购最小量描述
	public Integer restStock;//可补购数量

	public Long unitSettleOriginPrice;//单品结算价
	public Long singleDiscountPrice;//单品优惠后售价
	public Long unitSingleDiscountPrice;//单品优惠后售价

	public int cornerMark;
	public List<String> cornerMarkImgList;
	public String cornerMarkImg;
	public String absoluteImgUrl;

	public String catagoryId; // 一级类目ID
	public String wareCode; // 商品编码
	public String mwskz; // 商品类型,主要用来区分 海淘
	public String uuid; //商品唯一标识

	// editable
	public boolean isEditChecked;
	public boolean isSell;

	public String proId;//拼团项目id,用于保存skuId去拼单
	/**
	 * Only the value 1 counts for isValidCommonWare and for the ware group's edit-check methods;
	 * those methods skip any other value.
	 */
	public int promotionSkuType;//营销typeCode
	public int promotionCount;


	public int isMatchSimplePro;

	public String wareTag; //自定义营销标签
	public int editCount;
	public RespCartPromotion giftPromotion;
	public long marketPrice;

	//N元购
	public int businessType;
	public String tradeConditonDesc;
	public int skuTradeStatus;
	public ProSingleLimitDetailVO proSingleLimitDetailVO;

	/**
	 * Valid only when promotionSkuType is 1 and stockStatus is 0, 3, 4 or 6. Example:
	 * promotionSkuType 2 with stockStatus 0 fails here but passes isValidGroupWare.
	 */
	public boolean isValidCommonWare() {
		if (promotionSkuType == LOCAL_PROOTIONTYPE_1) {
			return stockStatus == 0
					|| stockStatus == 3
					|| stockStatus == 4
					|| stockStatus == 6;
		}

		return false;

	}

	/**
	 * Accepts stockStatus 0, 3, 4 or 6 whatever the promotion type; RespCartWareGroup.isValidSuit
	 * applies the same set to suits.
	 */
	public boolean isValidGroupWare() {
		return stockStatus == 0
				|| stockStatus == 3
				|| stockStatus == 4
				|| stockStatus == 6;
	}

	/**
	 * True for a non-null, non-empty giftWares list; the group and store hasGift checks build on
	 * this.
	 */
	public boolean hasGift() {
		return giftWares != null && !giftWares.isEmpty();
	}
}
