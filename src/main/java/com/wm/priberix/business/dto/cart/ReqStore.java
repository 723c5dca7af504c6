package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

import com.wm.priberix.pages.shopcart.CartSelectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店基本信息类 prsId
 */
public class ReqStore implements INoConfuse {
	/**
	 * One store in a cart request; deleteWareList is sent apart from wares.
	 */
	public String erpStoreId;//erp商家id
	public String proId;//用户生效的促销
	public List<ReqWare> wares;
	public List<ReqWare> deleteWareList;

	/**
	 * The request that checks or unchecks every valid ware of one store (the cart's
	 * CartSelectUtil.buildStoreReqs).
	 */
	public static List<ReqStore> getStoreReqParams(RespCartStore store, boolean isChecked) {
		return CartSelectUtil.buildStoreReqs(store, isChecked);
	}

	/**
	 * The same for every store of one business, one ReqStore per store.
	 */
	public static List<ReqStore> getStoreReqParamsByBusiness(RespCartBusiness business, boolean isChecked) {
		List<ReqStore> stores = new ArrayList<ReqStore>();
		if (business != null && business.storeGroup != null) {
			for (RespCartStore store : business.storeGroup) {
				stores.addAll(getStoreReqParams(store, isChecked));
			}
		}
		return stores;
	}
}
