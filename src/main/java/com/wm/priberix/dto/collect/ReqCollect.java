/*
 * Favorites request: one store id and the SKUs to collect.
 */
package com.wm.priberix.dto.collect;

import java.util.List;

/**
 * 收藏接口Request Bean对应商品Collect
 */
public class ReqCollect {
	public String erpStoreId;
	public List<ReqSku> skus;
}
