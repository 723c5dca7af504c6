/*
 * Holds cart errors about the delivery threshold and lists the business groups outside delivery
 * range.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import java.util.List;

public class CartErrData implements INoConfuse {
	public String overSumLimitDesc;//超出起送门槛的提示信息
	public List<RespCartBusiness> unRangeBusinessGroup;
	private String overSumLimitUnrangeData;
	
	/**
	 * False when the group list is null or empty.
	 */
	public boolean hasUnrangeData() {
		return unRangeBusinessGroup != null && unRangeBusinessGroup.size() > 0;
	}
}
