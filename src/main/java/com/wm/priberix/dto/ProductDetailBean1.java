package com.wm.priberix.dto;

/**
 * 商品详情
 */
public class ProductDetailBean1 {
	public String wareId; //商品ID
	public String wereName;
	public String wareName; //商品名称
	public String wareImg; //商品图片URL
	public String wareImgReal;
	public double warePrice; //商品价格
	/**
	 * Uses the same status codes as ProductDetailBean3.wareStatus.
	 */
	public int wareStatus; //商品状态 : 0, 正常; 1,不可售卖; 2,可售卖 3,已删除
	public PromotionWare promotionWare;
}
