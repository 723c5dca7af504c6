/*
 * Pairs one promotion's detail with its ware list and a total count.
 */
package com.wm.priberix.dto;

import java.util.ArrayList;

/**
 * 活动详情及商品列表
 */
public class PromoDetailBean3 {
	public int totalCount;
	public PromoDetailBean1 salePromotion;
	public ArrayList<PromoDetailBean2> wareList;
}
