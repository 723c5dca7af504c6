package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 服务器返回的购物车数据
 */
public class RespCart implements INoConfuse {
	/**
	 * Nesting runs rangeGroup → businessGroup → storeGroup → wareGroup. wares is a flat sku and
	 * count list.
	 */
	public String cartId;
	public List<RespCartStyle> style;
	public List<RespCartRangeGroup> rangeGroup; //看是不是附近的了
	public List<RespCartTypeGroup> storeTypeGroup; // the type groups (local, delivery, no delivery) the older cart page lists
	public int count;
	public String deleteSuccessMsg;
	public int wareCount;
	public boolean merge;//是否合并购买
	public CartAdInfo adInfo;
	public CartErrData errData;
	public List<RespCartSimpleWare> wares;
}
