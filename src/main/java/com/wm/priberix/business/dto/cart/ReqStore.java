package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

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
}
