/*
 * Names one ware in a cart request by its sku, with a count, a checked flag of 1 or 0, and an
 * optional suit id.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

/**
 * 商品类
 */
public class ReqWare implements INoConfuse {
	public String sku;// prodId/prsId/suitId三种id统一用sku
	public String proId;//用户生效的活动id
	public String suitId;//推荐搭配id
	public int count;
	public int checked;// 1选中 0未选中
	public int skuType ;//prsSkuCommon(型)商品-1  prsSkuGiftSuit(赠品)商品-2  prsSkuSuitSale(搭配销售)-3


	public ReqWare(String sku, String suitId, int count, int checked) {
		this.sku = sku;
		this.count = count;
		this.checked = checked;
		this.suitId = suitId;
	}

	/**
	 * Defaults to an empty suit id and to RespCartWare.WARE_CHECKED, so the ware is sent as
	 * selected; proId and skuType stay null and 0.
	 */
	public ReqWare(String sku, int count) {
		this(sku, "", count, RespCartWare.WARE_CHECKED);
	}
}
