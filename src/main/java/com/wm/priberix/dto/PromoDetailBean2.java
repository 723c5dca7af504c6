package com.wm.priberix.dto;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;

import java.util.List;

/**
 * 活动商品：活动详情页列表中的一个商品
 */
public class PromoDetailBean2 extends BasePo {
	public String sku;
	private String name;
	private String imgUrl;
	/**
	 * 0 and 3 mean the ware can be sold.
	 */
	private int wareStatus;
	private int stock;
	private boolean oos;
	public PromotionWare promotionWare;
	/**
	 * Corner-mark image urls drawn over the ware picture.
	 */
	public List<String> cornerMarkImgList;
	/**
	 * 2 marks a pre-sale ware.
	 */
	public int wareType;
	/**
	 * Price text shown instead of the computed promotion price when set.
	 */
	public String priceDisplay;
	public PromotionWareVO promotionWareVO;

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
