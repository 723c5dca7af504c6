/*
 * Holds one add-on item's product, price, store, stock and tag fields as public values, plus two
 * helpers that read the integer subscribe code.
 */
package com.wm.priberix.business.dto.addon;

import com.priberix.android.INoConfuse;

import java.util.List;

public class AddOnItemBean implements INoConfuse {
	public String skuId;
	public String name;
	public String imgUrl;
	public long promotionPrice;
	public String priceDisplay;
	public long originalPrice;
	public boolean showOriginalPrice;
	public String venderId;
	public String storeId;
	public int stock;
	//0 上架，1 下架
	public int wareStatus;
	//商品角标
	public List<String> cornerSign;
	//营销活动标签
	public List<String> promotionTags;
	//商品月销售量显示
	public String monthlySaleCountDisplay;
	public int  subscribe;
	public int itemViewType;

	/**
	 * True only for subscribe codes 0 and 1; any other value, such as 2 or -1, returns false.
	 */
	public boolean supportSubscribe()
	{
		return subscribe == 0 || subscribe == 1;
	}
	/**
	 * Only code 1 returns true, so 0 passes supportSubscribe but fails here.
	 */
	public boolean hasSubscribe()
	{
		return subscribe == 1;
	}
}
