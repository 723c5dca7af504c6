package com.wm.priberix.dto;

/**
 * 活动商品：活动详情页列表中的一个商品
 */
public class PromoDetailBean2 {
	private String sku;
	private String name;
	private String imgUrl;
	/**
	 * 0 and 3 mean the ware can be sold.
	 */
	private int wareStatus;
	private int stock;
	private boolean oos;
	public PromotionWare promotionWare;

	public String getSku() {
		return sku;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getWareStatus() {
		return wareStatus;
	}

	public int getStock() {
		return stock;
	}

	public boolean isOos() {
		return oos;
	}
}
