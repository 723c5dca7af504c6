package com.wm.priberix.dto;

public class Promotion {

	public String sku;
	/**
	 * type and subType are longs; they are compared against the int TYPE_* and SUBTYPE_* constants
	 * below.
	 */
	public long type;
	public long subType;
	public String subTypeName;

	/**
	 * 优惠描述
	 */
	public String discountAmount;

	/**
	 * 活动ID 与 活动名称
	 */
	public String activityId;
	public String activityName;
	public String activityUrl;// 外链url

	/*
	 * ============ 前端自定义业务模型 ============
	 */

	/**
	 * 前端逻辑定义的促销类型
	 */
	public final static int TYPE_DAN_PIN = 1;// 单品
	public final static int TYPE_ZENG_PIN = 2;// 赠品
	public final static int TYPE_TAO_ZHUANG = 3;// 套装
	public final static int TYPE_MAN_JIAN_1 = 4;// 满减-买M-2赠N-1
	public final static int TYPE_MAN_ZENG = 5;// 满赠
	public final static int TYPE_MAN_JIAN_2 = 6;// 满减-满M-2减N-1
	public final static int TYPE_ZHENG_DAN_ZHE_KOU = 7;// 整单直降/折扣

	/**
	 * 前端逻辑对应的 子活动类型
	 */
	public final static int SUBTYPE_ZHI_JIANG = 11;// 指降
	public final static int SUBTYPE_TE_JIA = 12;// 特价
	public final static int SUBTYPE_JI_FEN = 13;// 积分
	public final static int SUBTYPE_N_ZHE = 14;// n折

	/**
	 * The tens digit of each subtype matches the TYPE_* value it is grouped with, e.g. 41 to 43
	 * with 4 and 51 to 53 with 5.
	 */
	public final static int SUBTYPE_MAN_JIA = 41;// 满im件优惠
	public final static int SUBTYPE_MEI_MAN_JIA = 42;// 每满im件优惠
	public final static int SUBTYPE_BAI_FEN_BI = 43;// 第im件n折

	public final static int SUBTYPE_MAN_ZENG = 51;// 满赠
	public final static int SUBTYPE_JIE_TI = 52;// 阶梯
	public final static int SUBTYPE_JIA_GOU = 53;// 加购

	/**
	 * 限制购买业务
	 */
	public final static int SUBTYPE_XIAN_SHANG = 71;
	public final static int SUBTYPE_XIAN_XIA = 72;

	/**
	 * 促销类型名称
	 */
	public String promotionName;

	/**
	 * 促销类型
	 */
	public String typeName;

	/** The limit text, the event flag tracked when the promotion shows, and the gift of a buy-gift promotion. */
	public String limitDesc;
	public String eventFlag;
	public BuyGift buyGift;

	public static class BuyGift {
		public String giftSkuId;
		public String giftName;
		public int giftCount;
	}



}
