/*
 * Cart request entry for one store and its chosen wares.
 */
package com.wm.priberix.dto.cart;

import java.util.List;

/*
 * 购物车接口Request Bean对应店铺Store
 */
public class ReqStore{
	public List<ReqWare> wares;
	public String erpStoreId;
}
