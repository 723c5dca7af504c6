/*
 * Names one ware in an H5 cart request by store, sku, suit id and count.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

/**
 * 商品类 H5
 */
public class ReqWare4H implements INoConfuse {
	
	public String storeId;
	public String sku;
	public String suitId;
	public int count;

}
